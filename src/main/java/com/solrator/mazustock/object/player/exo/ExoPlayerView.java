/*
 * A RelativeLayout that hosts a video player and forwards its public calls to an InitPlayerView
 * created in the constructors, which builds the child views and listeners. The hosting screen
 * drives it through setVideoUrl and the lifecycle calls onResume, onPause and onDestroy.
 */
package com.solrator.mazustock.object.player.exo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class ExoPlayerView extends RelativeLayout {
    private InitPlayerView handler;
    public ExoPlayerView(Context context) {
        super(context);
        init(context);
    }

    public ExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context mContext) {
        handler = new InitPlayerView();
        handler.init(this, mContext);
    }

    public void setVideoUrl(String itemMediaList, String mVideoUrl) {
        handler.setVideoUrl(itemMediaList, mVideoUrl);
    }

    public void onPause() {
        handler.onPause();
    }

    public void onResume() {
        handler.onResume();
    }

    public void onDestroy() {
        handler.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the key first; the superclass only sees it when the controller
        // returns false, because || short-circuits.
        return handler.onKeyDown(keyCode, event) ||
                super.onKeyDown(keyCode, event);
    }
}
