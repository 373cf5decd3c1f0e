/*
 * Runs a login screen: init hands a shared ClassVariable holder to LayoutLoginView, wires the
 * button and checkbox listeners, reveals the two layouts after 200 ms, and 1.5 s later refills any
 * remembered account and password from SharedPreferences. Every server call follows one pattern:
 * values are registered through an AppUtil instance, a checksum is made with doEncrypt(txid), the
 * request object is turned into JSON by Gson, encrypted with the txid, and posted as "data" with
 * the plain "txid". Account or trial-device login saves the returned token, then the character
 * request routes to ActivityDuty or ActivityHome. gotoPage starts a separate chain: update check,
 * then function switches, then login notice, with a progress dialog over the last two.
 */
package com.solrator.mazustock.object.login_new;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityChangePwd;
import com.solrator.mazustock.activity.ActivityDuty;
import com.solrator.mazustock.activity.ActivityHome;
import com.solrator.mazustock.activity.ActivityWeb;
import com.solrator.mazustock.domain.ItemNotice;
import com.solrator.mazustock.domain.ItemResponseAppFunction;
import com.solrator.mazustock.domain.ItemUpdate;
import com.solrator.mazustock.domain.result.ItemResultAppUpdate;
import com.solrator.mazustock.domain.result.ItemResultBase;
import com.solrator.mazustock.domain.result.ItemResultLogin;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.util.HashMap;

public class InitLoginView {

	/**
	 * Holder for the widgets and login state that LayoutLoginView, the listeners and the runnables
	 * all share; initListener dereferences the button, checkbox and layout fields, so they must be
	 * set by layout.setView first.
	 */
	class ClassVariable {
		Context 			mContext;
		LoginView 			mLoginView;
		LinearLayout 		layout1, layout2, infoLayout, permissionLayout, privacyLayout;
		Button 				login; 
		Button 				login2;
		Button 				register;
		Button 				other;
		CheckBox 			mRememberPassword, mRememberAccount;
		EditText 			account, password;
		/**
		 * act and pwd are copied from the edit texts at click time; loginType is "F" from login2
		 * or "S" from login, and loginListener saves it.
		 */
		String 				act, pwd, loginType;
		String 				pwdStatus;
		/**
		 * These flags decide whether loginListener stores the encrypted credentials or removes
		 * them; the checkbox listeners and runnableRe keep them in step with the boxes.
		 */
		boolean 			actRemember = false, pwdRemember = false;
		SharedPreferences 	mPrefs;
		ProgressDialog 		progress;
		ItemUpdate 			itemUpdate;
	}
	
	/**
	 * Read in the update callback: when true and no update is required, an existing member token
	 * sends the user straight to ActivityHome.
	 */
	private boolean gotoPage = false; 
	private LayoutLoginView layout;
	private ClassVariable variable;
	/**
	 * Runs runnable, runnableRe and progressRunnable on the thread that created this object.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Order matters: prefs and the resolution are set up before setView builds the widgets, and
	 * setView must come before initListener, which attaches to those widgets.
	 */
	void init(Context mContext, LoginView mLoginView) {

		variable = new ClassVariable();
		
		variable.mContext = mContext;
		variable.mLoginView = mLoginView;
		
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
		//視窗解析度初始化設定
		SetResolution mSetRec = new SetResolution();
		// Registers 960 by 1704 as the default size before getResolution measures this context.
		mSetRec.setDefXY(960, 1704);
		mSetRec.getResolution(variable.mContext, false);
		
		layout = new LayoutLoginView();
		layout.setView(variable);
		
		initListener();
		
		handler.postDelayed(runnable, 200);
	}
	
