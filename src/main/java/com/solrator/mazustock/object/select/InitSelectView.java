/*
 * Drives a character-selection screen. init puts the context, preferences and character names into
 * a ClassVariable, has LayoutSelectView build the views, wires the OK button and, given a member
 * token, asks the server for the member's current character. The grid is filled only by
 * setGridItem, which is called from that response or from a tap on an item, so until one of those
 * happens it stays empty. Pressing OK sends the chosen character; on success the choice is saved
 * and the screen either opens ActivityHome or finishes.
 */
package com.solrator.mazustock.object.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityHome;
import com.solrator.mazustock.domain.result.ItemResultCharacter;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

public class InitSelectView {

    /**
     * State shared by this class and LayoutSelectView; because it is an inner class, its click
     * listener can reach the outer layout and variable fields.
     */
    class ClassVariable{
        Context mContext;
        SharedPreferences mPrefs;
        TitleView mTitleView;
        SelectView mSelectView;
        Button select;
        LinearLayout contentLayout;
        GridLayout glayout;
        String[] titleArray;
        /**
         * Images are paired with titleArray by position, so the image at index i goes with the
         * name at index i.
         */
        int[] imageArray = new int[]{R.mipmap.ch_matsu,R.mipmap.ch_fortunegod,
                R.mipmap.ch_robot,R.mipmap.ch_sheep};
        /**
         * Zero-based index of the chosen character; the server uses a one-based imageType, so
         * index 0 is sent as 1.
         */
        int intSelect = 0;
        /**
         * When true, a successful save opens ActivityHome; otherwise the hosting Activity is
         * finished.
         */
        boolean goNext;

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each grid item's tag holds its index, set in LayoutSelectView; the whole grid is
                // rebuilt so the highlight moves to the tapped item.
                intSelect = (int)view.getTag();
                layout.setGridItem(variable);
            }
        };
    }

    private LayoutSelectView layout;
    private ClassVariable variable;

    void init(Context mContext,SelectView mSelectView,boolean goNext){
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mSelectView = mSelectView;
        variable.goNext = goNext;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData,0);
        variable.titleArray = variable.mContext.getResources().getStringArray(R.array.character_name);

        layout = new LayoutSelectView();
        // setView must run before initListener and setTitle, because it creates the select button
        // and the title view they use.
        layout.setView(variable);

        initListener();
        variable.mTitleView.setTitle(variable.mContext.getString(R.string.character_select));

        String member_token = AppUtil.checkMemberToken(variable.mContext);
        if (!"".equals(member_token)) {
            httpGetCharacter(member_token);
        }
    }

    private void httpGetCharacter(String member_token){
        HttpApiUtil notice = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_character_data);
        AppUtil appUtil = new AppUtil();
        ItemResultMember item = new ItemResultMember();
        // Each value passes through the same AppUtil instance, including a literal "A" whose
        // return is dropped, before doEncrypt builds the checksum from txid; the item's JSON is
        // then encrypted with txid and sent with txid beside it.
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(member_token);
        item.checksum = appUtil.doEncrypt(txid);
        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item), txid));
        params.put("txid", txid);
        notice.setOnHttpApiFinishListener(selectListener);
        notice.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }


    private HttpApiUtil.OnHttpApiFinishListener selectListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String response, ApiHttpClient client) {
            AnalyzeJson analyze = new AnalyzeJson(variable.mContext, client);
            if(analyze.analyzeJsonCharacterData(response, variable.mContext.getString(R.string.api_character_data))){
                if(!"".equals(analyze.getValue("imageType"))){
                    try {
                        // imageType is one-based: "3" gives index 2, the third character; a value
                        // that isn't an integer falls back to 0.
                        variable.intSelect = Integer.valueOf(analyze.getValue("imageType"))-1 ;
                    }catch (Exception e){
                        variable.intSelect = 0;
                    }
                }
                // Runs only when the response parses, so this is the first point at which the grid
                // gets items.
                layout.setGridItem(variable);
            }
        }
    };

    private void initListener(){
        variable.select.setOnClickListener(view ->{
            String member_token = AppUtil.checkMemberToken(variable.mContext);
            if (!"".equals(member_token)) {
                httpSandCharacter(member_token);
            }
        });
    }

    private void httpSandCharacter(String member_token) {
        HttpApiUtil notice = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_character_sand);
        AppUtil appUtil = new AppUtil();
        ItemResultCharacter item = new ItemResultCharacter();
        item.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        item.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        item.memberToken = appUtil.addListValue(member_token);
        // Same field order as httpGetCharacter plus imageType, which is the selection converted
        // back to one-based.
        item.imageType = appUtil.addListValue(String.valueOf(variable.intSelect+1));
        item.checksum = appUtil.doEncrypt(txid);
        RequestParams params = new RequestParams();
        params.put("data", AppUtil.Encrypt(new Gson().toJson(item), txid));
        params.put("txid", txid);
        notice.setOnHttpApiFinishListener(sandListener);
        notice.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    private HttpApiUtil.OnHttpApiFinishListener sandListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String response, ApiHttpClient client) {
            AnalyzeJson analyze = new AnalyzeJson(variable.mContext, client);
            if(analyze.analyzeJsonSand(response, variable.mContext.getString(R.string.api_character_sand))){
                SharedPreferences.Editor mEditor = variable.mPrefs.edit();
                // commit writes synchronously, so the saved choice is stored before the screen
                // changes.
                mEditor.putInt("character",variable.intSelect);
                mEditor.commit();
                // The else branch casts the context to Activity, so with goNext false the view
                // must have been created with an Activity context.
                if(variable.goNext) {
                    // If an ActivityHome is already in the task, CLEAR_TOP with SINGLE_TOP reuses
                    // it and removes the activities above it instead of stacking a new one.
                    Intent intent = new Intent(variable.mContext, ActivityHome.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    variable.mContext.startActivity(intent);
                }else{
                    ((Activity) variable.mContext).finish();
                }
            }
        }
    };



}
