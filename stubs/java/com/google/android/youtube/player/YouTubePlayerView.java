// Stand-in for com.google.android.youtube.player.YouTubePlayerView (YouTube Android Player API),
// which no registry here serves. Written from the app's calls (activity/ActivityYoutube,
// object/live/LayoutLiveView, object/live/InitLiveView), not from the library's source. The remote
// YouTube player is not rebuilt: this view shows nothing and plays nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * initialize() answers on the main thread with this view's player. The player keeps the loaded
 * video id and a position in milliseconds that seekToMillis() sets and getCurrentTimeMillis()
 * reads; the position does not advance by itself. loadVideo() reports onLoading and onLoaded, then
 * (posted) onVideoStarted and onPlaying.
 */
public class YouTubePlayerView extends ViewGroup implements YouTubePlayer.Provider {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        mainHandler.post(() -> listener.onInitializationSuccess(this, player, false));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private class Player implements YouTubePlayer {

        private String videoId;
        private int positionMillis;
        private PlaybackEventListener playbackListener;
        private PlayerStateChangeListener stateListener;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            positionMillis = 0;
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(this.videoId);
            }
            mainHandler.post(() -> {
                if (stateListener != null) stateListener.onVideoStarted();
                if (playbackListener != null) playbackListener.onPlaying();
            });
        }

        @Override
        public void seekToMillis(int millis) {
            positionMillis = millis;
            if (playbackListener != null) playbackListener.onSeekTo(millis);
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            // The stand-in has no separate full-screen mode.
        }

        @Override
        public int getCurrentTimeMillis() {
            return positionMillis;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }
    }
}
