/*
 * Runs the app's entry screen: it plays an entrance animation, may open a duty popup a few seconds
 * later, and wires buttons for device, Facebook and Google sign-in and for skipping sign-in. Each
 * sign-in path ends with the server's member data saved in shared preferences and a call to
 * httpAppFunction. Its response fills AppApplication.functionSwitch and then either opens
 * ActivityNewLogin, when no member token is stored, or fetches character data, which leads to
 * ActivityDuty or ActivityHome. All state lives in one ClassVariable that init creates, so init
 * must run first, and the host must forward onPause and onActivityResult.
 */
package com.solrator.mazustock.object.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityDuty;
import com.solrator.mazustock.activity.ActivityHome;
import com.solrator.mazustock.activity.ActivityInfo;
import com.solrator.mazustock.activity.ActivityNewLogin;
import com.solrator.mazustock.domain.ItemResponseAppFunction;
import com.solrator.mazustock.domain.result.ItemResultBase;
import com.solrator.mazustock.domain.result.ItemResultFBLogin;
import com.solrator.mazustock.domain.result.ItemResultIGLogin;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.object.pop.duty.PopDuty;
import com.solrator.mazustock.utils.AnimUtil;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.GoogleManager;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.project.object.button.OCButton;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Holds the listeners and runnables as fields, so init can register them and onPause can remove
 * the same instances. The anonymous listeners touch variable only when they run, so building them
 * before init does no harm.
 */
public class InitMainView {

