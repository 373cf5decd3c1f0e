/*
 * Drives a password-change form. init stores the context, the user preferences and the view in a
 * ClassVariable, passes it to LayoutChangePwd.setView, wires the submit button and, 200 ms later,
 * animates the two layouts into view. Pressing the button checks the three entries on the device,
 * shows an alert and stops at the first failed check, and otherwise posts an encrypted change
 * request carrying the stored member token. changeListener answers that reply with a confirmation
 * whose button closes the activity. A second request, built the same way, fetches character data,
 * and selectListener stores the character index and opens either the duty or the home screen.
 */
package com.solrator.mazustock.object.change;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityDuty;
import com.solrator.mazustock.activity.ActivityHome;
import com.solrator.mazustock.domain.result.ItemResultChangePwd;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.utils.AnimUtil;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

public class InitChangePwd {
	private LayoutChangePwd layout;
	private ClassVariable variable;
	/**
	 * Built with the constructing thread's Looper, so the delayed runnable runs on that thread.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Acts only when AnalyzeJson accepts the result for the character-data API id, then branches
	 * on its imageType value.
	 */
	private HttpApiUtil.OnHttpApiFinishListener selectListener = new HttpApiUtil.OnHttpApiFinishListener() {
		
		@Override
		public void onFinish(String result,ApiHttpClient rpc) {
			AnalyzeJson analyze = new AnalyzeJson(variable.mContext, rpc);
			if(analyze.analyzeJsonCharacterData(result, variable.mContext.getString(R.string.api_character_data))) {
				String index = analyze.getValue("imageType");
				// An empty imageType opens ActivityDuty with go_next set to true and closes this
				// activity with a fade transition.
				if("".equals(index)) {
					Intent intent = new Intent(variable.mContext, ActivityDuty.class);
					intent.putExtra("go_next", true);
					variable.mContext.startActivity(intent);
					((Activity)variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
					((Activity)variable.mContext).finish();
				} else {
					// Otherwise imageType is one-based and is stored zero-based, so "3" becomes 2;
					// a non-numeric value makes Integer.valueOf throw, and 0 is stored instead.
					SharedPreferences.Editor edit = variable.mPrefs.edit();
					try {
						edit.putInt("character", Integer.valueOf(index) - 1);
					} catch (Exception e) {
						edit.putInt("character", 0);
					}
					edit.commit();
					// CLEAR_TOP together with SINGLE_TOP reuses an ActivityHome already in the
					// task and drops the activities above it, rather than stacking a new instance.
					Intent intent = new Intent(variable.mContext, ActivityHome.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					variable.mContext.startActivity(intent);
				}
			}
		}
	};
	
	private HttpApiUtil.OnHttpApiFinishListener changeListener = new HttpApiUtil.OnHttpApiFinishListener() {
		
		@Override
		public void onFinish(String result,ApiHttpClient rpc) {
			AnalyzeJson analyze = new AnalyzeJson(variable.mContext, rpc);
			// The confirmation appears only for a response that AnalyzeJson accepts for the
			// change-password API id. Its OK button finishes the host, so the context must be an
			// Activity.
			if(analyze.analyzeJsonSand(result, variable.mContext.getString(R.string.api_change_pwd))) {
				AlertDialog show = new AlertDialog();
				show.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {
					
					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
						((Activity)variable.mContext).finish();
					}
				}, null, null, variable.mContext.getString(R.string.alert_change_ok));
			}
		}
	};
	
