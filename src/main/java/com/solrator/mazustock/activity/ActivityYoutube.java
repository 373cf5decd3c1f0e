/*
 * Plays one YouTube video full screen and keeps a bookmark of how far the viewer got. The video
 * id, an item id and a saved position arrive as intent extras; once the player initializes, the
 * video loads and, when it starts, jumps to the saved position. On each pause, if
 * AppUtil.checkMemberToken gives a non-empty token and the player exists, the current position is
 * sent to the server as an encrypted request, and the reply is handed to AnalyzeJson.
 */
package com.solrator.mazustock.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.result.ItemResultBookMark;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.YouTubeRecoveryActivity;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

public class ActivityYoutube extends YouTubeRecoveryActivity implements YouTubePlayer.OnInitializedListener {
    private Activity mActivity;
    private YouTubePlayerView mYouTubePlayerView;
    private YouTubePlayer mYouTubePlayer;

    private String id;
    private String videoId;
    /**
     * Saved playback position in milliseconds, as a string, read from the "book_mark" extra.
     */
    private String watchTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = this;
        this.setContentView(R.layout.activity_youtube);

        this.id = getIntent().getStringExtra("id");
        this.videoId = getIntent().getStringExtra("video_id");
        this.watchTime = getIntent().getStringExtra("book_mark");

        this.mYouTubePlayerView = (YouTubePlayerView) findViewById(R.id.activity_youtube);
        // A failure while starting initialization is printed and otherwise ignored, leaving an
        // empty player view.
        try {
            this.mYouTubePlayerView.initialize(getString(R.string.gle_api_key), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Applies the same context wrapping as BaseActivity, since this class extends
        // YouTubeRecoveryActivity instead.
        super.attachBaseContext(AppUtil.attachBaseContext(base));
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // Returns the player view as the provider that YouTubeRecoveryActivity asks for.
        return mYouTubePlayerView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        this.mYouTubePlayer = youTubePlayer;
        this.mYouTubePlayer.setPlaybackEventListener(playBackEvent);
        this.mYouTubePlayer.setPlayerStateChangeListener(stateChange);
        this.mYouTubePlayer.setFullscreen(true);
        // A restored player keeps its earlier video, so loadVideo runs only on a fresh start.
        if (!wasRestored) {
            this.mYouTubePlayer.loadVideo(videoId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        String token = AppUtil.checkMemberToken(this.mActivity);
        // mYouTubePlayer stays null until initialization succeeds, so a pause before that sends
        // nothing; an empty token also skips the request.
        if (!"".equals(token) && this.mYouTubePlayer != null) this.httpSandBookMark(token);
    }

    /**
     * No playback event triggers any action.
     */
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
            try {
                // For example a "book_mark" of "90000" jumps to 1:30; a missing or non-numeric
                // value makes Integer.valueOf throw, and the seek is skipped without effect.
                mYouTubePlayer.seekToMillis(Integer.valueOf(watchTime));
            } catch (Exception e) {
            }
        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    };

    /**
     * Fills an ItemResultBookMark with device ids, member token, item id and the player's current
     * time, each passed through addListValue, then adds a checksum from doEncrypt(txid). The
     * object is turned into JSON with Gson, encrypted with the txid as key, and posted as "data"
     * alongside the plain "txid"; the reply goes to bookmarkListener.
     */
    private void httpSandBookMark(String token) {

        HttpApiUtil httpApiUtil = new HttpApiUtil(this.mActivity);

        String txid = this.mActivity.getString(R.string.api_sand_bookmark);
        AppUtil appUtil = new AppUtil();
        ItemResultBookMark itemResultBookMark = new ItemResultBookMark();

        itemResultBookMark.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        itemResultBookMark.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mActivity));
        appUtil.addListValue(itemResultBookMark.deviceType);
        itemResultBookMark.memberToken = appUtil.addListValue(token);
        itemResultBookMark.id = appUtil.addListValue(this.id);
        itemResultBookMark.watch_time = appUtil.addListValue(String.valueOf(this.mYouTubePlayer.getCurrentTimeMillis()));

        itemResultBookMark.checksum = appUtil.doEncrypt(txid);

        //암호화 데이터 생성
        Gson gson = new Gson();
        String strData = gson.toJson(itemResultBookMark);

        strData = AppUtil.Encrypt(strData, txid);

        RequestParams params = new RequestParams();
        params.put("data", strData);
        params.put("txid", txid);

        httpApiUtil.setOnHttpApiFinishListener(this.bookmarkListener);
        httpApiUtil.httpRequestParams(this.mActivity.getString(R.string.server_domain), params, false, true);
    }

    private HttpApiUtil.OnHttpApiFinishListener bookmarkListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String response, ApiHttpClient httpClient) {
            AnalyzeJson analyzeJson = new AnalyzeJson(mActivity, httpClient);
            // Passes the reply to AnalyzeJson under the same bookmark API id that the request
            // used.
            analyzeJson.analyzeJsonSand(response, mActivity.getString(R.string.api_sand_bookmark));
        }
    };
}
