/*
 * Builds the coin panel of a member screen and drives its server calls. init creates the shared
 * ClassVariable, lets LayoutCoinView fill its views, wires clicks, then requests the Facebook
 * share link and, when a member token exists, the dynamic action-coin list. Each http* method
 * builds an encrypted request tied to one API name, and its listener parses the reply through
 * AnalyzeJson. Results update shared state: the coin balance, the share link, or the action list
 * that setItemData turns into row views. onResume schedules a balance refresh and onPause cancels
 * it. onActivityResult must forward results so Facebook share callbacks can fire.
 */
package com.solrator.mazustock.object.coin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityCoinHistery;
import com.solrator.mazustock.activity.ActivityLottery;
import com.solrator.mazustock.activity.ActivityMission;
import com.solrator.mazustock.activity.ActivityPrediction;
import com.solrator.mazustock.activity.ActivityRegister;
import com.solrator.mazustock.activity.ActivityVote;
import com.solrator.mazustock.domain.ItemActionCoin;
import com.solrator.mazustock.domain.ItemPrediction;
import com.solrator.mazustock.domain.result.ItemResultBase;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Every member reads the variable field, which only init creates, so init must run before
 * onResume, onPause, onActivityResult or any request method.
 */
public class InitCoinView {

    /**
     * Holds all state shared by the listeners, the adapter and the request methods; replaced with
     * a fresh instance on each init call.
     */
    ClassVariable variable;

    /**
     * init calls setView(variable) just before initListenet reads variable.coin and
     * variable.lottery, and nothing in this file assigns those views, so they must be filled by
     * then.
     */
    private LayoutCoinView layout;

    /**
     * Bound to the thread that constructs this object; onResume and onPause post and cancel the
     * runnable through it.
     */
    private Handler handler = new Handler();

