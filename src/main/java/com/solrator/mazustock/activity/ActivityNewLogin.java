/*
 * Entry point for the login flow that also handles incoming deep links. transitions reads the
 * launch URI. A custom-scheme link carries JSON whose type is stored in AppApplication.pushType.
 * Any other URI supplies member data that is saved to shared preferences before gotoLinePage opens
 * the matching feature screen. LoginView.gotoPage is then told whether the custom-scheme path
 * succeeded.
 */
package com.solrator.mazustock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemSchemeType;
import com.solrator.mazustock.object.login_new.LoginView;
import com.google.gson.Gson;
import com.project.util.resolution.SetResolution;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@SuppressWarnings("ALL")
public class ActivityNewLogin extends BaseActivity {
    LoginView loginView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);

        loginView = (LoginView) findViewById(R.id.login_view);

        transitions();
    }

    private void transitions() {
        boolean isLine = false;
        Uri stockUri = getIntent().getData();
        if (stockUri != null) {
            String linkUrl = "";
            try {
                // The whole URI is decoded before matching, so percent-encoded JSON becomes
                // readable; if decoding throws, linkUrl stays empty and the URI is handled by the
                // query-parameter branch below.
                linkUrl = URLDecoder.decode(stockUri.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (linkUrl.contains("huananmazustock://")) {
                // After the scheme is removed, the rest must parse as ItemSchemeType JSON; a parse
                // failure is ignored and isLine stays false.
                linkUrl = linkUrl.replace("huananmazustock://", "");
                if (!"".equals(linkUrl)) {
                    try {
                        AppApplication.pushType = new Gson().fromJson(linkUrl, ItemSchemeType.class).type;
                        isLine = true;
                    } catch (Exception e) {

                    }
                }

            } else {
                // Any URI without the custom scheme is read for token, uuid, page, name and
                // account; an absent parameter comes back null, and putString with null removes
                // that key.
                Uri uri = Uri.parse(stockUri.toString());
                String token = uri.getQueryParameter("token");
                String uuid = uri.getQueryParameter("uuid");
                String page = uri.getQueryParameter("page");
                String name = uri.getQueryParameter("name");
                String account = uri.getQueryParameter("account");

                SharedPreferences preferences = getSharedPreferences(SetResolution.UserData, MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("member_token", token);
                editor.putString("member_uuid", uuid);
                editor.putString("member_name", name);
                editor.putString("member_account", account);
                editor.putString("member_type", "line");
                // commit writes synchronously, so the member data is stored before the target
                // screen starts.
                editor.commit();

                gotoLinePage(page);
            }
        }
        // Runs on every launch, including after gotoLinePage has called finish.
        loginView.gotoPage(isLine);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Maps page "1" to "9" to feature screens; a null page returns without finishing, while any
     * other unmatched value starts nothing but still finishes this activity.
     */
    private void gotoLinePage(String page) {
        if (page == null)
            return;

        Intent intent = null;
        switch (page) {
            case "1":
                // 神算
                intent = new Intent(ActivityNewLogin.this, ActivityFortune.class);
                break;
            case "2":
                // 集賦
                intent = new Intent(ActivityNewLogin.this, ActivityDiy.class);
                break;
            case "3":
                // 模式
                intent = new Intent(ActivityNewLogin.this, ActivityAI.class);
                break;
            case "4":
                // 池客
                intent = new Intent(ActivityNewLogin.this, ActivityPool.class);
                break;
            case "5":
                // 影佳
                intent = new Intent(ActivityNewLogin.this, ActivityVideo.class);
                break;
            case "6":
                // 訊息
                intent = new Intent(ActivityNewLogin.this, ActivityPush.class);
                break;
            case "7":
                // 研究
                intent = new Intent(ActivityNewLogin.this, ActivityResearch.class);
                break;
            case "8":
                // 任務
                intent = new Intent(ActivityNewLogin.this, ActivityMission.class);
                break;
            case "9":
                // 投票
                intent = new Intent(ActivityNewLogin.this, ActivityVote.class);
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
        // Finishing removes the login screen, so pressing back from the opened feature does not
        // return to it.
        finish();
    }
}
