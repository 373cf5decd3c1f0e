/*
 * A RelativeLayout wrapper: both constructors create an InitFacebookVod, which builds a WebView
 * inside this view. setVideoLink only forwards the link so the handler can load its player page.
 */
package com.solrator.mazustock.object.video.facebook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FacebookVod extends RelativeLayout {
    private InitFacebookVod handler;

    public FacebookVod(Context context) {
        super(context);
        init(context);
    }

    public FacebookVod(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitFacebookVod();
        handler.init(context, this);
    }

    public void setVideoLink(String mUrl, String mThumbUrl, String mVideoLength) {
        handler.setVideoLink(mUrl, mThumbUrl, mVideoLength);
    }
}
