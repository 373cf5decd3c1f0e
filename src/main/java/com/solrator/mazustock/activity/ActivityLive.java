/*
 * Plays a live item's YouTube video. onCreate reads the ItemLive from the "item_data" extra and
 * gives it to LiveView, which also supplies the player provider that the base class asks for. When
 * the player is ready, onInitializationSuccess attaches listeners and loads the video id taken
 * from the item's link. Lifecycle and key events go to LiveView.
 */
package com.solrator.mazustock.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemLive;
import com.solrator.mazustock.object.live.LiveView;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.YouTubeRecoveryActivity;
import com.google.android.youtube.player.YouTubePlayer;

@SuppressWarnings("ALL")
public class ActivityLive extends YouTubeRecoveryActivity implements YouTubePlayer.OnInitializedListener {
    private LiveView mLiveView;
    private TitleView mTitleView;
    private ItemLive itemLive;
    private YouTubePlayer.PlayerStateChangeListener stateChange = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String s) {
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
        }
    };
    private YouTubePlayer.PlaybackEventListener playBackEvent = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onBuffering(boolean b) {
        }

        @Override
        public void onSeekTo(int i) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live);

        itemLive = (ItemLive) getIntent().getSerializableExtra("item_data");
        mTitleView = (TitleView) findViewById(R.id.live_title);
        mTitleView.setTitle(getString(R.string.live_title2));
        mLiveView = (LiveView) findViewById(R.id.live_view);
        mLiveView.setDataItem(itemLive);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity runs on the context returned by AppUtil, so its resources and configuration
        // come from that wrapped context.
        super.attachBaseContext(AppUtil.attachBaseContext(newBase));
    }


    protected void onResume() {
        super.onResume();
        mLiveView.onResume();
    }

    protected void onPause() {
        super.onPause();
        mLiveView.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        mLiveView.onDestroy();
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // The player provider comes from LiveView, the same view that received the live item in
        // onCreate.
        return mLiveView.getYouTubePlayerProvider();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open popup in LiveView consumes the key first; only keys it declines reach the
        // default handling.
        if (mLiveView.checkPopUp(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        youTubePlayer.setPlaybackEventListener(playBackEvent);
        youTubePlayer.setPlayerStateChangeListener(stateChange);
        if (itemLive.link.startsWith("https://www.youtube.com/watch?v=")) {
            Uri uri = Uri.parse(itemLive.link);
            String url = uri.getQueryParameter("v");
            // When the player was restored it already holds its video, so loading happens only on
            // a fresh start.
            if (!b) {
                youTubePlayer.loadVideo(url);
            }
        }
    }
}
