// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API), which
// no registry here serves. Written from the app's calls (activity/ActivityYoutube,
// activity/ActivityLive, utils/YouTubeRecoveryActivity, object/live), not from the library's source.
package com.google.android.youtube.player;

/**
 * A video player handed out by a Provider once it is initialized.
 */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void seekToMillis(int millis);

    void setFullscreen(boolean fullscreen);

    int getCurrentTimeMillis();

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /**
     * Why playback failed. The app only names the type, and the stand-in player never fails.
     */
    enum ErrorReason {
    }
}
