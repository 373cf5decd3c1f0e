/*
 * A LinearLayout whose two constructors both hand all setup to a new InitVideoView, passing itself
 * as the container to fill. onResume and onActivityResult only forward to that handler, so the
 * hosting screen must call them for it to react.
 */
package com.solrator.mazustock.object.video;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VideoView extends LinearLayout { //繼承
    private InitVideoView handler;

    public VideoView(Context context) {
        super(context);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitVideoView();
        handler.init(context, this);
    }

    public void onResume() {
        handler.onResume();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handler.onActivityResult(requestCode, resultCode, data);
    }
}
