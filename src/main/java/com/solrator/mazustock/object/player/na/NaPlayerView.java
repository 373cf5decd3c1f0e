/*
 * A RelativeLayout that hosts a native video player and forwards each public call to an
 * InitPlayerView built in its constructors. Besides setVideoUrl and the onResume and onPause
 * lifecycle calls, it exposes volume display and touch hooks that reach the controller through
 * that handler.
 */
package com.solrator.mazustock.object.player.na;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class NaPlayerView extends RelativeLayout {
    private InitPlayerView handler;
    public NaPlayerView(Context context) {
        super(context);
        init(context);
    }

    public NaPlayerView(Context context, AttributeSet attrs) {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller handles the key first; super.onKeyDown runs only when it returns false.
        return handler.onKeyDown(keyCode, event) ||
                super.onKeyDown(keyCode, event);
    }

    /**
     * Relies on init having run, which both constructors do, since handler is only assigned there.
     */
    public boolean isShowVolum() {
        return handler.isShowVolum();
    }

    public void showVolumLayout(final int volumeLevel) {
        handler.showVolumLayout(volumeLevel);
    }

    public void setVolume(int newVolumeLevel, boolean metChange) {
        handler.setVolume(newVolumeLevel, metChange);
    }

    public void setViewOnTouch() {
        handler.setViewOnTouch();
    }

    public void onMove() {
        handler.onMove();
    }
}
