/*
 * Wraps NaPlayerView: a video URL and title from the intent, or from saved state after recreation,
 * are passed to the view, and pause, resume and key events are forwarded. Its public methods relay
 * volume, touch and move actions to the same view.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.player.na.NaPlayerView;

@SuppressWarnings("ALL")
public class ActivityNativePlayer extends BaseActivity {
    private String video_url, title;
    private NaPlayerView mNaPlayerView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("video_url", video_url);
        outState.putString("title", title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_na_player);

        if (savedInstanceState == null) {
            video_url = getIntent().getStringExtra("video_url");
            title = getIntent().getStringExtra("title");
        } else {
            // Restored values default to an empty string when absent instead of null.
            video_url = savedInstanceState.getString("video_url", "");
            title = savedInstanceState.getString("title", "");
        }

        mNaPlayerView = (NaPlayerView) findViewById(R.id.na_playerview);
        mNaPlayerView.setVideoUrl(title, video_url);

    }

    @Override
    protected void onPause() {
        super.onPause();
        mNaPlayerView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNaPlayerView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSuccess = mNaPlayerView.onKeyDown(keyCode, event);
        // The player gets each key first; when it handles the key, the || short-circuits and the
        // default handling is skipped.
        return isSuccess || super.onKeyDown(keyCode, event);
    }

    /**
     * These pass-throughs let code that holds this activity reach the player's volume and touch
     * handling without referencing the view.
     */
    public boolean isShowVolum() {
        return mNaPlayerView.isShowVolum();
    }

    public void showVolumLayout(int v) {
        mNaPlayerView.showVolumLayout(v);
    }

    public void setVolume(int length, boolean isPlus) {
        mNaPlayerView.setVolume(length, isPlus);
    }

    public void setViewOnTouch() {
        mNaPlayerView.setViewOnTouch();
    }

    public void onMove() {
        mNaPlayerView.onMove();
    }
}
