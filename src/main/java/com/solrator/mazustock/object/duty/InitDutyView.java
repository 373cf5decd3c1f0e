/*
 * Builds and drives the content of a DutyView. init puts the context, host view and user-data
 * preferences into one shared ClassVariable and hands it to LayoutDutyView, which creates the
 * button and web view. Only then does init wire the button's click. setGoNext sets the button
 * label and mode, then POSTs a form-encoded device payload to the given or default URL. It must
 * run after init, because it uses the views that the layout created.
 */
package com.solrator.mazustock.object.duty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivitySelect;
import com.solrator.mazustock.utils.AppUtil;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;
import com.project.util.web.EscapeWebView;

import java.io.UnsupportedEncodingException;

public class InitDutyView {

    /**
     * Holds the state shared between this class and LayoutDutyView. The layout fills in ok and
     * mWebView, and goNext decides what the button does.
     */
    class ClassVariable {
        Context mContext;
        DutyView mDutyView;
        SharedPreferences mPrefs;
        EscapeWebView mWebView;
        Button ok;
        boolean goNext;
    }

    private ClassVariable variable;
    private LayoutDutyView layout;

    /**
     * The steps run in order: the layout needs mContext, mDutyView and mPrefs to be set first, and
     * initListener needs the ok button that setView creates.
     */
    void init(Context mContext, DutyView mDutyView) {
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mDutyView = mDutyView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Activity.MODE_PRIVATE);

        layout = new LayoutDutyView();
        layout.setView(variable);

        initListener();
    }

    //傳送資料
    private String getPostData(){
        // Builds a form-encoded body of four fields plus a checksum, joined by "&". The device
        // UUID comes from the context, and the device type is fixed at "a".
        StringBuilder postData = new StringBuilder();
        AppUtil app = new AppUtil();

        postData.append("deviceToken=").append(app.addListValue(""))  //設備推播系統 識別id 值
                .append("&").append("deviceUUID="). append(app.addListValue(Utils.getMacUUID(variable.mContext)))  //設備UUID 識別id 值
                .append("&").append("deviceType="). append(app.addListValue("a")) //設備類型
                .append("&").append("memberToken="). append(app.addListValue("")) //會員識別id 值
                .append("&").append("checksum="). append(app.doEncrypt(""));

        return postData.toString();
    }

    /**
     * Encodes content in the named charset. A null content, or a null or empty charset, throws
     * IllegalArgumentException.
     */
    private byte[] getBytes(String content, String charset) {
        if (content == null) {
            throw new IllegalArgumentException("data may not be null");
        }
        if ((charset == null) || (charset.length() == 0)) {
            throw new IllegalArgumentException("charset may not be null or empty");
        }

        // If the charset is not supported, it falls back to the platform default encoding instead
        // of failing.
        try {
            return content.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return content.getBytes();
        }
    }

    /**
     * goNext true labels the button "agree", and the click then opens ActivitySelect. False labels
     * it "ok", and the click only closes the screen.
     */
    void setGoNext(boolean goNext, String url) {
        variable.goNext = goNext;
        if (variable.goNext) {
            variable.ok.setText(R.string.duty_agree);
        } else {
            variable.ok.setText(R.string.duty_ok);
        }
        // A null or empty url falls back to the url_duty string resource, so the web view always
        // gets a target.
        if (url == null || url.isEmpty()) url = variable.mContext.getString(R.string.url_duty);
        // The page is loaded by a POST carrying the device payload encoded as UTF-8, not by a
        // plain GET.
        variable.mWebView.postUrl(url, getBytes(getPostData(), "UTF-8"));
    }

    /**
     * The listener reads goNext at click time, so a later setGoNext call changes the button's
     * behaviour without rewiring it.
     */
    private void initListener() {
        variable.ok.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In agree mode it starts ActivitySelect with go_next=true and a fade transition
                // before finishing. In both modes the host, which is cast to Activity, is
                // finished.
                if (variable.goNext) {
                    Intent intent = new Intent(variable.mContext, ActivitySelect.class);
                    intent.putExtra("go_next", true);
                    variable.mContext.startActivity(intent);
                    ((Activity)variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
                }
                ((Activity)variable.mContext).finish();
            }
        });
    }

    /**
     * Pauses the web view. DutyView.onPause is the only caller.
     */
    void onPause() {
        variable.mWebView.onPause();
    }

    void onResume() {
        variable.mWebView.onResume();
    }
}
