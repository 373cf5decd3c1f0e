/*
 * Runs a login screen whose methods all share one ClassVariable holder, so init must run before
 * anything else touches it. init loads the preferences, lets LayoutLoginView bind the widgets,
 * wires the listeners, then starts a two-step delayed animation that ends by refilling any
 * remembered account and password. A login button checks the fields and calls httpLogin. Its
 * listener saves the token and the remember settings, then either opens ActivityChangePwd or
 * chains to httpGetCharacter. That request's listener opens ActivityDuty when imageType is empty;
 * otherwise it stores a zero-based character index and opens ActivityHome on a fresh task.
 */
package com.solrator.mazustock.object.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityChangePwd;
import com.solrator.mazustock.activity.ActivityDuty;
import com.solrator.mazustock.activity.ActivityForget;
import com.solrator.mazustock.activity.ActivityHome;
import com.solrator.mazustock.activity.ActivityWeb;
import com.solrator.mazustock.domain.result.ItemResultLogin;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.utils.AnimUtil;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;
import com.zcw.togglebutton.ToggleButton;

public class InitLoginView {

    private ClassVariable variable;
    private LayoutLoginView layout;

    /**
     * Created with no Looper argument, so it binds to the thread that constructs this object, and
     * both runnables run on that thread, which must have a Looper.
     */
    private Handler handler = new Handler();

    /**
     * mContext must be an Activity, because several listeners cast it to Activity to finish it or
     * set transitions. The widget fields must be set by layout.setView before initListener runs,
     * because the listeners are attached to them directly.
     */
    void init(Context mContext, LoginView mLoginView) {
        variable = new ClassVariable();

        variable.mContext = mContext;
        variable.mLoginView = mLoginView;

        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        layout = new LayoutLoginView();
        layout.setView(variable);
        initListener();

        //延遲呼叫畫面動畫
        handler.postDelayed(runnable, 200);
    }

    /**
     *
     * 動畫開始
     */
    private Runnable runnable = () -> {
        // Uses the measured heights of the two panels, so the 200 ms delay from init gives the
        // layout a chance to measure first; an unmeasured view reports 0.
        variable.layout1.setAnimation(AnimUtil.AnimUpShow(variable.layout1.getMeasuredHeight()));
        variable.layout1.setVisibility(View.VISIBLE);

        variable.layout2.setAnimation(AnimUtil.AnimDonwShow(variable.layout2.getMeasuredHeight()));
        variable.layout2.setVisibility(View.VISIBLE);

        // Fill-in of the saved credentials happens 1700 ms after init in total: the 200 ms initial
        // delay plus this 1500 ms.
        handler.postDelayed(this.runnableRe, 1500);
    };

