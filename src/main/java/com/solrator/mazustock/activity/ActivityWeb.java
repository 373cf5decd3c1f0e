/*
 * Opens a URL passed by intent inside an EscapeWebView, or hands it to ActivityPdfReader when it
 * points at a PDF. The intent's extras (id, title, URL, login and order flags) are copied to
 * fields, saved in onSaveInstanceState and reread in onCreate, so a recreated activity can load
 * the same page. How the page is requested depends on the flags: order pages post their own query
 * string, login pages post device and member data built by getPostData, and the rest are plain GET
 * loads.
 */
package com.solrator.mazustock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.utils.AppUtil;
import com.project.util.Utils;
import com.project.util.web.EscapeWebView;

import java.io.UnsupportedEncodingException;

public class ActivityWeb extends BaseActivity {
    private Context         mContext;
    private EscapeWebView   mEscapeWebView;
    private TitleView       mTitleView;

    // 초기화 관련 변수
    private String strId;
    private String strTitle;
    private String strUrl;
    /**
     * Defaults to true when the extra is absent, so pages are posted with login data unless the
     * caller opts out.
     */
    private boolean checkLogin;
    private boolean isOrder;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match the intent extra names, so onCreate reads both sources with the same names.
        outState.putString("item_id",strId);
        outState.putString("title_string",strTitle);
        outState.putString("url_string",strUrl);
        outState.putBoolean("check_login",checkLogin);
        outState.putBoolean("order",isOrder);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        this.setContentView(R.layout.activity_web);

        if (savedInstanceState == null) {
            strId = getIntent().getStringExtra("item_id");
            strTitle = getIntent().getStringExtra("title_string");
            strUrl = getIntent().getStringExtra("url_string");

            checkLogin = getIntent().getBooleanExtra("check_login",true);
            isOrder = getIntent().getBooleanExtra("order",false);
        } else {
            strId = savedInstanceState.getString("item_id","");
            strTitle = savedInstanceState.getString("title_string","");
            strUrl = savedInstanceState.getString("url_string","");

            checkLogin = savedInstanceState.getBoolean("check_login",true);
            isOrder = getIntent().getBooleanExtra("order",false);
        }

        this.mTitleView = (TitleView) this.findViewById(R.id.web_title_view);
        this.mEscapeWebView = (EscapeWebView) this.findViewById(R.id.web_escape_webview);
        this.mEscapeWebView.setProgressLayout(R.layout.view_progress);
        this.mEscapeWebView.setOnGotoPdfReaderListener(pdfReaderListener);

        // A missing or empty title falls back to the default title string.
        if (strTitle == null || "".equals(strTitle)) {
            this.mTitleView.setTitle(this.getString(R.string.defult_title));
        } else {
            this.mTitleView.setTitle(strTitle);
        }

        // Without a URL nothing is loaded and only the title shows.
        if(strUrl == null) return;

        // Any URL containing ".pdf" goes to the PDF reader, except Google Drive addresses, which
        // the web view loads itself; this check runs before the order and login cases, so those
        // flags do not apply to PDF links.
        if(strUrl.contains(".pdf") && !strUrl.startsWith("https://drive.google.com/")){
            this.gotoPDF(strUrl);
        } else {
            if (isOrder) {
                // For example "host/pay?item=3&qty=1" splits into "host/pay" and "item=3&qty=1",
                // and the second part is posted as the UTF-8 body; a URL with no '?' gives one
                // element and is loaded with GET.
                String[] list = strUrl.split("\\?");
                if(list.length == 1) this.mEscapeWebView.loadUrl(strUrl);
                else this.mEscapeWebView.postUrl(list[0], getBytes(list[1],"UTF-8"));
            } else if (checkLogin) {
                this.mEscapeWebView.postUrl(strUrl, getBytes(getPostData(),"UTF-8"));
            } else {
                this.mEscapeWebView.loadUrl(strUrl);
            }
        }
    }

    /**
     * Builds a form-encoded body of id, device identifiers, member token and checksum, each value
     * passed through addListValue; the member token is fetched only when checkLogin is set and
     * stays empty otherwise.
     */
    private String getPostData(){
        String token = "";
        AppUtil appUtil = new AppUtil();
        if(checkLogin) token = AppUtil.checkMemberToken(this);
        return    "id=" + appUtil.addListValue(strId)
                    + "&deviceToken=" + appUtil.addListValue("")
                    + "&deviceUUID=" + appUtil.addListValue(Utils.getMacUUID(this))
                    + "&deviceType=" + appUtil.addListValue("a")
                    + "&memberToken=" + appUtil.addListValue(token)
                    + "&checksum=" + appUtil.doEncrypt("");
    }

    /**
     * Rejects null data and a null or empty charset with IllegalArgumentException; an unknown
     * charset name falls back to the platform default encoding instead of failing.
     */
    private byte[] getBytes(final String data, final String charset) {
        if (data == null) {
            throw new IllegalArgumentException("data may not be null");
        }
        if (charset == null || charset.length() == 0) {
            throw new IllegalArgumentException("charset may not be null or empty");
        }
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }

    /* 생명주기 */
    @Override
    protected void onPause() {
        super.onPause();
        this.mEscapeWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mEscapeWebView.onResume();
    }

    /**
     * Routes PDF links reported by the web view to the same gotoPDF path used at start-up.
     */
    private EscapeWebView.OnGotoPdfReaderListener pdfReaderListener = new EscapeWebView.OnGotoPdfReaderListener() {
        @Override
        public void onGoto(String url) {
            gotoPDF(url);
        }
    };

    /**
     * Starts ActivityPdfReader with the current title and the given URL, then finishes this
     * activity so Back returns past the web screen.
     */
    private void gotoPDF(String url){
        Intent intent = new Intent(mContext, ActivityPdfReader.class);
        intent.putExtra("title_string", strTitle);
        intent.putExtra("url_string", url);
        mContext.startActivity(intent);
        ((Activity)mContext).finish();
    }
}
