/*
 * Home screen view built on LayoutHomeView. init creates the shared ClassVariable and fills in the
 * preferences and the cell click handler. It then lets setView build the layout into that object,
 * wires the avatar and logout buttons, and shows the stored avatar. A tap on a cell maps the
 * tapped view's tag to an entry of listItem and routes that entry's id through gotoFunction.
 * onResume re-reads the chosen character and opens any page pending in AppApplication.pushType.
 * When a member token exists, it also fetches the unread count over HTTP into the badge.
 */
package com.solrator.mazustock.object.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityMember;
import com.solrator.mazustock.activity.ActivityNotice;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.Constant;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.util.List;

/**
 * 作用：首頁的功能按鈕、頭像、登出與未讀數
 */
@SuppressWarnings("ALL")
public class InitHomeView extends LayoutHomeView {

    /**
     * Created once per instance in init; holds every view and value that this class and
     * LayoutHomeView both use.
     */
    private ClassVariable variable;

    public InitHomeView(Context context) {
        super(context);
        init(context);
    }

    public InitHomeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * mPrefs and clickListener must be set before setView, which reads the first and hands the
     * second to every grid cell.
     */
    private void init(Context context) {
        mContext = context;
        variable = new ClassVariable();
        variable.mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        // Each cell's tag must be an Integer index into listItem. A non-Integer tag throws
        // ClassCastException, and an index out of range throws IndexOutOfBoundsException.
        variable.clickListener = v -> gotoFunction(variable.listItem.get((int) v.getTag()).id);

        setView(variable);

        //會員頭像
        variable.userButton.setOnClickListener(v -> ((Activity) mContext)
                .startActivityForResult(new Intent(mContext, ActivityMember.class), Constant.MEMBER_REQUEST));
        //登出
        variable.logoutButton.setOnClickListener(v -> AppUtil.AppLogout(mContext));

        // Runs after setView, so that userButton already exists.
        updateUserImage();
    }

    /**
     * Ids 0 to 12 are AppUtil.gotoPage's pages; 13 to 18 are the tiles only home offers.
     */
    private void gotoFunction(String id) {
        // Any id other than 13 to 18, including an unknown one, falls through to default.
        switch (id) {
            case "13":
                AppUtil.gotoOrder(mContext, "");
                break;
            case "14":
                AppUtil.gotoEntrustApp(mContext);
                break;
            case "15":
                AppUtil.gotoHnfhncUrl(mContext);
                break;
            case "16":
                AppUtil.gotoHuananFutureUrl(mContext);
                break;
            case "17":
                AppUtil.gotoHuananEntrustIAUrl(mContext);
                break;
            case "18":
                mContext.startActivity(new Intent(mContext, ActivityNotice.class));
                break;
            default:
                // pushType is the hand-off to gotoPage; onResume also calls gotoPage whenever
                // pushType is not empty.
                AppApplication.pushType = id;
                AppUtil.gotoPage(mContext);
                break;
        }
    }

    public void onResume() {
        // The character may have been changed in the settings.
        int character = variable.mPrefs.getInt("character", 0);
        // Values other than 0 to 3 leave the previous icon in place. A missing key reads as 0,
        // which picks the first image.
        if (character == 0) variable.icon.setImageResource(R.mipmap.ch_matsu);
        if (character == 1) variable.icon.setImageResource(R.mipmap.ch_fortunegod);
        if (character == 2) variable.icon.setImageResource(R.mipmap.ch_robot);
        if (character == 3) variable.icon.setImageResource(R.mipmap.ch_sheep);

        // A deep link or a tapped push left the page to open.
        if (!"".equals(AppApplication.pushType)) {
            AppUtil.gotoPage(mContext);
        }

        // An empty token skips the count request, so the badge keeps its last state.
        String token = AppUtil.checkMemberToken(mContext, false);
        if (!"".equals(token)) {
            httpGetPushCount(token);
        }
    }

    public void onPause() {
        // Nothing runs while home is hidden; onResume reloads what may have changed.
    }

    /**
     * Called when the member page returns RESULT_OK after an avatar upload.
     */
    public void updateUserImage() {
        String url = variable.mPrefs.getString("member_image", "");
        // With no stored URL the button keeps whatever image it had, but the next step still makes
        // it visible.
        if (!"".equals(url)) {
            // A zero corner radius combined with setRoundAsCircle crops the avatar to a circle.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
            roundingParams.setRoundAsCircle(true);
            variable.userButton.getHierarchy().setRoundingParams(roundingParams);
            variable.userButton.setImageURI(url);
        }
        variable.userButton.setVisibility(View.VISIBLE);
    }

    private void httpGetPushCount(String token) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
        String txid = mContext.getString(R.string.api_push_count);
        AppUtil appUtil = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        // The four addListValue calls run on one AppUtil before doEncrypt, in this fixed order:
        // push token, device UUID, the literal "A" and the member token. "A" goes through
        // addListValue but is not stored on item.
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(token);
        item.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        // The whole item is serialised by Gson and encrypted with txid. txid is also sent as its
        // own plain parameter.
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item), txid));
        params.put("txid", txid);
        httpApiUtil.setOnHttpApiFinishListener((value, httpClient) -> {
            AnalyzeJson analyzeJson = new AnalyzeJson(mContext, httpClient);
            // The badge exists only when the grid holds the item with id "6".
            if (variable.count == null || !analyzeJson.analyzeJsonPushCount(value, txid)) return;
            // A missing or non-numeric count throws inside the try and is swallowed, so the badge
            // keeps its previous text and visibility.
            try {
                // Counts above 99 show "99"; 0 hides the badge.
                int count = Integer.valueOf(analyzeJson.getValue("count"));
                variable.count.setText(count > 99 ? "99" : String.valueOf(count));
                variable.count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            } catch (Exception ignore) {}
        });
        // No progress dialog and no error alert: the badge is refreshed quietly.
        httpApiUtil.httpRequestParams(mContext.getString(R.string.server_domain), params, false, true);
    }

    /**
     * Shared with LayoutHomeView, which creates the views and fills listItem and intPosition.
     */
    class ClassVariable {
        SharedPreferences mPrefs;
        View.OnClickListener clickListener;
        LinearLayout layout1, layout2, layout3, layout4, layout5;
        List<LayoutHomeView.ItemFunc> listItem;
        int intPosition;
        /**
         * Stays null when setView creates no badge cell; the HTTP callback checks for that before
         * using it.
         */
        TextView count;
        ImageView icon;
        SimpleDraweeView userButton;
        Button logoutButton;
    }
}