	/**
	 * Order matters: preferences are opened from the stored context, and initListener reads
	 * variable.sand, which this class never assigns, so it must run after layout.setView.
	 */
	void init(Context context, ChangePwd c){
		variable = new ClassVariable();
		variable.mContext = context;
		variable.mChangePwd = c;
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Activity.MODE_PRIVATE);
		layout = new LayoutChangePwd();
		layout.setView(variable);
		initListener();
		// The delay gives the layouts time to be measured, because the runnable sizes its
		// animations from getMeasuredHeight, which reads 0 before measurement.
		handler.postDelayed(runnable, 200);
	}

	private void initListener() {
		variable.sand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String old = variable.oldPwd.getText().toString();
				String new_ = variable.newPwd.getText().toString();
				String check = variable.checkPwd.getText().toString();
				// Each failed check shows a one-button alert and returns before any request is
				// sent; an empty entry in any of the three fields shows alert_check_pwd_edit.
				if(!"".equals(old) && !"".equals(new_) && !"".equals(check)) {
					if(!check.equals(new_)) {
						final AlertDialog show = new AlertDialog();
						show.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), 
								new AlertDialog.OnAlertClickListener() {
							
							@Override
							public void onClick(Dialog dialog) {
								show.dismiss();
							}
						}, null, null, variable.mContext.getString(R.string.alert_new_pwd_check));
						return;
					}
					
					// Reusing the old password as the new one is rejected with the same message as
					// a badly formatted password.
					if(old.equals(new_)) {
						final AlertDialog show = new AlertDialog();
						show.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), 
								new AlertDialog.OnAlertClickListener() {
							
							@Override
							public void onClick(Dialog dialog) {
								show.dismiss();
							}
						}, null, null, variable.mContext.getString(R.string.alert_new_pwd_check_format));
						return;
					}
					
					if(!check.equals(new_)) {
						final AlertDialog show = new AlertDialog();
						show.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), 
								new AlertDialog.OnAlertClickListener() {
							
							@Override
							public void onClick(Dialog dialog) {
								show.dismiss();
							}
						}, null, null, variable.mContext.getString(R.string.alert_new_pwd_check));
						return;
					}
					
					// Only the new password goes through AppUtil.checkPasswordFormat; the old one
					// is checked by the server alone.
					if(!AppUtil.checkPasswordFormat(new_)) {
						final AlertDialog show = new AlertDialog();
						show.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), 
								new AlertDialog.OnAlertClickListener() {
							
							@Override
							public void onClick(Dialog dialog) {
								show.dismiss();
							}
						}, null, null, variable.mContext.getString(R.string.alert_new_pwd_check_format));
						return;
					}
					
					// A missing member_token is sent as an empty string; it does not block the
					// request.
					httpChangePwd(variable.mPrefs.getString("member_token",""), old, new_);
				} else {
					final AlertDialog show = new AlertDialog();
					show.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), 
							new AlertDialog.OnAlertClickListener() {
						
						@Override
						public void onClick(Dialog dialog) {
							show.dismiss();
						}
					}, null, null, variable.mContext.getString(R.string.alert_check_pwd_edit));
				}
			}
		});
	}

	/**
	 * Slides layout1 in with the up animation and layout2 with the down animation, each sized by
	 * that layout's own measured height, then makes both visible.
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			variable.layout1.setAnimation(AnimUtil.AnimUpShow(variable.layout1.getMeasuredHeight()));
			variable.layout1.setVisibility(View.VISIBLE);
			
			variable.layout2.setAnimation(AnimUtil.AnimDonwShow(variable.layout2.getMeasuredHeight()));
			variable.layout2.setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * Values pass through one AppUtil in a fixed order: push token, device UUID, a bare "A" whose
	 * result is not kept, then member token. The checksum is computed last, after every value, so
	 * keep this order.
	 */
	private void httpGetCharacter(String member_token) {
		HttpApiUtil http = new HttpApiUtil(variable.mContext);
		String api = variable.mContext.getString(R.string.api_character_data);
		AppUtil utils = new AppUtil();
		ItemResultMember json = new ItemResultMember();
		json.deviceToken = utils.addListValue(AppUtil.getPushToken());
		json.deviceUUID = utils.addListValue(Utils.getMacUUID(variable.mContext));
		utils.addListValue("A");
		json.memberToken = utils.addListValue(member_token);
		json.checksum = utils.doEncrypt(api);
		
		RequestParams rpc = new RequestParams();
		// The JSON body is encrypted with the API id, and the same id is also sent unencrypted as
		// txid.
		rpc.put("data", AppUtil.Encrypt(new Gson().toJson(json), api));
		rpc.put("txid", api);
		http.setOnHttpApiFinishListener(selectListener);
		http.httpRequestParams(variable.mContext.getString(R.string.server_domain), rpc, true, false);
	}
	
	private void httpChangePwd(String member_token, String pwd1, String pwd2) {
		HttpApiUtil http = new HttpApiUtil(variable.mContext);
		String api = variable.mContext.getString(R.string.api_change_pwd);
		AppUtil utils = new AppUtil();
		ItemResultChangePwd json = new ItemResultChangePwd();
		json.deviceToken = utils.addListValue(AppUtil.getPushToken());
		json.deviceUUID = utils.addListValue(Utils.getMacUUID(variable.mContext));
		utils.addListValue("A");
		json.memberToken = utils.addListValue(member_token);
		// login_type is read from preferences and is empty if absent; the old and new passwords
		// follow it as pwd1 and pwd2, all before the checksum.
		json.login_type = utils.addListValue(variable.mPrefs.getString("login_type", ""));
		json.pwd1 = utils.addListValue(pwd1);
		json.pwd2 = utils.addListValue(pwd2);
		json.checksum = utils.doEncrypt(api);
		
		RequestParams rpc = new RequestParams();
		rpc.put("data", AppUtil.Encrypt(new Gson().toJson(json), api));
		rpc.put("txid", api);
		http.setOnHttpApiFinishListener(changeListener);
		http.httpRequestParams(variable.mContext.getString(R.string.server_domain), rpc, true, false);
	}
	
	/**
	 * Shared state for the outer class and its listeners. The widget and layout fields are never
	 * assigned in this class, so they must be set through setView before initListener or the
	 * runnable reads them.
	 */
	class ClassVariable{
		Context mContext;
		SharedPreferences mPrefs;
		ChangePwd mChangePwd;
		
		EditText oldPwd;
		EditText newPwd;
		EditText checkPwd;
		Button sand;
		
		LinearLayout layout1;
		LinearLayout changeLayout;
		LinearLayout layout2;
	}
}
