/*
 * Creates the WebView that fills the FacebookVod container and stores it in the shared
 * ClassVariable, where InitFacebookVod uses it.
 */
package com.solrator.mazustock.object.video.facebook;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class LayoutFacebookVod {
    void setView(InitFacebookVod.ClassVariable mVariable) {
        mVariable.mWebView = new WebView(mVariable.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVariable.mFacebookVod.addView(mVariable.mWebView, lp);
        // JavaScript has to be enabled for the javacalljswith call to run; wide viewport with
        // overview mode fits the page to the view's width, and a fixed desktop user agent replaces
        // the default.
        mVariable.mWebView.getSettings().setJavaScriptEnabled(true);
        mVariable.mWebView.getSettings().setLoadsImagesAutomatically(true);
        mVariable.mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mVariable.mWebView.getSettings().setUseWideViewPort(true);
        mVariable.mWebView.getSettings().setLoadWithOverviewMode(true);
        mVariable.mWebView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2311.135 Safari/537.36");
    }
}
