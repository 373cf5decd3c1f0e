/*
 * Adds selection and submission behaviour to the sticks picker built by its parent. Tapping a card
 * stores the matching code from types in type and recolours every card, so only the tapped one
 * shows the selected style. Tapping the bottom button either shows an alert that nothing is chosen
 * or, for a member with a token, sends the chosen code to the server. When the server returns a
 * result of "0", it notifies the registered StickListener. The parent constructor has already
 * built layouts and sand by the time init runs here.
 */
package com.solrator.mazustock.object.fortune_new.sticks;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemResponseBase;
import com.solrator.mazustock.domain.result.ItemResultPreference;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

/**
 * Fortune Sticks View
 */
public class FortuneSticksView extends FortuneSticksLayout {
    private StickListener listener;

    public void setStickListener(StickListener listener) {
        this.listener = listener;
    }

    public interface StickListener{
        void onSticksFinish();
    }

    /**
     * Null until a card is tapped; the bottom button checks it to choose between the alert and the
     * request.
     */
    private String type;

    public FortuneSticksView(Context context) {
        super(context);
        init();
    }

    public FortuneSticksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        initListener();
    }

    private void initListener(){
        // Relies on getBtn's child order: index 1 is the overlay Button and index 0 is the label.
        for (int i = 0; i < layouts.size(); i++) {
            RelativeLayout rl = layouts.get(i);
            Button btn = (Button) rl.getChildAt(1);
            btn.setOnClickListener((view) -> {
                // The tag is the card's position. Tapping the third card gives a = 2, so type
                // becomes types[2], which is "C".
                Integer a = (Integer) view.getTag();
                type = types[a];
                for (int i1 = 0; i1 < layouts.size(); i1++) {
                    RelativeLayout modifyRL = layouts.get(i1);
                    TextView modifyTV = (TextView) modifyRL.getChildAt(0);
                    // a is unboxed for this comparison, so it compares index values, not Integer
                    // identity.
                    if (a == i1) {
                        modifyRL.setBackgroundResource(R.drawable.bg_sticks_click);
                        modifyTV.setTextColor(Color.WHITE);
                    } else {
                        modifyRL.setBackgroundResource(R.drawable.bg_sticks_unclick);
                        modifyTV.setTextColor(Color.BLACK);
                    }
                }
            });
        }
        sand.setOnClickListener((view) -> {
            if (type == null){
                AlertDialog alert = new AlertDialog();
                alert.showAlartDialog(mContext, mContext.getString(R.string.alert_button_ok),
                        (view1) -> alert.dismiss(), null, null,
                        mContext.getString(R.string.alert_sticks_empty));
            } else {
                String memberToken = AppUtil.checkMemberToken(mContext);
                // When checkMemberToken returns an empty string, no request is sent and the tap
                // has no further effect.
                if (!"".equals(memberToken)){
                    httpSetPreference(memberToken, (result, httpClient) -> {
                        ItemResponseBase itemBase = new AnalyzeJson(mContext, httpClient).
                                analyzeJsonObject(result, mContext.getString(R.string.api_set_preference), ItemResponseBase.class);
                        // onSticksFinish fires only when parsing returned an object, its result
                        // field is "0" and a listener has been set.
                        if (itemBase != null && "0".equals(itemBase.result) && listener != null){
                            listener.onSticksFinish();
                        }
                    });
                }
            }
        });
    }

    public void setTitleData(String data){
        // data must not be null, since equals is called on it. A match clears the title; any other
        // value restores the default single-choice title.
        if (data.equals("更換您的投資屬性")){
            title.setText("");
        } else {
            title.setText(mContext.getResources().getString(R.string.fortune_sticks_title_single_choice));
        }
    }

    /**
     * The listener parameter shadows the StickListener field, so this method wires the HTTP
     * completion callback, not the sticks listener.
     */
    private void httpSetPreference(String memberToken, HttpApiUtil.OnHttpApiFinishListener listener){
        HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
        String api = mContext.getString(R.string.api_set_preference);
        AppUtil appUtil = new AppUtil();
        ItemResultPreference preference = new ItemResultPreference();
        // Each field takes the value returned by addListValue on one AppUtil instance, and
        // doEncrypt is called on that instance only after every value has been passed in.
        preference.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        preference.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
        appUtil.addListValue("A");
        preference.memberToken = appUtil.addListValue(memberToken);
        preference.type = appUtil.addListValue(type);
        preference.checksum = appUtil.doEncrypt(api);
        Log.d("WEI", api);
        RequestParams params = new RequestParams();
        // The body is the Gson JSON of the preference, encrypted with the API name as the second
        // argument and sent with that same name as txid.
        params.put("data", AppUtil.Encrypt(new Gson().toJson(preference), api));
        params.put("txid", api);
        httpApiUtil.setOnHttpApiFinishListener(listener);
        httpApiUtil.httpRequestParams(mContext.getString(R.string.server_domain), params, true, false);
    }
}
