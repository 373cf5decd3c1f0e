package com.project.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Screen, device and permission helpers shared by the app.
 */
public class Utils {

	private static final String PREFS_NAME = "com.project.util.Utils";
	private static final String KEY_UUID = "mac_uuid";

	/**
	 * dp to whole pixels, rounded to the nearest pixel: 15 dp at density 1.5 gives 23.
	 */
	public static int convertDpToPixel(float dp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * The device id sent with every request. Made once per install and kept in the app's
	 * preferences, so it stays the same until the app data is cleared; never null.
	 */
	public static synchronized String getMacUUID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String uuid = prefs.getString(KEY_UUID, null);
		if (uuid == null || "".equals(uuid)) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}

	/**
	 * The first IPv4 address of an active, non-loopback interface, or "" when there is none.
	 */
	public String getIPAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) continue;
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * True when every permission is already granted. Otherwise asks for them with requestCode
	 * (the answer reaches the activity's onRequestPermissionsResult) and returns false.
	 */
	public static boolean sendCheckPermissionEnable(Activity activity, int requestCode, String... permissions) {
		boolean granted = true;
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				granted = false;
				break;
			}
		}
		if (!granted) {
			ActivityCompat.requestPermissions(activity, permissions, requestCode);
		}
		return granted;
	}
}