    /**
     * Created in init, so it is null until then. Any listener or method that runs before init
     * throws a NullPointerException.
     */
    private ClassVariable variable;
    private LayoutMainView layout;
    /**
     * Built on the constructing thread with the no-argument Handler, so posted runnables run on
     * that thread's Looper. This handler drives the entrance animation and handler2 drives the
     * duty popup, which lets each be removed on its own.
     */
    private Handler handler = new Handler();
    private Handler handler2 = new Handler();
    /**
     * Reacts only when the parsed response is non-null and its result is "0". Otherwise nothing
     * happens and no screen opens.
     */
    private HttpApiUtil.OnHttpApiFinishListener functionListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String json, ApiHttpClient apiHttpClient) {
            final AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, apiHttpClient);
            ItemResponseAppFunction result = analyzeJson.analyzeJsonObject(json, variable.mContext.getString(R.string.api_app_function), ItemResponseAppFunction.class);
            if (result != null) {
                if ("0".equals(result.result)) {
                    // A new map replaces the old one, so switches from an earlier call are
                    // dropped. If two entries share an id, the later one overwrites the earlier
                    // one.
                    AppApplication.functionSwitch = new HashMap<>();
                    for (int i = 0; i < result.functionList.size(); i++) {
                        ItemResponseAppFunction.ItemAppFunction itemAppFunction = result.functionList.get(i);
                        AppApplication.functionSwitch.put(itemAppFunction.id, itemAppFunction);
                    }

                    // The sign-in listeners have already committed member_token at this point,
                    // while skip has removed it. For example, after skip, getString returns the
                    // default "", so ActivityNewLogin opens instead of the character lookup.
                    String token = variable.mPrefs.getString("member_token", "");
                    if ("".equals(token)) {
                        Intent intent = new Intent(variable.mContext, ActivityNewLogin.class);
                        variable.mContext.startActivity(intent);
                        ((Activity)variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
                    } else {
                        httpGetCharacter(token);
                    }
                }
            }
        }
    };
    /**
     * Handles the character-data response. An empty imageType opens ActivityDuty with go_next set
     * to true. Any other value is stored as a zero-based character index before ActivityHome
     * opens.
     */
    private HttpApiUtil.OnHttpApiFinishListener selectListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String json, ApiHttpClient apiHttpClient) {
            final AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, apiHttpClient);
            if (analyzeJson.analyzeJsonCharacterData(json, variable.mContext.getString(R.string.api_character_data))) {
                String imageId = analyzeJson.getValue("imageType");
                if ("".equals(imageId)) {
                    Intent intent = new Intent(variable.mContext, ActivityDuty.class);
                    intent.putExtra("go_next", true);
                    variable.mContext.startActivity(intent);
                } else {
                    SharedPreferences.Editor editor = variable.mPrefs.edit();
                    try {
                        // For example, imageType "3" stores 2 and "1" stores 0. A non-numeric
                        // value such as "x" throws NumberFormatException and falls back to 0.
                        editor.putInt("character", Integer.valueOf(imageId) -1);
                    } catch (Exception e) {
                        editor.putInt("character", 0);
                    }
                    editor.commit();
                    Intent intent = new Intent(variable.mContext, ActivityHome.class);
                    // CLEAR_TASK only takes effect together with NEW_TASK. The two flags start
                    // ActivityHome in a fresh task and clear the existing back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    variable.mContext.startActivity(intent);
                }
            }
        }
    };
    /**
     * On a successful device login, stores the token under member_type "device" and shows an
     * alert. httpAppFunction runs only when the user presses OK. A failed analyzeJsonLogin does
     * nothing.
     */
    private HttpApiUtil.OnHttpApiFinishListener loginDeviceListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String json, ApiHttpClient apiHttpClient) {
            final AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, apiHttpClient);
            if (analyzeJson.analyzeJsonLogin(json, variable.mContext.getString(R.string.api_device_login))){
                String token = analyzeJson.getValue("memberToken");
                SharedPreferences.Editor editor = variable.mPrefs.edit();
                editor.putString("member_token", token);
                editor.putString("member_type", "device");
                editor.putString("member_name", analyzeJson.getValue("name"));
                editor.putString("member_uuid", analyzeJson.getValue("uuid"));
                editor.putBoolean("is_member_login", false);
                editor.commit();

                AlertDialog alertDialog = new AlertDialog();
                alertDialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        httpAppFunction();
                    }
                }, null, null, variable.mContext.getString(R.string.home_try_text));
            }
        }
    };
    /**
     * Keeps the same preference keys as the device path and also saves facebook_data. It continues
     * straight to httpAppFunction without an alert.
     */
    private HttpApiUtil.OnHttpApiFinishListener loginFBListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String json, ApiHttpClient apiHttpClient) {
            final AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, apiHttpClient);
            if (analyzeJson.analyzeJsonLogin(json, variable.mContext.getString(R.string.api_login_fb))){
                String token = analyzeJson.getValue("memberToken");
                SharedPreferences.Editor editor = variable.mPrefs.edit();
                editor.putString("member_token", token);
                editor.putString("member_type", "facebook");
                editor.putString("member_name", analyzeJson.getValue("name"));
                editor.putString("member_uuid", analyzeJson.getValue("uuid"));
                editor.putBoolean("is_member_login", false);
                // itemRFB is the same object that was passed to httpLoginFB, which already set
                // deviceToken, deviceUUID and checksum on it. Those fields are therefore part of
                // the saved JSON.
                editor.putString("facebook_data", new Gson().toJson(variable.itemRFB));
                editor.commit();

                httpAppFunction();
            }
        }
    };
    /**
     * Validates against the api_login_ig name, which is the same name httpLoginIG sends. It saves
     * google_data the same way the Facebook path saves facebook_data.
     */
    private HttpApiUtil.OnHttpApiFinishListener loginGPListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String json, ApiHttpClient apiHttpClient) {
            final AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, apiHttpClient);
            if (analyzeJson.analyzeJsonLogin(json, variable.mContext.getString(R.string.api_login_ig))){
                String token = analyzeJson.getValue("memberToken");
                SharedPreferences.Editor editor = variable.mPrefs.edit();
                editor.putString("member_token", token);
                editor.putString("member_type", "google");
                editor.putString("member_name", analyzeJson.getValue("name"));
                editor.putString("member_uuid", analyzeJson.getValue("uuid"));
                editor.putBoolean("is_member_login", false);
                // itemRIG was filled by httpLoginIG, so the serialized copy includes the device
                // fields and checksum added there.
                editor.putString("google_data", new Gson().toJson(variable.itemRIG));
                editor.commit();

                httpAppFunction();
            }
        }
    };

    /**
     * The order matters. layout.setView must fill the view fields in variable before initListener
     * attaches click handlers to them. The casts here and in the listeners require the context to
     * be a FragmentActivity.
     */
    void init(Context context, MainView mainView){
        variable = new ClassVariable();
        variable.mContext = context;
        variable.mMainView = mainView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        variable.mCallManager = CallbackManager.Factory.create();

        layout = new LayoutMainView();
        layout.setView(variable);

        initListener();
        // The animation runs at 200 ms. The popup runs at 200 + 2500 = 2700 ms, which is 2.5 s
        // after the animation starts.
        handler.postDelayed(runnable, 200);
        handler2.postDelayed(runnable2, 200 + 2500);

        // Facebook results only reach callBack if onActivityResult forwards them to mCallManager.
        LoginManager.getInstance().registerCallback(variable.mCallManager, callBack);
        variable.mGoogleManager = new GoogleManager((FragmentActivity) variable.mContext, variable.mContext.getString(R.string.google_server_oauth_client_id),  googleCallBack, googleFailed);

        final String token = FirebaseInstanceId.getInstance().getToken();
        // Logs only whether a push token exists, not its value.
        Log.d("WEI", "token received = " + (token != null));
    }

    /**
     * If the screen pauses before 2700 ms, the popup never shows. Nothing in this class posts the
     * runnables again on resume.
     */
    void onPause() {
        handler.removeCallbacks(runnable);
        handler2.removeCallbacks(runnable2);
    }

    /**
     * Forwards every result to both the Facebook and Google handlers, and each handler checks
     * whether the result belongs to it. The null checks cover calls made before init has set the
     * handlers.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(variable.mCallManager != null) {
            variable.mCallManager.onActivityResult(requestCode, resultCode, data);
        }
        if (variable.mGoogleManager != null) {
            variable.mGoogleManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A non-empty msg makes the Google, Facebook and device-login buttons show that message
     * instead of signing in. Null is turned into "", which re-enables them. A verify value of "1"
     * stops the delayed duty popup.
     */
    void setTestMsg(String msg, String verify) {
        variable.msgTest = msg == null? "": msg;
        variable.verifyState = verify;
    }

    private void initListener() {
        variable.info.setOnClickListener(v -> {
            Intent intent = new Intent(variable.mContext, ActivityInfo.class);
            variable.mContext.startActivity(intent);
        });
        variable.permissionLayout.setOnClickListener(v -> AppUtil.gotoAppPermissionUrl(variable.mContext));

        variable.privacyLayout.setOnClickListener(v -> AppUtil.gotoPrivacyUrl(variable.mContext));

        variable.gPlus.setOnClickListener(v -> {
            if ("".equals(variable.msgTest)) {
                new FridgeUtil(variable.mContext).sandFridgeData("click", "googleLogin", "google登入", "");
                variable.mGoogleManager.login();
            } else {
                AlertDialog alertDialog = new AlertDialog();
                alertDialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        alertDialog.dismiss();
                    }
                }, null, null, variable.msgTest);
            }
        });

        // Removing the token first makes functionListener see "" and open ActivityNewLogin once
        // the function list loads.
        variable.skip.setOnClickListener(v -> {
            SharedPreferences.Editor editor = variable.mPrefs.edit();
            editor.remove("member_token");
            editor.commit();
            httpAppFunction();
        });

        variable.login.setOnClickListener(v -> {
            if ("".equals(variable.msgTest)) {
                httpDeviceeLogin();
            } else {
                AlertDialog alertDialog = new AlertDialog();
                alertDialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        alertDialog.dismiss();
                    }
                }, null, null, variable.msgTest);
            }
        });

        variable.fb.setOnClickListener(v -> {
            if ("".equals(variable.msgTest)) {
                new FridgeUtil(variable.mContext).sandFridgeData("click", "fbLigin", "FB登入", "");
                // A stored, unexpired token skips the Facebook login dialog and requests profile
                // data directly. Otherwise the login result comes back through callBack.
                final AccessToken accessToken = AccessToken.getCurrentAccessToken();
                boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                if(isLoggedIn) {
                    getFbData(accessToken);
                } else {
                    LoginManager.getInstance().logInWithReadPermissions((Activity)variable.mContext, Arrays.asList("public_profile", "user_friends"));
                }
            } else {
                AlertDialog alertDialog = new AlertDialog();
                alertDialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        alertDialog.dismiss();
                    }
                }, null, null, variable.msgTest);
            }
        });

    }

    /**
     * Both success paths, a fresh login and a reused token, end in getFbData. Cancel is ignored.
     */
    private FacebookCallback callBack = new FacebookCallback<LoginResult> () {
        @Override
        public void onSuccess(LoginResult loginResult) {
            AccessToken accessToken = loginResult.getAccessToken();
            getFbData(accessToken);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
            // Logging out clears the current token, so the next tap fails the isLoggedIn check and
            // opens a fresh login dialog.
            if (error instanceof FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
            }
        }
    };

    private GraphRequest.GraphJSONObjectCallback jsonCallBack = new GraphRequest.GraphJSONObjectCallback() {
        @Override
        public void onCompleted(JSONObject object, GraphResponse response) {
            // A failed Graph request delivers no object
            if (object == null) {
                return;
            }
            // A new object replaces any data from an earlier attempt. optString returns "" for a
            // missing field, such as an email the user did not grant.
            variable.itemRFB = new ItemResultFBLogin();
            variable.itemRFB.fb_id = object.optString("id");
            variable.itemRFB.name = object.optString("name");
            variable.itemRFB.gender = object.optString("gender");
            variable.itemRFB.email = object.optString("email");
            final String picture_url = variable.mContext.getString(R.string.facebook_picture_link);
            // Inserts fb_id into the format held in the facebook_picture_link resource.
            variable.itemRFB.fb_image = String.format(picture_url, variable.itemRFB.fb_id);
            httpLoginFB(variable.itemRFB);
        }
    };

    private void getFbData(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, jsonCallBack);
        Bundle parameters = new Bundle();
        // link is requested but never read in jsonCallBack.
        parameters.putString("fields", "id,name,link,gender,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private GoogleApiClient.OnConnectionFailedListener googleFailed = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult result) {
            // Passes connection failures to GoogleManager to handle.
            variable.mGoogleManager.onConnectionFailed(result);
        }
    };

    private GoogleManager.SignInResultCallback googleCallBack = new GoogleManager.SignInResultCallback() {
        @Override
        public void onResult(GoogleSignInResult result, String resutState) {
            // Only resultState "0" goes on to the server login. Any other state is ignored.
            if ("0".equals(resutState)) {
                variable.itemRIG = new ItemResultIGLogin();
                variable.itemRIG.google_id = result.getSignInAccount().getId();
                variable.itemRIG.name = result.getSignInAccount().getDisplayName();
                variable.itemRIG.email = result.getSignInAccount().getEmail();
                // Accounts without a profile photo have no photo URL
                variable.itemRIG.google_image = result.getSignInAccount().getPhotoUrl() == null
                        ? "" : result.getSignInAccount().getPhotoUrl().toString();
                httpLoginIG(variable.itemRIG);
            }
        }
    };

    private Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            // Only the exact value "1" suppresses the popup. A null value, which is the default,
            // or any other value shows it.
            if ("1".equals(variable.verifyState)) {
                return;
            }
            new PopDuty(variable.mContext, variable.mMainView).show();
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each animation uses the view's measured size as its travel distance. A view that has
            // not been measured yet reports 0.
            variable.logoLayout.setAnimation(AnimUtil.AnimUpShow(variable.logoLayout.getMeasuredHeight()));
            variable.logoLayout.setVisibility(View.VISIBLE);

            variable.contentLayout.setAnimation(AnimUtil.AnimDonwShow(variable.contentLayout.getMeasuredHeight()));
            variable.contentLayout.setVisibility(View.VISIBLE);

            variable.hnLayout.setAnimation(AnimUtil.AnimRightShow(variable.hnLayout.getMeasuredWidth()));
            variable.hnLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Fetches the function-switch list that decides where the user goes next. The device login,
     * Facebook and Google paths and skip all end up here.
     */
    private void httpAppFunction() {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);

        /** 取得 API/Link */
        final String apiName = variable.mContext.getString(R.string.api_app_function);
        final String apiLink = variable.mContext.getString(R.string.server_domain);

        /** Json Model Data */
        AppUtil appUtil = new AppUtil();
        ItemResultBase itemResultBase = new ItemResultBase();
        // Each addListValue call comes before doEncrypt, and every builder here appends the push
        // token, the UUID and "A" in that order. Only the sign-in builders add values before them,
        // and httpGetCharacter adds the member token after them.
        itemResultBase.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        itemResultBase.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        itemResultBase.checksum = appUtil.doEncrypt(apiName);

        /** Request Params */
        RequestParams rp = new RequestParams();
        // The JSON model is encrypted with the API name, and txid sends that same name
        // unencrypted.
        rp.put("data", AppUtil.Encrypt(new Gson().toJson(itemResultBase), apiName));
        rp.put("txid", apiName);

        /** Listener */
        httpApiUtil.setOnHttpApiFinishListener(functionListener);
        httpApiUtil.httpRequestParams(apiLink, rp, true, false);
    }

    /**
     * Sends the same device fields plus the member token, and selectListener routes on the reply.
     */
    private void httpGetCharacter(final String token) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);

        /** 取得 API/Link */
        final String apiName = variable.mContext.getString(R.string.api_character_data);
        final String apiLink = variable.mContext.getString(R.string.server_domain);

        /** Json Model Data */
        AppUtil appUtil = new AppUtil();
        ItemResultMember itemResultMember = new ItemResultMember();
        itemResultMember.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        itemResultMember.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        itemResultMember.memberToken = appUtil.addListValue(token);
        itemResultMember.checksum = appUtil.doEncrypt(apiName);

        /** Request Params */
        RequestParams rp = new RequestParams();
        rp.put("data", AppUtil.Encrypt(new Gson().toJson(itemResultMember), apiName));
        rp.put("txid", apiName);

        /** Listener */
        httpApiUtil.setOnHttpApiFinishListener(selectListener);
        httpApiUtil.httpRequestParams(apiLink, rp, true, false);
    }

    /**
     * Builds the same payload as httpAppFunction but under the device-login API name and with
     * loginDeviceListener.
     */
    private void httpDeviceeLogin() {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);

        /** 取得 API/Link */
        final String apiName = variable.mContext.getString(R.string.api_device_login);
        final String apiLink = variable.mContext.getString(R.string.server_domain);

        /** Json Model Data */
        AppUtil appUtil = new AppUtil();
        ItemResultBase itemResultBase = new ItemResultBase();
        itemResultBase.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        itemResultBase.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        itemResultBase.checksum = appUtil.doEncrypt(apiName);

        /** Request Params */
        RequestParams rp = new RequestParams();
        rp.put("data", AppUtil.Encrypt(new Gson().toJson(itemResultBase), apiName));
        rp.put("txid", apiName);

        /** Listener */
        httpApiUtil.setOnHttpApiFinishListener(loginDeviceListener);
        httpApiUtil.httpRequestParams(apiLink, rp, true, false);
    }

    /**
     * Appends google_id, name, email and image before the device values. It also writes onto the
     * passed object, which is variable.itemRIG.
     */
    private void httpLoginIG(ItemResultIGLogin igLoginData) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);

        /** 取得 API/Link */
        final String apiName = variable.mContext.getString(R.string.api_login_ig);
        final String apiLink = variable.mContext.getString(R.string.server_domain);

        /** Json Model Data */
        AppUtil appUtil = new AppUtil();
        appUtil.addListValue(igLoginData.google_id);
        appUtil.addListValue(igLoginData.name);
        appUtil.addListValue(igLoginData.email);
        appUtil.addListValue(igLoginData.google_image);
        igLoginData.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        igLoginData.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        igLoginData.checksum = appUtil.doEncrypt(apiName);

        /** Request Params */
        RequestParams rp = new RequestParams();
        rp.put("data", AppUtil.Encrypt(new Gson().toJson(igLoginData), apiName));
        rp.put("txid", apiName);

        /** Listener */
        httpApiUtil.setOnHttpApiFinishListener(loginGPListener);
        httpApiUtil.httpRequestParams(apiLink, rp, true, false);
    }

    /**
     * Appends id, name, image, gender and email in that order, which differs from the order of the
     * fields assigned in jsonCallBack.
     */
    private void httpLoginFB(ItemResultFBLogin fbLoginData) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);

        /** 取得 API/Link */
        final String apiName = variable.mContext.getString(R.string.api_login_fb);
        final String apiLink = variable.mContext.getString(R.string.server_domain);

        /** Json Model Data */
        AppUtil appUtil = new AppUtil();
        appUtil.addListValue(fbLoginData.fb_id);
        appUtil.addListValue(fbLoginData.name);
        appUtil.addListValue(fbLoginData.fb_image);
        appUtil.addListValue(fbLoginData.gender);
        appUtil.addListValue(fbLoginData.email);
        fbLoginData.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        fbLoginData.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        fbLoginData.checksum = appUtil.doEncrypt(apiName);

        /** Request Params */
        RequestParams rp = new RequestParams();
        rp.put("data", AppUtil.Encrypt(new Gson().toJson(fbLoginData), apiName));
        rp.put("txid", apiName);

        /** Listener */
        httpApiUtil.setOnHttpApiFinishListener(loginFBListener);
        httpApiUtil.httpRequestParams(apiLink, rp, true, false);
    }

    /**
     * State shared by every listener and method. The view fields are filled by layout.setView.
     */
    class ClassVariable {
        Context mContext;
        MainView mMainView;
        SharedPreferences mPrefs;
        CallbackManager mCallManager;
        GoogleManager mGoogleManager;
        /**
         * Starts as "" so the sign-in buttons work until setTestMsg sets a message.
         */
        String msgTest = "";
        /**
         * Null by default, which lets the duty popup show.
         */
        String verifyState;

        /**
         * Holds the profile from the latest Facebook or Google callback, and each callback
         * replaces it.
         */
        ItemResultFBLogin itemRFB;
        ItemResultIGLogin itemRIG;

        LinearLayout logoLayout;
        LinearLayout contentLayout;
        RelativeLayout hnLayout;
        LinearLayout permissionLayout;
        LinearLayout privacyLayout;
        LinearLayout info;

        Button gPlus;
        Button fb;
        Button login;
        OCButton skip;
    }
}