    /**
     *
     * 動畫結束後呼叫
     */
    private Runnable runnableRe = () -> {
        String savedAccount = variable.mPrefs.getString("member_account", "");
        String savedPassword = variable.mPrefs.getString("member_password", "");

        // Both flags default to false, so a value stored without its flag is shown exactly as
        // stored.
        boolean accountEncrypt = variable.mPrefs.getBoolean("account_encrypt", false);
        boolean passwordEncrypt = variable.mPrefs.getBoolean("password_encrypt", false);

        // An empty stored value means nothing was remembered, and the field and toggle stay as
        // they are. If decryption throws, the catch only logs it, so the field stays empty, the
        // toggle stays off and pwdRemember stays false.
        if (!"".equals(savedPassword)) {
            if (passwordEncrypt) {
                try {
                    String act2 = AppUtil.Decrypt(savedPassword, "mdbs");
                    variable.pwdRemember = true;
                    variable.password.setText(act2);
                    variable.mRememberPassword.setToggleOn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                variable.pwdRemember = true;
                variable.password.setText(savedPassword);
                variable.mRememberPassword.setToggleOn();
            }
        }

        // Same steps as the password block, using the account flag and actRemember.
        if (!"".equals(savedAccount)) {
            if (accountEncrypt) {
                try {
                    String act = AppUtil.Decrypt(savedAccount, "mdbs");
                    variable.actRemember = true;
                    variable.account.setText(act);
                    variable.mRememberAccount.setToggleOn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                variable.actRemember = true;
                variable.account.setText(savedAccount);
                variable.mRememberAccount.setToggleOn();
            }
        }
    };


    /**
     *
     *  取得人物資訊
     */
    private void httpGetCharacter() {

        // Falls back to an empty string when no token has been saved; loginListener writes this
        // key before calling this method.
        String MemberToken = variable.mPrefs.getString("member_token", "");

        HttpApiUtil httpUtil = new HttpApiUtil(variable.mContext);

        String txid = variable.mContext.getString(R.string.api_character_data);

        AppUtil appUtil = new AppUtil();

        ItemResultMember GetItems = new ItemResultMember();
        // All values go through one AppUtil instance, and doEncrypt runs last, after the bare "A"
        // whose return value is discarded. Keep this order when adding fields.
        GetItems.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        GetItems.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        GetItems.memberToken = appUtil.addListValue(MemberToken);
        GetItems.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        // The JSON of the item is encrypted with txid as the key argument, and txid is also sent
        // unencrypted beside it.
        params.put("data", AppUtil.Encrypt(new Gson().toJson(GetItems), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener(selectListener);
        httpUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    private HttpApiUtil.OnHttpApiFinishListener selectListener = (resultString, httpClient) -> {
        AnalyzeJson mJson = new AnalyzeJson(variable.mContext, httpClient);

        // If analyzeJsonCharacterData returns false, nothing happens here and the user stays on
        // the login screen.
        if (mJson.analyzeJsonCharacterData(resultString, variable.mContext.getString(R.string.api_character_data))) {
            String character;

            character = mJson.getValue("imageType");
            // An empty imageType sends the user to ActivityDuty with go_next set, and the login
            // activity is finished.
            if ("".equals(character)) {
                Intent intent = new Intent(variable.mContext, ActivityDuty.class);
                intent.putExtra("go_next", true);
                variable.mContext.startActivity(intent);
                ((Activity) variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
                ((Activity) variable.mContext).finish();
            } else {
                SharedPreferences.Editor editor = variable.mPrefs.edit();

                try {
                    // Stored one lower than received, for example "3" becomes 2 and "0" becomes
                    // -1. A non-numeric value throws NumberFormatException and stores 0.
                    int intChar = Integer.valueOf(character);
                    editor.putInt("character", intChar - 1);
                } catch (Exception e) {
                    editor.putInt("character", 0);
                }
                // commit writes synchronously, so the character value is saved before ActivityHome
                // starts.
                editor.commit();

                Intent mIntent = new Intent(variable.mContext, ActivityHome.class);
                // CLEAR_TASK takes effect only together with NEW_TASK; the two flags remove the
                // login screen from the back stack.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                variable.mContext.startActivity(mIntent);
            }
        }
    };


    /**
     *
     *  會員登入
     */
    private void httpLogin(String loginType) {
        // Kept in the holder because loginListener runs later and saves it under login_type.
        variable.loginType = loginType;

        HttpApiUtil httpUtil = new HttpApiUtil(variable.mContext);

        String txid = variable.mContext.getString(R.string.api_login);

        AppUtil appUtil = new AppUtil();

        ItemResultLogin GetItems = new ItemResultLogin();
        GetItems.id_no = appUtil.addListValue(variable.act);
        GetItems.pwd = appUtil.addListValue(variable.pwd);
        // login_type is set directly and does not pass through addListValue, so it is left out of
        // the values collected before doEncrypt.
        GetItems.login_type = variable.loginType;
        GetItems.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        GetItems.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        GetItems.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(GetItems), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener(loginListener);
        httpUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    private HttpApiUtil.OnHttpApiFinishListener loginListener = (resultString, httpClient) -> {
        AnalyzeJson mJson = new AnalyzeJson(variable.mContext, httpClient);

        // On a failed parse, nothing is saved and no screen changes.
        if (mJson.analyzeJsonLogin(resultString, variable.mContext.getString(R.string.api_login))) {
            String MemberToken = mJson.getValue("memberToken");

            SharedPreferences.Editor spEditor = variable.mPrefs.edit();
            spEditor.putString("member_token", MemberToken);
            spEditor.putString("member_type", "account");
            spEditor.putString("member_name", mJson.getValue("name"));
            spEditor.putString("member_uuid", mJson.getValue("uuid"));
            spEditor.putBoolean("is_member_login", true);
            spEditor.putString("login_type", variable.loginType);


            // Remembered values are encrypted with the same fixed key that runnableRe uses to
            // decrypt, and the matching flag is set to true. When remembering is off, only the
            // value is removed and the flag stays.
            if (variable.actRemember) {
                spEditor.putString("member_account", AppUtil.Encrypt(variable.act, "mdbs"));
                spEditor.putBoolean("account_encrypt", true);
            } else {
                spEditor.remove("member_account");
            }

            if (variable.pwdRemember) {
                spEditor.putString("member_password", AppUtil.Encrypt(variable.pwd, "mdbs"));
                spEditor.putBoolean("password_encrypt", true);
            } else {
                spEditor.remove("member_password");
            }

            spEditor.commit();

            variable.pwdStatus = mJson.getValue("pwd_status");
            // "Y" clears the fields and toggles, then opens ActivityChangePwd without finishing
            // this activity, and the character request is skipped. Preferences were already
            // committed above, so clearing the toggles does not undo the saved values.
            if ("Y".equals(variable.pwdStatus)) {
                variable.account.setText("");
                variable.password.setText("");
                variable.mRememberAccount.setToggleOff();
                variable.mRememberPassword.setToggleOff();
                variable.mLoginView.setFocusable(true);
                variable.mLoginView.setFocusableInTouchMode(true);
                variable.mLoginView.forceLayout();
                Intent intent = new Intent(variable.mContext, ActivityChangePwd.class);
                variable.mContext.startActivity(intent);
            } else {
                httpGetCharacter();
            }
        }
    };


    private void initListener() {

        //記者登入
        variable.login2.setOnClickListener(view -> {

            variable.act = variable.account.getText().toString();
            variable.pwd = variable.password.getText().toString();
            // Only exactly empty strings are rejected; whitespace-only input still reaches
            // httpLogin. The two login buttons differ only in the type they pass, "F" here and "S"
            // below.
            if ("".equals(variable.act) || "".equals(variable.pwd)) {
                AlertDialog mdbsAlert = new AlertDialog();
                mdbsAlert.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok),
                        clickedDialog -> mdbsAlert.dismiss(), null, null,
                        variable.mContext.getString(R.string.alert_login_empty));
            } else {
                httpLogin("F");
            }
        });

        //會員登入
        variable.login.setOnClickListener(view -> {

            variable.act = variable.account.getText().toString();
            variable.pwd = variable.password.getText().toString();

            if ("".equals(variable.act) || "".equals(variable.pwd)) {
                AlertDialog mdbsAlert = new AlertDialog();
                mdbsAlert.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok),
                        clickedDialog -> mdbsAlert.dismiss(), null, null,
                        variable.mContext.getString(R.string.alert_login_empty));
            } else {
                httpLogin("S");
            }

        });

        // 忘記密碼
        variable.forget.setOnClickListener(view -> {
            Intent intent = new Intent(variable.mContext, ActivityForget.class);
            variable.mContext.startActivity(intent);
            ((Activity) variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);

        });

        //註冊
        variable.register.setOnClickListener(view -> {
            // Opens ActivityWeb with a title, a URL and check_login false, then finishes the login
            // activity without a custom transition.
            Intent mIntent = new Intent(variable.mContext, ActivityWeb.class);
            mIntent.putExtra("title_string", variable.mContext.getString(R.string.register_member));
            mIntent.putExtra("url_string", variable.mContext.getString(R.string.rvopen));
            mIntent.putExtra("check_login", false);
            variable.mContext.startActivity(mIntent);
            ((Activity) variable.mContext).finish();
        });

        // 記住密碼
        variable.mRememberPassword.setOnToggleChanged(on -> {
            // Turning the password toggle on forces account remembering on as well. Turning it off
            // leaves the account setting unchanged.
            variable.pwdRemember = on;

            if (on) {
                variable.actRemember = true;
                variable.mRememberAccount.setToggleOn();
            }
        });

        // 記住帳號
        variable.mRememberAccount.setOnToggleChanged(on -> variable.actRemember = on);

        //返回
        variable.other.setOnClickListener(v -> {
            ((Activity) variable.mContext).finish();
            ((Activity) variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
        });

        // App權限
        variable.permissionLayout.setOnClickListener(view -> {
            AppUtil.gotoAppPermissionUrl(variable.mContext);
        });

        // 隱私權政策
        variable.privacyLayout.setOnClickListener(view -> {
            AppUtil.gotoPrivacyUrl(variable.mContext);
        });

    }


    /**
     * Mutable state shared by the runnables, the listeners and the HTTP callbacks. act and pwd are
     * captured on each login click, and both remember flags start false until the saved
     * credentials or the toggles set them.
     */
    class ClassVariable {
        //Context
        Context mContext;
        LoginView mLoginView;
        //SP
        SharedPreferences mPrefs;
        LinearLayout layout1, layout2;
        EditText account, password;
        Button register, login, other, forget, login2;
        /**
         * The toggle listeners keep these in step with actRemember and pwdRemember, which
         * loginListener reads when deciding what to save.
         */
        ToggleButton mRememberPassword, mRememberAccount;
        //登入
        String act, pwd, pwdStatus, loginType;
        //記住我
        boolean actRemember = false, pwdRemember = false;

        LinearLayout permissionLayout;
        LinearLayout privacyLayout;

    }
}
