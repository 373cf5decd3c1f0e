/*
 * Wires an ExoPlayerView's children together: init fills a shared PlayerVariable, LayoutPlayerView
 * creates the player, controller, volume-touch and loading views in it, and initListener connects
 * them. Player callbacks push duration and position into the controller, while pause clicks and
 * seek-bar drags call back into the player. init must finish before any other method, since every
 * method reads fields that the layout step assigns. The player's onEnd callback closes the hosting
 * Activity.
 */
package com.solrator.mazustock.object.player.exo;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.player.controller.ControllerView;
import com.solrator.mazustock.object.player.controller.view.VolumeTouchView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exo.VideoPlayer;
import com.project.object.marquee.MarqueeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class InitPlayerView {
    private Handler runHandler = new Handler();
    private Handler firstHandler = new Handler();
    private PlayerVariable variable;
    private LayoutPlayerView layout;
    private String routeName;

    /**
     * Layout must run before initListener, because the listeners attach to mVideoPlayer and
     * mControllerView, which stay null until setView assigns them.
     */
    void init(final ExoPlayerView mPlayerView, Context mContext) {
        variable = new PlayerVariable();
        variable.mContext = mContext;
        variable.mPlayerView = mPlayerView;

        layout = new LayoutPlayerView();
        layout.setView(variable);

        initListener();
    }

    void setVideoUrl(String itemMediaList, String mVideoUrl) {
        variable.videoUrl = mVideoUrl;
        variable.mControllerView.setItemMediaList(itemMediaList);
        variable.mVideoPlayer.setVideoUrl(variable.videoUrl, 2);
        startPlayer();
    }

    /**
     * Starts at variable.longTime, which is 0 until onPosition reports a position, so a later
     * setVideoUrl call starts at the last position reported for the previous source.
     */
    private void startPlayer() {
        variable.mVideoPlayer.startPlay(variable.longTime);
    }

    private void initListener() {
        variable.mPlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN notifies the controller; returning false leaves the event
                // unconsumed so the view's normal touch handling still runs.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    variable.mControllerView.setViewOnTouch();
                }
                return false;
            }
        });
        variable.mVideoPlayer.setOnPreparedCompleteListener( new VideoPlayer.OnPreparedCompleteListener() {
            // The context is cast to Activity, so this view must be created with an Activity
            // context or the cast throws ClassCastException.
            @Override
            public void onEnd() {
                ((Activity) variable.mContext).finish();
            }
            @Override
            public void onComplete(long time) {
                variable.mProgressBar.setVisibility(View.GONE);
                // shift by the zone offset so the duration formats as HH:mm:ss
                long displayTime = time - TimeZone.getDefault().getRawOffset();
                // Example in a UTC+8 zone: time 3,723,000 ms minus 28,800,000 gives -25,077,000,
                // and formatting in that same zone adds the offset back, printing 01:02:03. HH
                // runs 0 to 23, so a duration of a day or more shows only the remainder.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                variable.mControllerView.setTotleTime(formatter.format(new Date(displayTime)));
                // The seek bar's range is the duration in milliseconds narrowed to int, the same
                // unit as the int positions set by onPosition.
                variable.mControllerView.setSeekBarMax((int) time, seekBarListener);
            }
        });
        variable.mVideoPlayer.setOnSeekBarPositionListener(new VideoPlayer.OnSeekBarPositionListener() {
            @Override
            public void onPosition(long longTime) {
                // Stored so startPlayer can later start from here; the cast narrows the long
                // position to int.
                variable.longTime = (int) longTime;
                variable.mControllerView.setSeekBarPosition(variable.longTime);
            }
        });
        variable.mVideoPlayer.setOnProgressBarShowListener(new VideoPlayer.OnProgressBarShowListener() {
            @Override
            public void onShow() {
                // Only makes the bar visible when isShown reports it is not already on screen.
                if (!variable.mProgressBar.isShown()) {
                    variable.mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        variable.mControllerView.setPauseButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's image follows the boolean returned by videoStartPasus: true selects
                // pad_btn_stop_n, false pad_btn_play_n.
                if (variable.mVideoPlayer.videoStartPasus()) {
                    v.setBackgroundResource(R.mipmap.pad_btn_stop_n);
                } else {
                    v.setBackgroundResource(R.mipmap.pad_btn_play_n);
                }
            }
        });
        // setOnSystemUiVisibilityChangeListener exists from API 11, so older devices stop here
        // with all other listeners already registered.
        if (android.os.Build.VERSION.SDK_INT < 11) {
            return;
        }
        variable.mPlayerView .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // This is an equality test, so only the exact value SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // hides the controller; any other combination of flags shows it.
                if (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == visibility) {
                    variable.mControllerView.setGONE();
                } else {
                    variable.mControllerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The ticker stops during a drag; onStopTrackingTouch starts it again.
            variable.mControllerView.timeStop();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The bar's max is the duration in ms, so the drop position passes straight to seekTo
            // as a millisecond target.
            variable.mVideoPlayer.seekTo(seekBar.getProgress());
            variable.mControllerView.timeStart();
            variable.mVideoPlayer.videoStartPasus();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };


    void onResume() {
        variable.mControllerView.onResume();
        variable.mVolumeTouchView.startTime();
        variable.mVideoPlayer.onResume();
    }

    void onPause() {
        variable.mControllerView.onPause();
        variable.mVideoPlayer.onPause();
        variable.mVolumeTouchView.stopTime();
    }

    boolean onKeyDown(int keyCode, KeyEvent event) {
        return variable.mControllerView.onKeyDown(keyCode, event);
    }


    public void onDestroy() {
        variable.mVideoPlayer.onDestroy();
    }

    class PlayerVariable {
        public Context mContext;
        public ExoPlayerView mPlayerView;
        public VideoPlayer mVideoPlayer;
        public LinearLayout layoutInfo;
        public ProgressBar mProgressBar;
        public ControllerView mControllerView;
        public VolumeTouchView mVolumeTouchView;
        public MarqueeTextView mProductNameEn;
        public MarqueeTextView mProductName;
        public SimpleDraweeView imageIcon;
        public LinearLayout ccLayout;
        public View classification;
        public View tag;
        public String videoUrl;
        public int longTime = 0;
    }

}
