/*
 * Holds the player controller's state and behaviour. It builds the views through
 * LayoutControllerView into a shared ControllerViewVariable, wires the volume button and slider,
 * and hides the controls after a period of inactivity. A Handler created on the first
 * setSeekBarMax call runs a one-second tick that counts idle seconds; onMove, setViewOnTouch and
 * onKeyDown reset that count. onPause, timeStop, timeStart and onResume cancel or repost the tick.
 * init must run before any other method, because each of them reads fields that init fills.
 */
package com.solrator.mazustock.object.player.controller;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.player.controller.title.PlayerTitleView;
import com.solrator.mazustock.object.player.controller.volume.InitUiVolume;
import com.solrator.mazustock.object.player.controller.volume.UiVolume;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class InitControllerView {

	/**
	 * Shared holder for views and values. LayoutControllerView fills the view fields, and init
	 * fills the context, controller and audio fields.
	 */
	class ControllerViewVariable {

		public Context mContext;
		public Button mVolumeButton;
		public LinearLayout layoutVolume;
		public UiVolume mUiVolume;
		public Button mPauseButton;
		public PlayerTitleView mPlayerTitleView;
		public TextView totleTime;
		public SeekBar seekBar;
		public TextView playTime;
		public ControllerView mControllerView;
		public int volumeMax;
		public int volume;
		/**
		 * Idle seconds counted by the tick runnable; the controls hide when it reaches 10.
		 */
		public int count = 0;
		public int type = 0;
		private int maxDuration;
		public AudioManager audioManager;
		public int position;

	}

    boolean isShowVolum() {
        return variable.layoutVolume.isShown();
    }

    void showVolumLayout(int visibility) {
        // The controller is made visible whenever it is hidden, even while the volume panel is
        // being hidden, and whenever the panel is being shown.
        if(!variable.mControllerView.isShown() || visibility == View.VISIBLE){
            variable.mControllerView.setVisibility(View.VISIBLE);
        }
        variable.layoutVolume.setVisibility(visibility);
    }

    void setVolume(int volume, boolean isPlayer) {
        variable.mUiVolume.setVolume(volume ,isPlayer);
    }

    String getPlayerTime(){
        return variable.playTime.getText().toString();
    }

	private ControllerViewVariable variable;

	private LayoutControllerView layout;

	void onMove() {
		variable.count = 0;
	}

	void init(ControllerView controllerView, Context context) {

		variable = new ControllerViewVariable();

		variable.mContext = context;
		variable.mControllerView = controllerView;

		// The layout must be built before initListener, because the listeners are attached to the
		// volume button and slider that setView creates.
		layout = new LayoutControllerView();
		layout.setView(variable);

		initListener();

		variable.audioManager = (AudioManager) variable.mContext
				.getSystemService(Context.AUDIO_SERVICE);
		variable.volume = variable.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		variable.volumeMax = variable.audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// The Boolean tag records whether sound is on. The click listener casts and flips it, so
		// it must be set before any click happens.
		if (variable.volume > 0) {
			variable.mVolumeButton.setTag(true);
		} else {
			variable.mVolumeButton.setTag(false);
		}
	}

	private void initListener() {

		variable.mVolumeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Button button = (Button) v;

				// A true tag means sound is on, so a click mutes and stores false; the next click
				// unmutes and stores true.
				if ((Boolean) button.getTag()) {
					variable.mUiVolume.setMute(true);
					button.setTag(false);
				} else {
					variable.mUiVolume.setMute(false);
					button.setTag(true);
				}
			}
		});

		// 音量條
		variable.mUiVolume.setVolumeChangeListener(new InitUiVolume.VolumeChangeListener() {

			@Override
			public void onVolume(int volume) {
				if (volume > 0) {
					variable.mVolumeButton
							.setBackgroundResource(R.mipmap.pad_btn_volume_loud);
				} else {
					variable.mVolumeButton
							.setBackgroundResource(R.mipmap.pad_btn_volume_mute);
				}

			}
		});

	}

	void setPauseButtonListener(View.OnClickListener l) {
		variable.mPauseButton.setOnClickListener(l);
	}

	void setTotleTime(String string) {

		variable.totleTime.setText(string);
	}

	void setSeekBarMax(int maxDuration, SeekBar.OnSeekBarChangeListener changeListener) {
		variable.maxDuration = maxDuration;
		variable.seekBar.setMax(maxDuration);
		variable.seekBar.setOnSeekBarChangeListener(changeListener);

		// The tick starts only once, and later calls just update the maximum and the listener. Its
		// first run is posted immediately, and each run reposts itself.
		if (handlerSec == null) {
			handlerSec = new Handler();
			handlerSec.post(runnable);
		}
	}

	void setSeekBarPosition(int position) {
		variable.seekBar.setProgress(position);

		SimpleDateFormat formater;
		// The position is treated as milliseconds. Subtracting the raw zone offset cancels the
		// local-zone shift the formatter adds, so 65000 shows as 00:01:05.
		formater = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		long tmp = TimeZone.getDefault().getRawOffset();
        long time = position - tmp;
        variable.playTime.setText(formater.format(new Date(time)));
	}

	void onPause() {
		variable.mPauseButton.setBackgroundResource(R.mipmap.pad_btn_stop_n);
		if (handlerSec != null)
			handlerSec.removeCallbacks(runnable);
	}

	void timeStart() {
		if (handlerSec != null)
			handlerSec.postDelayed(runnable, 1000);
	}

	void timeStop() {
		if (handlerSec != null)
			handlerSec.removeCallbacks(runnable);
	}

	/**
	 * Removing the pending tick first leaves a single one queued, even when one was already
	 * waiting.
	 */
	void onResume() {
		variable.mUiVolume.onResume();
		if (handlerSec != null) {
			handlerSec.removeCallbacks(runnable);
			handlerSec.postDelayed(runnable, 1000);
		}
	}

	void setViewOnTouch() {
		variable.count = 0;
		// On API 11 and up, a tap works through the system UI first. With the controls shown and
		// the navigation visible, the tap only hides the navigation, and a second tap fades the
		// controls out. With the controls hidden, the tap first restores the system UI, and a
		// further tap fades the controls in.
		if (Build.VERSION.SDK_INT >= 11) {
			if (variable.mControllerView.isShown()) {
				if (((Activity) variable.mContext).getWindow().getDecorView()
						.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {

					Animation alphaAnimation = AnimationUtils
							.loadAnimation(variable.mContext,
									R.anim.alpha_gone);
					variable.mControllerView.setAnimation(alphaAnimation);

					setGONE();

				} else {

					((Activity) variable.mContext).getWindow().getDecorView()
							.setSystemUiVisibility(
									View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

				}
			} else {

				if (((Activity) variable.mContext).getWindow().getDecorView()
						.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE) {

					Animation alphaAnimation = AnimationUtils
							.loadAnimation(variable.mContext,
									R.anim.alpha_visible);
					variable.mControllerView.setAnimation(alphaAnimation);
					variable.mControllerView.setVisibility(View.VISIBLE);

				} else {

					((Activity) variable.mContext).getWindow().getDecorView()
							.setSystemUiVisibility(
									View.SYSTEM_UI_FLAG_VISIBLE);

				}

			}

		} else {
			if (variable.mControllerView.isShown()) {

				Animation alphaAnimation = AnimationUtils
						.loadAnimation(variable.mContext, R.anim.alpha_gone);
				variable.mControllerView.setAnimation(alphaAnimation);

				setGONE();
			} else {
				Animation alphaAnimation = AnimationUtils
						.loadAnimation(variable.mContext, R.anim.alpha_visible);
				variable.mControllerView.setAnimation(alphaAnimation);
				variable.mControllerView.setVisibility(View.VISIBLE);
			}
		}

	}

	void setGONE() {
		variable.mControllerView.setVisibility(View.GONE);
		variable.layoutVolume.setVisibility(View.GONE);
	}

	/**
	 * Null until setSeekBarMax first runs, so every tick control that checks it does nothing
	 * before then.
	 */
	private Handler handlerSec;
	// Ticks once a second; hides the controls after 10 idle ticks
	private  Runnable runnable = new Runnable() {
		public void run() {
			if (variable.mControllerView.isShown()) {
				variable.count++;
				if (variable.count == 10) {
					Animation alphaAnimation = AnimationUtils
							.loadAnimation(variable.mContext, R.anim.alpha_gone);
					variable.mControllerView.setAnimation(alphaAnimation);

					// On API 11 and up, the tenth idle tick only hides the navigation bar, and the
					// controller is not set GONE. Older versions hide both the controller and the
					// volume panel.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						((Activity) variable.mContext)
								.getWindow()
								.getDecorView()
								.setSystemUiVisibility(
										View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
					} else {
						setGONE();
					}
					variable.count = 0;
				}
			}

			if (handlerSec != null)
				handlerSec.postDelayed(runnable, 1000);
		}

	};

	/**
	 * Any key shows the controls and restarts the idle count. Volume keys move one step within 0
	 * to getStratum(). For example, volume 3 with VOLUME_DOWN becomes 2 and returns true, while
	 * volume 0 with VOLUME_DOWN returns false.
	 */
	boolean onKeyDown(int keyCode) {
		variable.count = 0;

		if (!variable.mControllerView.isShown()) {
			Animation alphaAnimation = AnimationUtils
					.loadAnimation(variable.mContext, R.anim.alpha_visible);
			variable.mControllerView.setAnimation(alphaAnimation);
			variable.mControllerView.setVisibility(View.VISIBLE);
		}

		int volume = variable.mUiVolume.getVolume();
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && volume > 0) {
			variable.mUiVolume.setVolume(--volume, true);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
				&& volume < variable.mUiVolume.getStratum()) {
			variable.mUiVolume.setVolume(++volume, true);
			return true;
		}

		return false;
	}

	public void setItemMediaList(String getname) {
		// An empty name hides the volume controls and the title, but the title text is still set
		// for every name.
		if("".equals(getname)){
			variable.mVolumeButton.setVisibility(View.GONE);
			variable.mPlayerTitleView.setVisibility(View.GONE);
			variable.layoutVolume.setVisibility(View.GONE);
			variable.mUiVolume.setVisibility(View.GONE);
		}
		variable.mPlayerTitleView.setTitle(getname);
	}

}
