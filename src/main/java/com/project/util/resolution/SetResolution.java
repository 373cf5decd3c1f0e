/*
 * Compares the device display with a reference size, scales the width down when a software
 * navigation bar is detected, estimates the screen diagonal in inches, and saves all these values
 * in SharedPreferences. getResolution does nothing until setDefXY has been called, and setDefDpi
 * is optional. Passing isWEI true makes setVariable rewrite the static preference file name and
 * key strings, so every later static read in the process, such as isPad and checkPhonePad, uses
 * the new names. Tablet detection compares the diagonal with the 6.5-inch limit, using strict
 * greater-than.
 */
package com.project.util.resolution;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

public class SetResolution {
	
	private static final float limit = 6.5f;
	public static final boolean IsWEI = true;
	public static final boolean IsMDBS = false;
	public static String UserData = "MdbsUserData";
	
	public static final String IsPad = "is_pad";
	public static String RateX = "MdbsRateX";
	public static String RateY = "MdbsRateY";
	public static String RateDpi = "MdbsRateDpi";
	public static String PixelX = "MdbsPixel_x";
	public static String PixelY = "MdbsPixel_y";
	public static String PixelDpi = "MdbsPixelDpi";
	public static String Inch = "MdbsInch";
	
	private float rateX;
	private float rateY;
	private float rateDpi;
	private float pixelX;
	private float pixelY;
	private double inch;
	private int defX = -1;
	private int defY = -1;
	private int defDpi = -1;
	private static boolean Always_Pad;
	private static boolean PAD_Enable;
	
	public static void setAlwaysPad(boolean alwaysPad){
		Always_Pad = alwaysPad;
	}
	
	public static void setPADEnable(boolean isEnable){
		// The value is stored negated, so setPADEnable(false) makes isPad ignore the stored
		// diagonal and return only the Always_Pad flag.
		PAD_Enable = !isEnable;
	}
	
	/**
	 * Always_Pad forces true on both branches; otherwise the stored Inch value decides, and it
	 * reads as 0 (so false) before getResolution has saved anything.
	 */
	public static boolean isPad(Context context){
		if(PAD_Enable){
			if(Always_Pad){
				return true;
			}
			return false;
		}else {
			if(Always_Pad){
				return true;
			}
			SharedPreferences data = context.getSharedPreferences(UserData, 0); //存储类
			double inch = data.getFloat(Inch, 0);
			
			if(inch > limit){			
				return true;
			}
			
		}
		return false	;
	}
	
	public void setDefXY(int x,int y){
		defX = x;
		defY = y;
	}
	public void setDefDpi(int dpi){
		defDpi = dpi;
	}
	
	/**
	 * The context is cast to Activity, so any other Context type fails here once the reference
	 * size has been set.
	 */
	public void getResolution(Context context,boolean isWEI){
		if(defX == -1 || defY == -1){
			return;
		}
		if(isWEI){
			setVariable();
		}
		DisplayMetrics dm = new DisplayMetrics();
		Activity ac = (Activity)context;
		ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
		pixelX = (float)dm.widthPixels;
		pixelY = (float)dm.heightPixels;
		float pixelDpi = (float)dm.densityDpi;
		float realPixelX = pixelX;
		// Example: 1080x1920 with a 144-pixel bar gives realPixelX = 1080 * 1776 / 1920 = 999, and
		// with defX 720 rateX becomes 1.3875.
		if(isVirtualKeyShow(context)){
			int useHeight = getNavigationBar(context);
			if(useHeight != 0){
				realPixelX = pixelX * (pixelY - useHeight) / pixelY;
			}
		}	
		rateX  = (realPixelX / defX);
		rateY = (pixelY / defY);
		// rateDpi is computed and stored only when setDefDpi was called; otherwise the preference
		// keeps whatever was saved earlier.
		if(defDpi != -1){
			rateDpi = pixelDpi / defDpi;
		}
		// Example: sqrt(1080² + 1920²) ≈ 2202.9 pixels over 480 dpi ≈ 4.59 inches, which is below
		// the limit, so IsPad is stored as false.
		inch = Math.pow(Math.pow(pixelX, 2) + Math.pow(pixelY, 2), 0.5) / pixelDpi;//inch
		
		SharedPreferences data = context.getSharedPreferences(UserData, 0); //存儲文件
		SharedPreferences.Editor editor = data.edit();
		editor.putFloat(PixelX, (float) pixelX);
		editor.putFloat(PixelY, (float) pixelY);
		editor.putFloat(PixelDpi, pixelDpi);		
		editor.putFloat(RateX, rateX);
		editor.putFloat(RateY, rateY);
		if(defDpi != -1){
			editor.putFloat(RateDpi, rateDpi);
		}
		editor.putFloat(Inch, Float.valueOf(String.valueOf(inch)));
		
		if(inch > limit)
		{			
			editor.putBoolean(IsPad, true);
		}
		else
		{			
			editor.putBoolean(IsPad, false);
		}
		// commit writes synchronously, so isPad and checkPhonePad see the new values as soon as
		// this returns.
		editor.commit();
	}
	
	/**
	 * When the system navigation-bar flag and the missing-menu-key check agree, their shared
	 * answer is returned. When they disagree, one brand defers to isPad and every other brand gets
	 * the system flag. Below API 14 hasMenuKey stays false.
	 */
	public static boolean isVirtualKeyShow(Context context){
		boolean hasNavBar = false;
		Resources rs = context.getResources();
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id > 0) {
			hasNavBar = rs.getBoolean(id);
		}
		Boolean hasMenuKey = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			hasMenuKey = !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
		if (hasNavBar && hasMenuKey) {
			return true;
		} else if (!hasNavBar && !hasMenuKey) {
			return false;
		}else{
			if("asus".equals(Build.BRAND)){
				if(isPad(context)){
					return true;
				}else{
					return false;
				}
			}
		}
		
		return hasNavBar;
	}
	
	/**
	 * Returns 0 when the system dimension is absent, and getResolution then leaves the width
	 * unscaled.
	 */
	public static int getNavigationBar(Context context) {
		int result = 0;
		Resources res = context.getResources();
		int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	/**
	 * The fields are static, so this rename applies to every instance and all later static calls.
	 */
	private void setVariable(){
		UserData = "WeiUserData";
		PixelX = "WeiPixel_x";
		PixelY = "WeiPixel_y";
		PixelDpi = "WeiPixelDpi";
		RateX = "WeiRateX";
		RateY = "WeiRateY";
		RateDpi = "WeiRateDpi";
		Inch = "WeiInch";
	}
	
	/**
	 * Returns true when the live diagonal classification matches the stored IsPad flag. With
	 * nothing stored the flag reads as false, so a screen under the limit returns true.
	 */
	public static boolean checkPhonePad(Activity activity){
		DisplayMetrics dm = new DisplayMetrics();    
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);	
		float pixelX = (float)dm.widthPixels;
		float pixelY = (float)dm.heightPixels;
		float pixelDpi = (float)dm.densityDpi;
		double inch = Math.pow(Math.pow(pixelX, 2) + Math.pow(pixelY, 2), 0.5) / pixelDpi;//inch
		
		SharedPreferences data = activity.getSharedPreferences(UserData, 0); //存儲文件		
		if(inch > limit)
		{			
			return data.getBoolean(IsPad, false);
		}
		else
		{			
			return !data.getBoolean(IsPad, false);
		}
	}
}