    /**
     * Deferred coin-balance refresh; when checkMemberToken returns an empty token, no request is
     * sent and the shown balance stays as it was.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            //會員
            String token = AppUtil.checkMemberToken(variable.mContext);
            if (!"".equals(token)) {
                httpMemberCoin(token);
            }
        }
    };

    //取得預測資料結果
    private HttpApiUtil.OnHttpApiFinishListener dataListener =
            new HttpApiUtil.OnHttpApiFinishListener() {
                @Override
                public void onFinish(String strResult, ApiHttpClient mApiHttpClient) {
                    // Reply to httpPredictionData, which position 2 of the action-list layout
                    // triggers; the prediction screen opens only when the reply has data and the
                    // balance meets its minimum.
                    AnalyzeJson analyzeJson =
                            new AnalyzeJson(variable.mContext, mApiHttpClient);
                    ItemPrediction itemPrediction =
                            analyzeJson.analyzeJsonPredictionData(strResult,
                                    variable.mContext.getString(R.string.api_prediction_data));
                    // A null result means the reply could not be parsed, and then no dialog or
                    // screen is shown.
                    if (itemPrediction != null) {

                        // An empty id marks a reply without a prediction; the user gets the
                        // empty-action alert instead.
                        if ("".equals(itemPrediction.id)) { //無資料
                            (new AlertDialog())
                                    .showAlartDialog(variable.mContext
                                            , variable.mContext.getString(R.string.alert_button_ok)
                                            , dialog -> dialog.dismiss()
                                            , null
                                            , null
                                            , variable.mContext.getString(R.string.alert_action_empty));
                        } else {

                            // intCoin stays 0 until stockListener has stored a balance, so before
                            // the first refresh any positive minimum blocks entry. Example:
                            // intCoin 800 and least_point "1000" show the insufficient-coin alert.
                            // A non-numeric least_point makes Integer.valueOf throw here.
                            if (variable.intCoin < Integer.valueOf(itemPrediction.least_point)) {

                                String msg = variable.mContext.getString(R.string.alert_coin_insufficient);
                                (new AlertDialog())
                                        .showAlartDialog(variable.mContext
                                                , variable.mContext.getString(R.string.alert_button_ok)
                                                , dialog -> dialog.dismiss()
                                                , null
                                                , null
                                                , msg);

                            } else {

                                //送資料給fridge
                                FridgeUtil fridgeUtil = new FridgeUtil(variable.mContext);
                                // Click-tracking call made before the prediction screen is
                                // started.
                                fridgeUtil.sandFridgeData("click"
                                        , "prediction", "預測得金幣", "");

                                Intent intent = new Intent(variable.mContext, ActivityPrediction.class);
                                // Passes the parsed prediction to the next screen; putExtra with
                                // an object compiles only because ItemPrediction is Serializable
                                // or Parcelable.
                                intent.putExtra("item_data", itemPrediction);
                                variable.mContext.startActivity(intent);
                            }
                        }
                    }
                }
            };

    //取得FB 連結
    private HttpApiUtil.OnHttpApiFinishListener fblinkListener =
            new HttpApiUtil.OnHttpApiFinishListener() {

                @Override
                public void onFinish(String strResult, ApiHttpClient mApiHttpClient) {

                    AnalyzeJson analyzeJson =
                            new AnalyzeJson(variable.mContext, mApiHttpClient);

                    // Only a successful parse replaces shareLink; otherwise it keeps its previous
                    // value, which starts as empty and keeps the share row inert.
                    if (analyzeJson.analyzeJsonFBLink(strResult,
                            variable.mContext.getString(R.string.api_fb_link))) {
                        variable.shareLink = analyzeJson.getValue("link");
                    }
                }
            };

    /**
     * Registered on the share dialog in itemListener; only a successful share asks the server for
     * the share reward, while cancel and error do nothing.
     */
    FacebookCallback<Sharer.Result> shareCallBack =
            new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    String token = AppUtil.checkMemberToken(variable.mContext);
                    if (!"".equals(token)) {
                        httpShareRecode(token);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException e) {

                }
            };

    /**
     * Dispatches on the adapter position stored in the row's ViewHolder. Rows that getView drops
     * still keep their index, so a given position always maps to the same action whichever rows
     * are hidden.
     */
    private View.OnClickListener itemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Every row built by getView gets its ViewHolder as tag before this listener is
            // attached, so the cast holds for these rows.
            AdapterListView.ViewHolder viewHolder = (AdapterListView.ViewHolder) v.getTag();
            // Without the action-coin list only the items array is shown; positions 0, 1 and 2
            // open prediction, vote and mission.
            if (variable.listActionCoin == null) {

                if (viewHolder.position == 0) {

                    // This layout uses a fixed 1000-coin threshold, unlike dataListener, which
                    // checks the server's least_point. Example: intCoin 999 shows the alert and
                    // 1000 opens the screen.
                    if (variable.intCoin < 1000) {

                       String msg = variable.mContext.getString(R.string.alert_coin_insufficient);
                        (new AlertDialog())
                                .showAlartDialog(variable.mContext
                                        , variable.mContext.getString(R.string.alert_button_ok)
                                        , dialog -> dialog.dismiss()
                                        , null
                                        , null
                                        , msg);

                    } else {
                        //送資料給fridge
                        FridgeUtil fridgeUtil = new FridgeUtil(variable.mContext);
                        fridgeUtil.sandFridgeData("click", "prediction", "預測得金幣", "");

                        // Started without an item_data extra, unlike the launch from dataListener.
                        Intent intent = new Intent(variable.mContext, ActivityPrediction.class);
                        variable.mContext.startActivity(intent);
                    }
                }

                // The position checks are separate ifs, yet each position matches at most one of
                // them.
                if (viewHolder.position == 1) {

                    Intent intent = new Intent(variable.mContext, ActivityVote.class);
                    variable.mContext.startActivity(intent);
                }

                if (viewHolder.position == 2) {

                    Intent intent = new Intent(variable.mContext, ActivityMission.class);
                    variable.mContext.startActivity(intent);
                }
            } else {

                if (viewHolder.position == 0) { //分享

                    // No link yet, either because httpGetFBLink has not answered or because its
                    // reply failed to parse, so the click is ignored.
                    if ("".equals(variable.shareLink)) return;

                    //送資料給fridge
                    FridgeUtil fridgeUtil = new FridgeUtil(variable.mContext);
                    fridgeUtil.sandFridgeData("click",
                            "fbshare", "FB分享", variable.shareLink);

                    // The dialog is tied to the fragment, so its result comes back through the
                    // fragment; the callback fires only after onActivityResult below hands it to
                    // variable.callBack.
                    ShareDialog shareDialog = new ShareDialog(variable.mFragment);

                    // The title and description come from string resources, and the URL is the
                    // link from fblinkListener.
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentTitle(variable.mContext.getString(R.string.app_name))
                            .setContentDescription(variable.mContext.getString(R.string.share_fb_content))
                            .setContentUrl(Uri.parse(variable.shareLink))
                            .build();

                    shareDialog.registerCallback(variable.callBack, shareCallBack);
                    ShareDialog.show(variable.mFragment, content);
                }

                if (viewHolder.position == 1) { //開戶

                    // Logged-in members request the account-opening reward, and others are sent to
                    // registration instead.
                    if (variable.mPrefs.getBoolean("is_member_login", false)) {
                        //送資料給fridge
                        FridgeUtil fridgeUtil = new FridgeUtil(variable.mContext);
                        fridgeUtil.sandFridgeData("click",
                                "openaccount", "開戶賺金幣", "");

                        // The login flag and the token are checked separately; a logged-in flag
                        // with an empty token sends nothing.
                        String token = AppUtil.checkMemberToken(variable.mContext);
                        if (!"".equals(token)) {
                            httpAccountCoin(token);
                        }
                    } else {
                        Intent intentLogin = new Intent(variable.mContext, ActivityRegister.class);
                        variable.mContext.startActivity(intentLogin);
                    }
                }

                if (viewHolder.position == 2) {

                    // Fetches the prediction data first, and dataListener decides whether the
                    // prediction screen opens.
                    String token = AppUtil.checkMemberToken(variable.mContext);
                    if (!"".equals(token)) {
                        httpPredictionData(token);
                    }
                }

                if (viewHolder.position == 3) {

                    Intent intent = new Intent(variable.mContext, ActivityVote.class);
                    variable.mContext.startActivity(intent);
                }

                if (viewHolder.position == 4) {

                    Intent intent = new Intent(variable.mContext, ActivityMission.class);
                    variable.mContext.startActivity(intent);
                }
            }
        }
    };

    /**
     * Reply to httpShareRecode; when analyzeJsonSand accepts it, the server's message is shown,
     * and dismissing it refreshes the balance so the reward appears.
     */
    private HttpApiUtil.OnHttpApiFinishListener shareListener =
            new HttpApiUtil.OnHttpApiFinishListener() {
                @Override
                public void onFinish(String strResult, ApiHttpClient mApiHttpClient) {

                    AnalyzeJson analyzeJson =
                            new AnalyzeJson(variable.mContext, mApiHttpClient);
                    String apiUrl = variable.mContext.getString(R.string.api_share_recode);
                    if (analyzeJson.analyzeJsonSand(strResult, apiUrl)) {

                        // The text comes from the reply's "message" value, not from a string
                        // resource.
                        String msg = analyzeJson.getValue("message");
                        (new AlertDialog())
                                .showAlartDialog(variable.mContext
                                        ,variable.mContext.getString(R.string.alert_button_ok)
                                        , new AlertDialog.OnAlertClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {

                                        // The dialog is dismissed before the refresh request is
                                        // sent.
                                        dialog.dismiss();

                                        //重新取得使用者資料, 金幣
                                        String token =
                                                AppUtil.checkMemberToken(variable.mContext);
                                        if (!"".equals(token)) {
                                            httpMemberCoin(token);
                                        }
                                    }
                                }
                                , null
                                , null
                                , msg);

                    }
                }
            };

    /**
     * Reply to httpAccountCoin; it works like shareListener, showing the server message and
     * refreshing the balance on dismiss.
     */
    private HttpApiUtil.OnHttpApiFinishListener accountListener =
            new HttpApiUtil.OnHttpApiFinishListener() {
                @Override
                public void onFinish(String strResult, ApiHttpClient mApiHttpClient) {

                    AnalyzeJson analyzeJson =
                            new AnalyzeJson(variable.mContext, mApiHttpClient);
                    String apiUrl = variable.mContext.getString(R.string.api_account_recode);
                    // A rejected reply shows no dialog, and the balance is not refreshed.
                    if (analyzeJson.analyzeJsonSand(strResult, apiUrl)) {

                        String msg = analyzeJson.getValue("message");
                        (new AlertDialog())
                                .showAlartDialog(variable.mContext
                                        , variable.mContext.getString(R.string.alert_button_ok)
                                        , new AlertDialog.OnAlertClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {

                                        dialog.dismiss();

                                        //重新取得使用者資料, 金幣
                                        String token =
                                                AppUtil.checkMemberToken(variable.mContext);
                                        if (!"".equals(token)) {
                                            httpMemberCoin(token);
                                        }
                                    }
                                }
                                , null
                                , null
                                , msg);

                    }
                }
            };

    /**
     * Reply to httpGetActionCoin; the parsed list is stored even if it is null, and then
     * setItemData falls back to the items-only layout.
     */
    private HttpApiUtil.OnHttpApiFinishListener coinListener =
            new HttpApiUtil.OnHttpApiFinishListener() {

                @Override
                public void onFinish(String strResult, ApiHttpClient mApiHttpClient) {

                    AnalyzeJson analyzeJson =
                            new AnalyzeJson(variable.mContext, mApiHttpClient);
                    // Assigning listActionCoin switches both getCount and itemListener to the
                    // combined layout.
                    variable.listActionCoin = analyzeJson.analyzeJsonActionCoin(strResult,
                            variable.mContext.getString(R.string.api_get_action_coin));

                    // setItemData is only called from here, so the item rows stay empty until this
                    // reply arrives.
                    setItemData();
                }
            };

    /**
     * Uses the adapter only as a row factory, with no ListView, and adds rows straight into
     * itemLayout.
     */
    private void setItemData() {

        // Clearing first keeps a repeated reply from adding the rows twice.
        variable.itemLayout.removeAllViews();

        AdapterListView adapterListView = new AdapterListView();

        for (int i = 0; i < adapterListView.getCount(); i++) {
            // Passing a null convertView makes getView build a new row each time; a null return
            // means the row is hidden and is skipped.
            View v = adapterListView.getView(i, null, null);
            if (v != null) {
                variable.itemLayout.addView(v);
            }
        }
    }

    //取得金幣
    private HttpApiUtil.OnHttpApiFinishListener stockListener =
            new HttpApiUtil.OnHttpApiFinishListener() {

                // Reply to httpMemberCoin; stores the balance that dataListener and itemListener
                // compare against and shows it in the coin view.
                @Override
                public void onFinish(String strResult, ApiHttpClient mApiHttpClient) {

                    AnalyzeJson analyzeJson =
                            new AnalyzeJson(variable.mContext, mApiHttpClient);

                    if (analyzeJson.analyzeJsonMemberCoin(strResult,
                            variable.mContext.getString(R.string.api_member_coin))) {

                        String str = variable.mContext.getString(R.string.member_my_coin);

                        // If "point" is missing or not numeric, Integer.valueOf throws and the
                        // catch leaves both intCoin and the shown text unchanged.
                        try {
                            variable.intCoin = Integer.valueOf(analyzeJson.getValue("point"));
                            // Groups digits in threes. Example: 1234567 becomes "1,234,567" before
                            // being put into the member_my_coin format.
                            DecimalFormat sFormat = new DecimalFormat("###,###,###");
                            String coins = sFormat.format(variable.intCoin);
                            variable.coin.setText(String.format(str, coins));

                        } catch (Exception e) {
                        }

                    }
                }
            };

    /**
     * Maps positions to rows: action-coin rows come first, then every entry of the items array.
     */
    class AdapterListView extends BaseAdapter {

        @Override
        public int getCount() {
            if (variable.listActionCoin == null) {
                return variable.items.length;
            } else {
                // Example: 2 action coins and 3 items give 5 rows, numbered 0 to 4.
                return variable.listActionCoin.size() + variable.items.length;
            }
        }

        @Override
        public Object getItem(int i) {
            // The position itself is the item and its id; no data object is looked up.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){

            AdapterListView.ViewHolder viewHolder;

            if (convertView == null) {

                viewHolder = new AdapterListView.ViewHolder();

                // LayoutCoinView builds the row and must fill viewHolder.title and
                // viewHolder.icon, which are used right below.
                convertView = layout.setAdapterView(variable, viewHolder);

                convertView.setOnClickListener(itemListener);
                convertView.setTag(viewHolder);

            } else {

                viewHolder = (AdapterListView.ViewHolder) convertView.getTag();
            }

            // Recorded on every call so itemListener can tell which row was clicked.
            viewHolder.position = position;
            // Indexes icons directly by position, so the row count must stay within the five icons
            // listed in ClassVariable.
            viewHolder.icon.setBackgroundResource(variable.icons[position]);

            // Items-only layout: titles come straight from the items array, and none of its rows
            // are hidden.
            if (variable.listActionCoin == null) {

                viewHolder.title.setText(variable.items[position]);

            } else {

                // Positions below the list size are action-coin rows.
                if (position < variable.listActionCoin.size()) {

                    String format = variable.mContext.getString(R.string.member_action_format);
                    ItemActionCoin itemActionCoin = variable.listActionCoin.get(position);
                    // member_action_format takes the name and then the point value.
                    String itemName = String.format(format
                            , itemActionCoin.name, itemActionCoin.point);

                    SpannableString ss = new SpannableString(itemName);
                    // Colors the points text, assuming the format puts it one character after the
                    // name. Example: name "Share" (length 5) and point "50" color characters 6 to
                    // 7, which hold "50".
                    ss.setSpan(new ForegroundColorSpan(
                                    ContextCompat.getColor(variable.mContext, R.color.yellow3))
                            , itemActionCoin.name.length() + 1
                            , itemActionCoin.name.length() + 1 + itemActionCoin.point.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    viewHolder.title.setText(ss);

                    // Action rows with id "0" or "1" are shown only when AppUtil.isCheckFunction
                    // approves the code checked here; other ids are always shown.
                    if ("0".equals(itemActionCoin.id)) {
                        if (!AppUtil.isCheckFunction("11")) {
                            // Nulling convertView makes getView return null, so setItemData leaves
                            // this row out.
                            convertView = null;
                        }
                    } else if ("1".equals(itemActionCoin.id)) {
                        if (!AppUtil.isCheckFunction("12")) {
                            convertView = null;
                        }
                    }
                } else {

                    // Converts the position to an index into the parallel items and itemId arrays.
                    // Example: 2 action coins and position 3 give index 1.
                    int last = position - variable.listActionCoin.size();
                    viewHolder.title.setText(variable.items[last]);
                    // Each trailing row is hidden unless isCheckFunction approves its code from
                    // the itemId array.
                    if (!AppUtil.isCheckFunction(variable.itemId[last])) {
                        convertView = null;
                    }
                }
            }
            // Returns either the row or null; callers must handle null.
            return convertView;
        }

        /**
         * Holds the row's position and the title and icon views that getView sets.
         */
        public class ViewHolder {
            int position;
            TextView title;
            View icon;
        }
    }

    /**
     * Sets up shared state in order: context and resources, then layout views, then listeners,
     * then the network requests whose listeners use all of them.
     */
    void init(Context mContext, CoinView mCoinView, Fragment mFragment) {

        variable = new ClassVariable();

        variable.mContext = mContext;
        variable.mFragment = mFragment;

        variable.mCoinView = mCoinView;

        // items and itemId are read as parallel arrays, paired by the same index in getView.
        variable.items = variable.mContext.getResources().getStringArray(R.array.action_item);
        variable.itemId = variable.mContext.getResources().getStringArray(R.array.action_item_id);

        // Preferences read by itemListener for the is_member_login flag.
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        // Collects Facebook results; onActivityResult forwards to it, and the share dialog
        // registers shareCallBack on it.
        variable.callBack = CallbackManager.Factory.create();

        layout = new LayoutCoinView();
        layout.setView(variable);

        // Must follow layout.setView, because it attaches listeners to views the layout provides.
        initListenet();

        //取得動態金幣清單
        String token = AppUtil.checkMemberToken(variable.mContext);
        // Without a member token the action-coin list is never requested, so setItemData never
        // runs and no rows are built.
        if (!"".equals(token)) {
            httpGetActionCoin(token);
        }

        // The share link is requested whether or not the user is a member.
        httpGetFBLink();
    }

    //取得預測名單
    final void httpPredictionData(String token) {

        // Same request pattern as the other http methods, differing only in the API name resource
        // and the listener that gets the reply.
        HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);

        String apiUrl = variable.mContext.getString(R.string.api_prediction_data);

        AppUtil appUtil = new AppUtil();

        ItemResultMember itemResultMember = new ItemResultMember();
        // In each request the values pass through appUtil.addListValue in the same order: push
        // token, device UUID, the literal "A", then the member token if used. Each call returns
        // the value stored into the request field.
        itemResultMember.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        itemResultMember.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        itemResultMember.memberToken = appUtil.addListValue(token);

        //加密檢查碼
        itemResultMember.checksum = appUtil.doEncrypt(apiUrl);

        String values  = new Gson().toJson(itemResultMember);

        RequestParams params = new RequestParams();
        // The JSON body is encrypted with the API name as the second argument, and the API name
        // also goes in plain form as txid.
        params.put("data", AppUtil.Encrypt(values, apiUrl));
        params.put("txid", apiUrl);

        // The listener is set before the request starts, so the reply reaches dataListener.
        mHttpApiUtil.setOnHttpApiFinishListener(dataListener);
        mHttpApiUtil.httpRequestParams(
                variable.mContext.getString(R.string.server_domain)
                , params
                , true
                , false);
    }

    //取得FB連結
    private void httpGetFBLink() {

        // Uses ItemResultBase, which carries no member token, so this request needs no login.
        HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);

        String apiUrl = variable.mContext.getString(R.string.api_fb_link);

        AppUtil appUtil = new AppUtil();

        ItemResultBase itemResultBase = new ItemResultBase();
        itemResultBase.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        itemResultBase.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");

        //加密檢查碼
        itemResultBase.checksum = appUtil.doEncrypt(apiUrl);

        String values  = new Gson().toJson(itemResultBase);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(values, apiUrl));
        params.put("txid", apiUrl);

        // The reply goes to fblinkListener, which stores the link in shareLink.
        mHttpApiUtil.setOnHttpApiFinishListener(fblinkListener);
        mHttpApiUtil.httpRequestParams(
                variable.mContext.getString(R.string.server_domain)
                , params
                , true
                , false);
    }

    //取得分享賺金幣
    private void httpShareRecode(String member_token) {

        // Called only from shareCallBack.onSuccess; the reply goes to shareListener.
        HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);

        String apiUrl = variable.mContext.getString(R.string.api_share_recode);

        AppUtil appUtil = new AppUtil();

        ItemResultMember itemResultMember = new ItemResultMember();
        itemResultMember.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        itemResultMember.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        // The member token passed in by shareCallBack is added last, after the literal "A".
        itemResultMember.memberToken = appUtil.addListValue(member_token);

        //加密檢查碼
        itemResultMember.checksum = appUtil.doEncrypt(apiUrl);

        String values  = new Gson().toJson(itemResultMember);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(values, apiUrl));
        params.put("txid", apiUrl);

        mHttpApiUtil.setOnHttpApiFinishListener(shareListener);
        mHttpApiUtil.httpRequestParams(
                variable.mContext.getString(R.string.server_domain)
                , params
                , true
                , false);
    }

    //取得動態金幣清單
    private void httpGetActionCoin(String token) {

        // Called from init; coinListener gets the reply and builds the item rows.
        HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);

        String apiUrl = variable.mContext.getString(R.string.api_get_action_coin);

        AppUtil appUtil = new AppUtil();

        ItemResultMember itemResultMember = new ItemResultMember();
        itemResultMember.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        itemResultMember.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        itemResultMember.memberToken = appUtil.addListValue(token);

        //加密檢查碼
        itemResultMember.checksum = appUtil.doEncrypt(apiUrl);

        String values  = new Gson().toJson(itemResultMember);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(values, apiUrl));
        params.put("txid", apiUrl);

        mHttpApiUtil.setOnHttpApiFinishListener(coinListener);
        mHttpApiUtil.httpRequestParams(
                variable.mContext.getString(R.string.server_domain)
                , params
                , true
                , false);

    }

    //取得開戶賺金幣
    final void httpAccountCoin(String member_token) {

        // Called when a logged-in member taps the account-opening row; the reply goes to
        // accountListener.
        HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);

        String apiUrl = variable.mContext.getString(R.string.api_account_recode);

        AppUtil appUtil = new AppUtil();

        ItemResultMember itemResultMember = new ItemResultMember();
        itemResultMember.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        itemResultMember.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        itemResultMember.memberToken = appUtil.addListValue(member_token);

        //加密檢查碼
        itemResultMember.checksum = appUtil.doEncrypt(apiUrl);

        String values  = new Gson().toJson(itemResultMember);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(values, apiUrl));
        params.put("txid", apiUrl);

        mHttpApiUtil.setOnHttpApiFinishListener(accountListener);
        mHttpApiUtil.httpRequestParams(
                variable.mContext.getString(R.string.server_domain)
                , params
                , true
                , false);
    }

    /**
     * Refreshes the balance one second after resume instead of at once.
     */
    void onResume() {
        handler.postDelayed(runnable, 1000);
    }

    void onPause() {
        // Removes a refresh still pending, so none runs while the screen is paused.
        handler.removeCallbacks(runnable);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callBack is set in init, so this check only matters if results arrive before init has
        // run.
        if (variable.callBack != null) {
            variable.callBack.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Attaches clicks to the coin text and the lottery view, which both log a click and open a
     * screen.
     */
    private void initListenet() {

        //金幣記錄
        variable.coin.setOnClickListener(v -> {

            //送資料給fridge
            FridgeUtil fridgeUtil = new FridgeUtil(variable.mContext);
            // Tapping the balance opens the coin history screen.
            fridgeUtil.sandFridgeData("click", "gold", "金幣紀錄", "");

            Intent intentHistory = new Intent(variable.mContext, ActivityCoinHistery.class);
            variable.mContext.startActivity(intentHistory);
        });

       //抽獎
        variable.lottery.setOnClickListener(v -> {

            //送資料給fridge
            FridgeUtil fridgeUtil = new FridgeUtil(variable.mContext);
            // Tapping the lottery view opens the lottery screen.
            fridgeUtil.sandFridgeData("click", "lottery", "我要抽獎", "");

            Intent intentLottery = new Intent(variable.mContext, ActivityLottery.class);
            variable.mContext.startActivity(intentLottery);
        });
    }

    //取得金幣
    private void httpMemberCoin(String token) {

        // Called from the resume runnable and after reward dialogs are dismissed; stockListener
        // gets the reply and updates intCoin.
        HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);

        String apiUrl = variable.mContext.getString(R.string.api_member_coin);

        AppUtil appUtil = new AppUtil();

        ItemResultMember itemResultMember = new ItemResultMember();
        itemResultMember.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        itemResultMember.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        itemResultMember.memberToken = appUtil.addListValue(token);

        //加密檢查碼
        itemResultMember.checksum = appUtil.doEncrypt(apiUrl);

        String values  = new Gson().toJson(itemResultMember);

        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(values, apiUrl));
        params.put("txid", apiUrl);

        // stockListener is the only place that changes intCoin.
        mHttpApiUtil.setOnHttpApiFinishListener(stockListener);
        mHttpApiUtil.httpRequestParams(
                variable.mContext.getString(R.string.server_domain)
                , params
                , true
                , false);
    }

    /**
     * Plain state holder whose fields are filled by init, the layout and the reply listeners.
     */
    class ClassVariable {

        Context mContext;
        Fragment mFragment;

        /**
         * Starts empty; the share row ignores clicks until fblinkListener stores a link.
         */
        String shareLink = "";

        CallbackManager callBack;
        SharedPreferences mPrefs;

        CoinView mCoinView;

        String[] items;
        String[] itemId;
        /**
         * Row icons indexed by adapter position; their order follows the positions itemListener
         * uses in the action-list layout.
         */
        int[] icons = {
                R.mipmap.icon_share
                , R.mipmap.btn_coin
                , R.mipmap.icon_devil
                , R.mipmap.icon_write
                , R.mipmap.icon_dailymission
        };

        /**
         * Defaults to 0 until stockListener parses the first balance.
         */
        int intCoin;

        TextView coin;

        LinearLayout lottery;

        ListView mListView;
        LinearLayout itemLayout;

        /**
         * Null means the action list has not arrived; it decides which layout getCount, getView
         * and itemListener use.
         */
        List<ItemActionCoin> listActionCoin;
    }
}
