/*
 * Plays a video link in a WebView: a local player page is loaded, then handed the iframe src,
 * width and height read from the link. init must run first, because it builds the WebView through
 * LayoutFacebookVod and installs the control bridge and the page-finished hook. setVideoLink then
 * saves the link in ClassVariable and loads the page. Every page finish posts videoRun, which
 * reads videoUrl from that shared state.
 */
package com.solrator.mazustock.object.video.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrator.mazustock.utils.JsoupHtml;
import com.project.util.resolution.SetResolution;

public class InitFacebookVod {
    private ClassVariable variable;
    private LayoutFacebookVod layout;
    private Handler handlerVideo = new Handler();
    /**
     * videoRun runs on handlerVideo's looper, asks JsoupHtml for three iframe attributes at
     * videoUrl, and passes them, quoted by toJsString, in a javascript: URL.
     */
    private Runnable videoRun = new Runnable() {
        @Override
        public void run() {
            JsoupHtml jsoupHtml = new JsoupHtml();
            String src = toJsString(jsoupHtml.JsoupHtml(variable.videoUrl, "iframe", "src"));
            String width = toJsString(jsoupHtml.JsoupHtml(variable.videoUrl, "iframe", "width"));
            String height = toJsString(jsoupHtml.JsoupHtml(variable.videoUrl, "iframe", "height"));
            variable.mWebView.loadUrl("javascript:javacalljswith(" + src + "," + width + "," + height + ")");
        }
    };

    private static String toJsString(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "/:.-_?=&,".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append("'").toString();
    }

    void init(Context mContext, FacebookVod mFacebookVod) {
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mFacebookVod = mFacebookVod;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        layout = new LayoutFacebookVod();
        layout.setView(variable);
        variable.mWebView.addJavascriptInterface(new JsInteration(), "control");
        // The player page defines javacalljswith; videoRun hands it the iframe once the page is up.
        variable.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Posting queues videoRun instead of running it inside the callback, and every
                // onPageFinished call posts it again.
                handlerVideo.post(videoRun);
            }
        });
    }

    void setVideoLink(String mUrl, String mThumbUrl, String mVideoLength) {
        // videoUrl must be stored before loadUrl, because videoRun reads it once the page
        // finishes.
        variable.videoUrl = mUrl;
        variable.mWebView.loadUrl("file:///android_asset/video_player.html");
    }

    class ClassVariable {
        Context mContext;
        FacebookVod mFacebookVod;
        SharedPreferences mPrefs;
        WebView mWebView;
        String videoUrl;
    }

    public class JsInteration {
        @JavascriptInterface
        public void onLog(String mValue) {
        }
    }
}