	// http get登入頁面角色圖
	private void httpGetCharacter() {
	
		// Falls back to an empty token when no login has been saved yet.
		String token = variable.mPrefs.getString("member_token", "");
		HttpApiUtil httpUtil = new HttpApiUtil(variable.mContext);
		String txid = variable.mContext.getString(R.string.api_character_data);
		
		AppUtil mAppUtil = new AppUtil();
		
		ItemResultMember itemHttp = new ItemResultMember();
		
		itemHttp.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
		itemHttp.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
		// The returned value is not stored in itemHttp, so "A" only enters mAppUtil's list ahead
		// of doEncrypt; every request in this class adds it after the device values.
		mAppUtil.addListValue("A");
		itemHttp.memberToken = mAppUtil.addListValue(token); 
		// The checksum is taken after every value has been added, so any new field must be
		// registered before this line.
		itemHttp.checksum = mAppUtil.doEncrypt(txid);

		// 傳送資料
		RequestParams postData = new RequestParams();
		String jsonString = new Gson().toJson(itemHttp);
		String encode = AppUtil.Encrypt(jsonString, txid);
		postData.put("data", encode);
		postData.put("txid", txid);
		// 建立連線通道
		httpUtil.setOnHttpApiFinishListener(selectListener);
		httpUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), postData, true, false);
	}
	
	// 當http request的json資料解析後需要做什麼動作
	private HttpApiUtil.OnHttpApiFinishListener selectListener = new HttpApiUtil.OnHttpApiFinishListener() {
		@Override
		public void onFinish(String str, ApiHttpClient client) {
			//錯誤訊息處理
			AnalyzeJson json = new AnalyzeJson(variable.mContext, client);
			if (json.analyzeJsonCharacterData(str, variable.mContext.getString(R.string.api_character_data))) {
				
				String type = json.getValue("imageType");
				
				// An empty imageType sends the user to ActivityDuty with go_next set and closes
				// the login activity; any other value goes to ActivityHome.
				if("".equals(type)) {
					Intent intent = new Intent(variable.mContext, ActivityDuty.class);
					intent.putExtra("go_next", true);
					variable.mContext.startActivity(intent);
					((Activity) variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
					((Activity) variable.mContext).finish();
				} else {
					SharedPreferences.Editor editor = variable.mPrefs.edit();
					try {
						// The server value is 1-based and stored 0-based, so "3" is saved as 2; a
						// non-numeric value makes valueOf throw and falls back to 0.
						editor.putInt("character", Integer.valueOf(type)-1);
					} catch(Exception e) {
						editor.putInt("character", 0);
					}
					editor.commit();
					
					Intent intent = new Intent(variable.mContext, ActivityHome.class);
					// CLEAR_TASK with NEW_TASK clears the existing task, so Back from ActivityHome
					// cannot return to the login screen.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					variable.mContext.startActivity(intent);
				}
			}
		}
	};
	
	// http post登入資料
	private void httpLogin(String type) {
		
		// Kept on the shared holder because loginListener runs later and writes it to prefs as
		// login_type.
		variable.loginType = type;
		HttpApiUtil httpUtil = new HttpApiUtil(variable.mContext);
		String txid = variable.mContext.getString(R.string.api_login);
		
		AppUtil mAppUtil = new AppUtil();
		
		ItemResultLogin itemHttp = new ItemResultLogin();
		
		itemHttp.id_no = mAppUtil.addListValue(variable.act);
		itemHttp.pwd = mAppUtil.addListValue(variable.pwd);
		// Unlike the other fields, login_type is not passed through addListValue, so it does not
		// enter mAppUtil's list before the checksum.
		itemHttp.login_type = variable.loginType;
		itemHttp.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
		itemHttp.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
		mAppUtil.addListValue("A");
		itemHttp.checksum = mAppUtil.doEncrypt(txid);

		// 傳送資料
		RequestParams postData = new RequestParams();
		String jsonString = new Gson().toJson(itemHttp);
		String encode = AppUtil.Encrypt(jsonString, txid);
		postData.put("data", encode);
		postData.put("txid", txid);
		// 建立連線通道
		httpUtil.setOnHttpApiFinishListener(loginListener);
		httpUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), postData, true, false);
	}
	
	// 當http request的json資料解析後需要做什麼動作
	private HttpApiUtil.OnHttpApiFinishListener loginListener = new HttpApiUtil.OnHttpApiFinishListener() {
		@Override
		public void onFinish(String str, ApiHttpClient client) {
			//錯誤訊息處理
			AnalyzeJson json = new AnalyzeJson(variable.mContext, client);
			if (json.analyzeJsonLogin(str, variable.mContext.getString(R.string.api_login))) {

				String token = json.getValue("memberToken");
							
				SharedPreferences.Editor editor = variable.mPrefs.edit();
				editor.putString("member_token", token);
				// member_type "account" with is_member_login true marks a real account; the device
				// login writes "device" and false.
				editor.putString("member_type", "account");
				editor.putString("member_name", json.getValue("name"));
				editor.putString("member_uuid", json.getValue("uuid"));
				editor.putBoolean("is_member_login", true);
				editor.putString("login_type", variable.loginType);
				
				// Remembered values are encrypted with the "mdbs" key and flagged so runnableRe
				// knows to decrypt them; when unchecked, the stored value is removed but the flag
				// is left as it is.
				if(variable.actRemember) {
					editor.putString("member_account", AppUtil.Encrypt(variable.act, "mdbs"));
					editor.putBoolean("account_encrypt", true);
				} else {
					editor.remove("member_account");
				}
				
				if(variable.pwdRemember) {
					editor.putString("member_password", AppUtil.Encrypt(variable.pwd, "mdbs"));
					editor.putBoolean("password_encrypt", true);
				} else {
					editor.remove("member_password");
				}
				editor.commit();
				
				variable.pwdStatus = json.getValue("pwd_status");
				// A pwd_status of "Y" clears both fields and unchecks both boxes, which also
				// resets pwdRemember and actRemember through their listeners, then opens
				// ActivityChangePwd without fetching the character; any other value goes on to
				// httpGetCharacter.
				if("Y".equals(variable.pwdStatus)) {
					variable.account.setText("");
					variable.password.setText("");
					variable.mRememberAccount.setChecked(false);
					variable.mRememberPassword.setChecked(false);
					variable.mLoginView.setFocusable(true);
					variable.mLoginView.setFocusableInTouchMode(true);
					variable.mLoginView.forceLayout();
					Intent intent = new Intent(variable.mContext, ActivityChangePwd.class);
					variable.mContext.startActivity(intent);
				} else
					httpGetCharacter();
			}
		}
	};
	
	// http post登入資料
	private void httpDeviceeLogin() {

		// Trial login sends only the device values, with no account or password.
		HttpApiUtil httpUtil = new HttpApiUtil(variable.mContext);
		String txid = variable.mContext.getString(R.string.api_device_login);
		
		AppUtil mAppUtil = new AppUtil();
		
		ItemResultBase itemHttp = new ItemResultBase();
		
		itemHttp.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
		itemHttp.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
		mAppUtil.addListValue("A");
		itemHttp.checksum = mAppUtil.doEncrypt(txid);

		// 傳送資料
		RequestParams postData = new RequestParams();
		String jsonString = new Gson().toJson(itemHttp);
		String encode = AppUtil.Encrypt(jsonString, txid);
		postData.put("data", encode);
		postData.put("txid", txid);
		// 建立連線通道
		httpUtil.setOnHttpApiFinishListener(loginDeviceListener);
		httpUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), postData, true, false);
	}
	
	// 當http request的json資料解析後需要做什麼動作
	private HttpApiUtil.OnHttpApiFinishListener loginDeviceListener = new HttpApiUtil.OnHttpApiFinishListener() {
		@Override
		public void onFinish(String str, ApiHttpClient client) {
			//錯誤訊息處理
			AnalyzeJson json = new AnalyzeJson(variable.mContext, client);
			if (json.analyzeJsonLogin(str, variable.mContext.getString(R.string.api_device_login))) {
							
				String token = json.getValue("memberToken");
				
				SharedPreferences.Editor editor = variable.mPrefs.edit();
				editor.putString("member_token", token);
				editor.putString("member_type", "device");
				editor.putString("member_name", json.getValue("name"));
				editor.putString("member_uuid", json.getValue("uuid"));
				editor.putBoolean("is_member_login", false);
				editor.commit();

				// The token is already saved, but the character request starts only after the user
				// presses OK on the home_try_text alert.
				new AlertDialog().showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {
					@Override
					public void onClick(Dialog dg) {
						dg.dismiss();
						httpGetCharacter();
					}
				}, null, null, variable.mContext.getString(R.string.home_try_text));
			}
		}
	};

	/**
	 * 初始化事件
	 */
	private void initListener() {
		
		// login2 and login differ only in the login type sent: "F" here, "S" below.
		variable.login2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				variable.act = variable.account.getText().toString();
				variable.pwd = variable.password.getText().toString();

				// Both fields must be non-empty; a value made only of spaces still passes and is
				// sent.
				if (!"".equals(variable.act) && !"".equals(variable.pwd)) {
					httpLogin("F");
				} else {
					AlertDialog mAlertDialog = new AlertDialog();
					mAlertDialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {
						@Override
						public void onClick(Dialog dg) {
							mAlertDialog.dismiss();
						}
					}, null, null, variable.mContext.getString(R.string.alert_login_empty));
				}
			}
		});
		
		// 登入
		variable.login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				variable.act = variable.account.getText().toString();
				variable.pwd = variable.password.getText().toString();

				if (!"".equals(variable.act) && !"".equals(variable.pwd)) {
					httpLogin("S");
				} else {
					AlertDialog mAlertDialog = new AlertDialog();
					mAlertDialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {
						@Override
						public void onClick(Dialog dg) {
							mAlertDialog.dismiss();
						}
					}, null, null, variable.mContext.getString(R.string.alert_login_empty));
				}
			}
		});
		
		// 網路開戶
		variable.register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.gotoOnlineOpenUrl(variable.mContext, variable.mContext.getResources().getString(R.string.online_open_url_1));
			}
		});
		
		// 記住密碼
		variable.mRememberPassword.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton checkboxView, boolean isChecked) {
				variable.pwdRemember = isChecked;
				// Read from the box directly so the flag matches it even if the account listener
				// has not fired.
				variable.actRemember = variable.mRememberAccount.isChecked();
				
				if (isChecked)
					variable.mRememberAccount.setChecked(true);
			}
		});
		
		// 記住帳號
		variable.mRememberAccount.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton checkboxView, boolean isChecked) {
				variable.actRemember = isChecked;
			}
		});
		
		// 試用帳號登入
		variable.other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpDeviceeLogin();
			}
		});
		
		// app權限開放設定
		variable.permissionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.gotoAppPermissionUrl(variable.mContext);
			}
		});
		
		// 個人資料使用說明
		variable.privacyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.gotoPrivacyUrl(variable.mContext);
			}
		});
		// 開戶資訊
		variable.infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(variable.mContext, ActivityWeb.class);
				intent.putExtra("title_string", variable.mContext.getString(R.string.home_info));
				intent.putExtra("url_string", variable.mContext.getString(R.string.info_url));
				intent.putExtra("check_login", false);
				variable.mContext.startActivity(intent);
			}
		});
	}
	
	/**
	 * 延遲0.2秒後執行
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			variable.layout1.setVisibility(View.VISIBLE);
			variable.layout2.setVisibility(View.VISIBLE);
			handler.postDelayed(runnableRe, 1500);
		}
	};
	
	// 登入記憶狀態
	private Runnable runnableRe = new Runnable() {
		
		@Override
		public void run() {
			String account = variable.mPrefs.getString("member_account", "");
			String password = variable.mPrefs.getString("member_password", "");
			boolean accountEncrypt = variable.mPrefs.getBoolean("account_encrypt", false);
			boolean passwordEncrypt = variable.mPrefs.getBoolean("password_encrypt", false);
			
			if(!"".equals(password)) {
				if(passwordEncrypt) {
					try {
						password = AppUtil.Decrypt(password,"mdbs");
						variable.pwdRemember = true;
						variable.password.setText(password);
						variable.mRememberPassword.setChecked(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					variable.pwdRemember = true;
					variable.password.setText(password);
					variable.mRememberPassword.setChecked(true);
				}
			}
			
			if(!"".equals(account)) {
				if(accountEncrypt) {
					try {
						account = AppUtil.Decrypt(account,"mdbs");
						variable.actRemember = true;
						variable.account.setText(account);
						variable.mRememberAccount.setChecked(true);
					} catch (Exception e) {}
				} else {
					variable.actRemember = true;
					variable.account.setText(account);
					variable.mRememberAccount.setChecked(true);
				}
			}
		}
	};
	
	/**
	 * Stores the flag for the update callback and starts the update, function and notice chain.
	 */
	public void gotoPage(boolean gotoPage) {
		this.gotoPage = gotoPage;
		httpAppUpdate();
	}
	
	private void httpAppUpdate() {
		
		// If the package lookup fails, info stays null and an empty version string is sent
		// instead.
		PackageInfo info = null;
		try {
			info = variable.mContext.getPackageManager().getPackageInfo(variable.mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		HttpApiUtil httpUtil = new HttpApiUtil(variable.mContext);
		
		String txid = variable.mContext.getString(R.string.api_app_update);
		
		AppUtil mAppUtil = new AppUtil();
		
		ItemResultAppUpdate itemHttp = new ItemResultAppUpdate();
		
		itemHttp.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
		itemHttp.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
		mAppUtil.addListValue("A");
		if(info == null)
			itemHttp.deviceVersion = mAppUtil.addListValue("");
		else
			itemHttp.deviceVersion = mAppUtil.addListValue(info.versionName);
		
		itemHttp.checksum = mAppUtil.doEncrypt(txid);

		// 傳送資料
		RequestParams postData = new RequestParams();
		String jsonString = new Gson().toJson(itemHttp);
		String encode = AppUtil.Encrypt(jsonString, txid);
		postData.put("data", encode);
		postData.put("txid", txid);
		// 建立連線通道
		httpUtil.setOnHttpApiFinishListener(new HttpApiUtil.OnHttpApiFinishListener() {
			
			@Override
			public void onFinish(String str, ApiHttpClient client) {
				//錯誤訊息處理
				AnalyzeJson json = new AnalyzeJson(variable.mContext, client);
				// A null result from a failed parse skips both branches but still continues to
				// httpAppFunction.
				variable.itemUpdate = json.analyzeJsonUpdate(str, txid);
				if(variable.itemUpdate != null) {
					if("1".equals(variable.itemUpdate.isUpdate)) {
						new AlertDialog().showAlartDialog(
								 variable.mContext
								,variable.mContext.getString(R.string.alert_button_update)
								,new AlertDialog.OnAlertClickListener() {
									@Override
									public void onClick(Dialog dg) {
										dg.dismiss();
										Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.solrator.mazustock"));
										try {
											variable.mContext.startActivity(intent);
										} catch (ActivityNotFoundException e) {
											e.printStackTrace();
										}
										((Activity) variable.mContext).finish();
									}
								}
								,null
								,null
								,variable.mContext.getString(R.string.alery_update_text));
						return ;
					} else if (gotoPage) {
						// A non-empty saved token opens ActivityHome and finishes the login
						// screen; execution still falls through to httpAppFunction afterwards.
						String token = AppUtil.checkMemberToken(variable.mContext);
						if (!"".equals(token)) { // 已經登入過
							Intent intent = new Intent(variable.mContext, ActivityHome.class);
							variable.mContext.startActivity(intent);
							((Activity) variable.mContext).finish();
						}
					}
				}
				httpAppFunction();
			}
		});
		httpUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), postData, true, false);
		
	}
	
    /**
     * Shows the dialog only while the activity is not finishing; setContentView after show swaps
     * in the view_progress layout, and any exception is swallowed.
     */
    private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if(!((Activity)variable.mContext).isFinishing()) {
					variable.progress.show();
					variable.progress.setContentView(R.layout.view_progress);
				}
			} catch(Exception e) {}
		}
	};
	
	/**
	 * A new dialog is made on every call, and showing it is posted to the handler rather than done
	 * inline.
	 */
	private void progressStart() {
		variable.progress = new ProgressDialog(variable.mContext, R.style.progressStyle);
		handler.post(progressRunnable);
	}
	
	/**
	 * Cancels a pending reveal runnable and dismisses the dialog only if it exists, the activity
	 * is not finishing and it is showing; exceptions are swallowed.
	 */
	public void progressStop() {
		handler.removeCallbacks(runnable);
        try {
        	if(variable.progress != null && !((Activity)variable.mContext).isFinishing() && variable.progress.isShowing()) {
        		variable.progress.dismiss();
        	}
        } catch(Exception e) {}
	}
	
	/**
	 * The progress dialog is started first and stays up through httpGetNotice; a failure here
	 * stops it, and any completed response, even one that fails to parse, moves on to the notice
	 * request.
	 */
	private void httpAppFunction() {
		
		progressStart();
		
		HttpApiUtil httpUtil = new HttpApiUtil(variable.mContext);
		
		String txid = variable.mContext.getString(R.string.api_app_function);
		
		AppUtil mAppUtil = new AppUtil();
		
		ItemResultBase itemHttp = new ItemResultBase();
		
		itemHttp.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
		itemHttp.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
		mAppUtil.addListValue("A");
		itemHttp.checksum = mAppUtil.doEncrypt(txid);

		// 傳送資料
		RequestParams postData = new RequestParams();
		String jsonString = new Gson().toJson(itemHttp);
		String encode = AppUtil.Encrypt(jsonString, txid);
		postData.put("data", encode);
		postData.put("txid", txid);
		// 建立連線通道
		httpUtil.setOnHttpApiFinishListener(new HttpApiUtil.OnHttpApiFinishListener() {
			
			@Override
			public void onFinish(String str, ApiHttpClient client) {
				//錯誤訊息處理
				AnalyzeJson json = new AnalyzeJson(variable.mContext, client);
				ItemResponseAppFunction item = json.analyzeJsonObjectJustSand(str, txid, ItemResponseAppFunction.class);
				// Only a result of "0" rebuilds the map, and then only entries with status "1" are
				// kept, keyed by id, so a repeated id keeps the last one; otherwise the previous
				// functionSwitch is left unchanged.
				if(item != null && "0".equals(item.result)) {
					AppApplication.functionSwitch = new HashMap<>();
					for(int i=0; i<item.functionList.size(); i++) {
						ItemResponseAppFunction.ItemAppFunction mItem = item.functionList.get(i);
						if("1".equals(mItem.status))
							AppApplication.functionSwitch.put(mItem.id, mItem);
					}
				}
				httpGetNotice();
			}
		});
		httpUtil.setOnHttpApiFailedListener(new HttpApiUtil.OnHttpApiFailedListener() {
			
			@Override
			public void onFailed() {
				progressStop();
			}
		});
		httpUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), postData, false, true);
	}
	
	private void httpGetNotice() {
		
		HttpApiUtil httpUtil = new HttpApiUtil(variable.mContext);
		
		String txid = variable.mContext.getString(R.string.api_get_login_notice);
		
		AppUtil mAppUtil = new AppUtil();
		
		ItemResultBase itemHttp = new ItemResultBase();
		
		itemHttp.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
		itemHttp.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
		mAppUtil.addListValue("A");
		itemHttp.checksum = mAppUtil.doEncrypt(txid);

		// 傳送資料
		RequestParams postData = new RequestParams();
		String jsonString = new Gson().toJson(itemHttp);
		String encode = AppUtil.Encrypt(jsonString, txid);
		postData.put("data", encode);
		postData.put("txid", txid);
		// 建立連線通道
		httpUtil.setOnHttpApiFinishListener(new HttpApiUtil.OnHttpApiFinishListener() {
			
			@Override
			public void onFinish(String str, ApiHttpClient client) {
				//錯誤訊息處理
				AnalyzeJson json = new AnalyzeJson(variable.mContext, client);
				ItemNotice item = json.analyzeJsonObjectJustSand(str, txid, ItemNotice.class);
				// A notice is opened only when result is "0", count is above zero, and either
				// content is non-null or type is "1".
				if(item != null && "0".equals(item.result) && item.count > 0) {
					if(item.content != null || "1".equals(item.type)) {
						AppUtil.goNoticeLink(variable.mContext, item);
					}
				} 
				// Closes the progress dialog started in httpAppFunction, whether or not a notice
				// was shown.
				progressStop();
			}
		});
		httpUtil.setOnHttpApiFailedListener(new HttpApiUtil.OnHttpApiFailedListener() {
			
			@Override
			public void onFailed() {
				progressStop();
			}
		});
		httpUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), postData, false, true);
	}
}
