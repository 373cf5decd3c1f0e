/*
 * Shows a screen with a title bar and a VideoView, and passes the activity's resume and
 * activity-result events straight through to that VideoView. setVideoCount is public so other code
 * can push a count into the title bar.
 */
package com.solrator.mazustock.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.object.video.VideoView;

public class ActivityVideo extends BaseActivity{
    private VideoView mVideoView;
    private TitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video);
        this.mTitleView = (TitleView) this.findViewById(R.id.video_title);
        this.mVideoView = (VideoView) this.findViewById(R.id.video_view);

        this.mTitleView.setTitle(this.getString(R.string.video_title));
    }

    /*생명 주기*/
    @Override
    protected void onResume() {
        super.onResume();
        this.mVideoView.onResume();
    }

    /*get / set*/
    public void setVideoCount(int videoCount){
        // Works only after onCreate has assigned mTitleView; calling it earlier throws a
        // NullPointerException.
        this.mTitleView.setVideoCount(videoCount);
    }

    /*onActivityResult*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is handed on unfiltered, so any filtering is left to VideoView.
        this.mVideoView.onActivityResult(requestCode, resultCode, data);
    }
}
