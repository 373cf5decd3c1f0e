/*
 * Caps each signed-in identity's daily use of three features (kind 0 fortune, 1 ai, 2 diy).
 * member_type picks the identity: "device" uses a fixed id, while facebook and google take the id
 * from stored login JSON. addCountLimit increments that identity's counter inside a ListCountLimit
 * saved as JSON under count_data in the UserData preferences. checkCountLimit reads the same
 * record and, once the counter reaches 3, shows a dialog that finishes the calling Activity. Both
 * depend on DataFile's count_time deadline: after it passes, stored counts are dropped, and only
 * addCountLimit sets the next deadline.
 */
package com.solrator.mazustock.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemCountLimit;
import com.solrator.mazustock.domain.ListCountLimit;
import com.solrator.mazustock.domain.result.ItemResultFBLogin;
import com.solrator.mazustock.domain.result.ItemResultIGLogin;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.resolution.SetResolution;

public class CountLimitUtils {
	/*
	 * 0=fortune
	 * 1=ai
	 * 2=diy
	 */
	public static void checkCountLimit(Context context, int kind) {
		// When the daily deadline has passed, the old counts are removed but count_time is not
		// renewed here, so nothing is enforced until addCountLimit runs again.
		boolean isOverTime = new DataFile().isOverTime(context, "count_time");
		if (isOverTime) {
			SharedPreferences dataPrefs = context.getSharedPreferences(SetResolution.UserData, 0);
			SharedPreferences.Editor dataEditor = dataPrefs.edit();
			dataEditor.remove("count_data");
			dataEditor.commit();
		} else {
			SharedPreferences dataPrefs = context.getSharedPreferences(SetResolution.UserData, 0);
			String countData = dataPrefs.getString("count_data", "");
			String member_type = dataPrefs.getString("member_type", "");
			// No counts recorded in this period means there is nothing to enforce.
			if ("".equals(countData)) {
				return;
			}
			
			ListCountLimit listCount  = new Gson().fromJson(countData, ListCountLimit.class);
			String id = "";
			if ("device".equals(member_type)) {
				id = "device";
			}
			if ("facebook".equals(member_type)) {
				String fb_data = dataPrefs.getString("facebook_data", "");
				ItemResultFBLogin fb_user  = new Gson().fromJson(fb_data, ItemResultFBLogin.class);
				id = fb_user.fb_id;
			}
			if ("google".equals(member_type)) {
				String google_data = dataPrefs.getString("google_data", "");
				ItemResultIGLogin google_user  = new Gson().fromJson(google_data, ItemResultIGLogin.class);
				id = google_user.google_id;
			}
			// index is a comma-joined string of ids, so this is a substring pre-check before
			// scanning the list.
			if (!listCount.index.contains(id)) {
				return;
			}
			
			ItemCountLimit item = null;
			// The loop does not break, so if an id appears twice the last entry is used.
			for (int i=0; i<listCount.listCount.size(); i++) {
				if (listCount.listCount.get(i).id.equals(id)) {
					item = listCount.listCount.get(i);
				}
			}
			if (item == null) {
				return;
			}
			
			// Kinds other than 0, 1 and 2 are never checked.
			switch(kind) {
			case 0:
				check(context, member_type, item.fortuneCount);
				break;
			case 1:
				check(context, member_type, item.aiCount);
				break;
			case 2:
				check(context, member_type, item.diyCount);
				break;
			}
		}
	}
	
	/**
	 * All three member types share the threshold 3. For example, fortuneCount 2 lets the page
	 * open; after addCountLimit raises it to 3, the next check closes the page. Any other
	 * member_type is never limited.
	 */
	private static void check(Context context, String member_type, int count) {
		if ("device".equals(member_type)) {
			if (count>=3) {
				closePage(context);
			}
		}
		if ("facebook".equals(member_type)) {
			if (count>=3) {
				closePage(context);
			}
		}
		if ("google".equals(member_type)) {
			if (count>=3) {
				closePage(context);
			}
		}
	}
	
	/**
	 * Both buttons cast the context to Activity, so it must be one. The second button opens the
	 * online_open_url string in a viewer before finishing the page.
	 */
	private static void closePage(final Context context) {
		new AlertDialog().showAlartDialog(context, context.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				((Activity) context).finish();
			}
		}, context.getString(R.string.alert_button_go2), new AlertDialog.OnAlertClickListener() {
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(context.getString(R.string.online_open_url)));
				context.startActivity(intent);
				((Activity) context).finish();
			}
		}, context.getString(R.string.alert_count_limit));
	}
	
	/**
	 * Resolves the id the same way as checkCountLimit, then increments one counter and saves the
	 * whole list.
	 */
	public static void addCountLimit(Context context, int kind) {
		String id = "";
		SharedPreferences dataPrefs = context.getSharedPreferences(SetResolution.UserData, 0);
		String countData = dataPrefs.getString("count_data", "");
		String member_type = dataPrefs.getString("member_type", "");
		if ("device".equals(member_type)) {
			id = "device";
		}
		if ("facebook".equals(member_type)) {
			String fb_data = dataPrefs.getString("facebook_data", "");
			ItemResultFBLogin fb_user  = new Gson().fromJson(fb_data, ItemResultFBLogin.class);
			id = fb_user.fb_id;
		}
		if ("google".equals(member_type)) {
			String google_data = dataPrefs.getString("google_data", "");
			ItemResultIGLogin google_user  = new Gson().fromJson(google_data, ItemResultIGLogin.class);
			id = google_user.google_id;
		}
		DataFile file = new DataFile();
		boolean isOverTime = file.isOverTime(context, "count_time");
		// At the start of a new period the stored counts are ignored and the deadline moves to the
		// next local midnight; an increment at 15:00 sets count_time to 00:00 of the following
		// day.
		if (isOverTime) {
			countData = "";
			file.setTime(context, "count_time");
		}
		
		ItemCountLimit item = null;
		ListCountLimit listCount = null;
		// First record of the period: a new list whose only entry is this id.
		if ("".equals(countData)) {
			listCount = new ListCountLimit();
			item = new ItemCountLimit();
			listCount.index += id + ",";
			item.id = id;
			listCount.listCount.add(item);
		} else {
			listCount  = new Gson().fromJson(countData, ListCountLimit.class);
			if (listCount.index.contains(id)) {
				// Stops at the first matching id. item refers to an element of listCount, so
				// incrementing it changes what is serialised below.
				for (int i=0; i<listCount.listCount.size(); i++) {
					item = listCount.listCount.get(i);
					if (id.equals(item.id)) {
						break;
					}
				}
			} else {
				// An identity not yet seen in this period gets its own entry appended, and its id
				// is added to index.
				item = new ItemCountLimit();
				listCount.index += id + ",";
				item.id = id;
				listCount.listCount.add(item);
			}
		}
		add(item, kind);
		SharedPreferences.Editor dataEditor = dataPrefs.edit();
		// commit writes synchronously, so the new count is saved before the method returns.
		dataEditor.putString("count_data", new Gson().toJson(listCount));
		dataEditor.commit();
	}
	
	/**
	 * Kinds outside 0 to 2 leave the item unchanged, though addCountLimit still saves the list.
	 */
	public static void add(ItemCountLimit item, int kind) {
		switch(kind) {
		case 0:
			item.fortuneCount+=1;
			break;
		case 1:
			item.aiCount+=1;
			break;
		case 2:
			item.diyCount+=1;
			break;
		}
	}
}
