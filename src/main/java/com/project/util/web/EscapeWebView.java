/*
 * Rewrites URLs before loading them: links containing ".pdf" go to the Google Drive embedded
 * viewer, while other URLs have angle brackets escaped or certain characters removed. Only results
 * that start with "http" are loaded. Its chrome client shows a non-cancelable progress dialog
 * while pages load and replaces JavaScript alerts with app dialogs. The pending JsResult for an
 * alert is kept in a shared field that either the dialog button or onPause confirms. Its view
 * client sends several URL schemes to other apps through intents and then finishes the host, and
 * it passes PDF links to an optional listener. The context must be an Activity because it is cast
 * for finish().
 */
package com.project.util.web;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.project.util.AlertDialog;
import com.project.util.R;

/**
 * escape html and open pdf
 */
public class EscapeWebView extends WebView {

    /**
     * Used for dialogs, intents, cookie sync, and the Activity cast.
     */
    private Context mContext;
    /**
     * 0 means the progress dialog keeps its default content.
     */
    private int layoutId;
    private boolean htmlEscapeEnable = true;
    private boolean isEnable = true;
    /**
     * Cleared after each confirm, so whichever of the dialog button or onPause runs first confirms
     * it exactly once.
     */
    private JsResult jsResult;
    private ProgressDialog progressDialog;
    private OnGotoPdfReaderListener listener;

    public EscapeWebView(Context context) {
        super(context);
        init(context);
    }

    public EscapeWebView(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        getSettings().setSupportZoom(true); // 支援縮放
        getSettings().setBuiltInZoomControls(true); // 啟用螢幕上出現的縮放工具
        getSettings().setDisplayZoomControls(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        setWebViewClient(new EscapeWebViewClient());
        setWebChromeClient(new WebChromeClientImpl());
        // The layout shown inside is layoutId once setProgressLayout is called; until then the default content stays.
        progressDialog = new ProgressDialog(mContext, R.style.progressDStyle);
        // Users cannot dismiss the dialog, so it is hidden only when onProgressChanged reports
        // 100.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    public void setOnGotoPdfReaderListener(OnGotoPdfReaderListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadUrl(String url) {
        String escapeUrl;
        // Matches ".pdf" anywhere in the string, including the query. The original URL is encoded
        // before it is appended, and this viewer URL skips stripHtml.
        if (url.contains(".pdf") && !url.startsWith("https://drive.google.com/")) {
            escapeUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
        } else {
            escapeUrl = stripHtml(url);
        }
        // Anything not starting with "http", such as "file:" or "javascript:" strings, is dropped
        // silently. Both http and https pass the check.
        if (checkHtml(escapeUrl)) {
            super.loadUrl(escapeUrl);
        }
    }

    /**
     * Rewrites the URL the same way loadUrl does and passes the post body through unchanged.
     */
    @Override
    public void postUrl(String url, byte[] postData) {
        String escapeUrl;
        if (url.contains(".pdf") && !url.startsWith("https://drive.google.com/")) {
            escapeUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
        } else {
            escapeUrl = stripHtml(url);
        }
        if (checkHtml(escapeUrl)) {
            super.postUrl(escapeUrl, postData);
        }
    }

    public void setProgressLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * htmlEscapeEnable default on, close it by false
     */
    public void setHtmlEscapeEnable(boolean htmlEscapeEnable){
        this.htmlEscapeEnable = htmlEscapeEnable;
    }

    private String stripHtml(String oldStr) {
        String newStr = oldStr;
        if (htmlEscapeEnable && Build.VERSION.SDK_INT >= 16) {
            // Only < and > are escaped so query separators and non-ASCII text survive. For example,
            // "a?x=1&y=<b>" becomes "a?x=1&y=&lt;b&gt;".
            newStr = newStr.replace("<", "&lt;")
                    .replace(">", "&gt;");
        } else {
            // Used when escaping is off or below API 16: the listed characters are deleted instead
            // of escaped. For example, "a?q=50%" becomes "a?q=50".
            newStr = newStr.replace(">", "")
                    .replace("%", "")
                    .replace("'", "")
                    .replace(";", "")
                    .replace(")", "");
        }
        return newStr;
    }

    private boolean checkHtml(String oldStr) {
        if (oldStr.startsWith("http")) {
            return true;
        }
        return false;
    }

    public void setProgressEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    private final class WebChromeClientImpl extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each update below 100 calls show and setContentView again, and reaching 100
            // dismisses the dialog.
            if (isEnable) {
                if (newProgress == 100) {
                    progressDialog.dismiss();
                } else {
                    progressDialog.show();
                    if (layoutId != 0) {
                        progressDialog.setContentView(layoutId);
                    }
                }
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url,
                                 String message, JsResult result) {
            // The result is saved before the dialog appears, so onPause can still release the page
            // if the user never taps.
            jsResult = result;

            if ("app_fail_lottery".equals(message)) {
                // 沒有抽獎活動
                new AlertDialog().showAlartDialog(
                        mContext, "確定", new AlertDialog.OnAlertClickListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        // onPause may already have confirmed the pending result
                        if (jsResult != null) {
                            jsResult.confirm();
                            jsResult = null;
                        }
                        ((Activity) mContext).finish();
                    }
                }, null, null, "目前沒有抽獎活動，敬請期待");
            } else {
                // 顯示自定義 alert dialog
                new AlertDialog().showAlartDialog(
                        mContext, "確定", new AlertDialog.OnAlertClickListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        if (jsResult != null) {
                            jsResult.confirm();
                            jsResult = null;
                        }
                    }
                }, null, null, message);
            }

            // Returning true keeps the page's alert call waiting until the result is confirmed
            // here or in onPause.
            return true;
        }
    }

    private class EscapeWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Cookies are synced after every finished page.
            CookieSyncManager.createInstance(mContext).sync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:") || url.startsWith("mailto:")
                    || url.startsWith("intent:") || url.startsWith("market:") || url.startsWith("line:")) {
                Intent intent;
                // Web pages may only start browsable activities, because the parsed intent's
                // explicit component and selector are removed.
                if (url.startsWith("intent:")) {
                    try {
                        intent = Intent.parseUri(url, 0);
                        // only let web pages start browsable activities, not arbitrary components
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        // This fallback opens the store page for one app package and runs only
                        // when the intent URL mentions that package.
                        if (url.contains("jp.naver.line.android")) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.naver.line.android"));
                            try {
                                mContext.startActivity(intent);
                            } catch (ActivityNotFoundException ignored) {
                                // No store app is installed.
                            }
                        }
                    }
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app handles this scheme.
                    }
                }

                ((Activity) mContext).finish();
                return true;
            }


            // A registered listener takes the PDF link instead of the embedded viewer.
            if (url.contains(".pdf") && !url.startsWith("https://drive.google.com/")) {
                if (listener != null) {
                    listener.onGoto(url);
                    return true;
                } else {
                    url = "https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
                }
            }
            // This goes through the overridden loadUrl, so the viewer URL, which already starts
            // with the Drive prefix, is not wrapped again, and other URLs are escaped before
            // loading.
            loadUrl(url);
            return true;
        }
    }

    /**
     * Receives the raw PDF URL, and the WebView then leaves that navigation to the listener.
     */
    public interface OnGotoPdfReaderListener {
        void onGoto(String url);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Confirming the pending alert on pause stops the page's script from staying blocked while
        // the dialog is gone.
        if (jsResult != null) {
            jsResult.confirm();
            jsResult = null;
        }
    }
}
