/*
 * Turns vertical drags on a touch surface into step-by-step volume changes, and turns taps into a
 * view-toggle call on the hosting player activity. init reads the current and maximum music-stream
 * volume. onTouchEvent changes that cached level as the finger moves and reports it to the
 * activity. A one-second repeating Runnable, started by startTime and cancelled by stopTime,
 * counts idle ticks and hides the volume layout once enough have passed. Every touch resets that
 * count.
 */
package com.solrator.mazustock.object.player.controller.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.solrator.mazustock.activity.ActivityNativePlayer;

public class InitVolumeTouch {

	private VolumeTouchVariable variable;

	void startTime(){
		handler.postDelayed(runnable, 1000);
	}

	void stopTime(){
		// removeCallbacks drops every pending post of this runnable, which ends its self-reposting
		// loop.
		handler.removeCallbacks(runnable);
	}

	void init(Context mContext, VolumeTouchView mVolumeTouchView){
		variable = new VolumeTouchVariable();
		variable.mContext = mContext;
		variable.mVolumeTouchView = mVolumeTouchView;

		AudioManager manager = (AudioManager) variable.mContext.getSystemService(Context.AUDIO_SERVICE);
		variable.volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
		variable.volumeMax = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	boolean onTouchEvent(MotionEvent event){
		if (variable.mContext instanceof ActivityNativePlayer) {
			((ActivityNativePlayer)variable.mContext).onMove();
		}

		if (variable.mContext instanceof ActivityNativePlayer) {
			((ActivityNativePlayer)variable.mContext).onMove();
		}
		// Resetting count on every touch event restarts the idle timeout that the runnable uses to
		// hide the volume layout.
		variable.count = 0;
		// Keeps the cached level inside 0..volumeMax before it is stepped.
		if (variable.volume > variable.volumeMax)
			variable.volume = variable.volumeMax;
		if (variable.volume < 0)
			variable.volume = 0;
		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// baseVolume holds the Y coordinate where the last step happened, not a volume
				// level.
				variable.baseVolume = (int) event.getY();
				variable.showGoneFlag = true;
				variable.intX = (int)event.getX();
				variable.intY = (int)event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Moving upward lowers Y, so value is positive for an upward drag. A step only
				// fires after more than 100 pixels. For example, touching down at y=500 and moving
				// to y=380 gives value 120: volume goes up by one and baseVolume becomes 380, so
				// the next step needs another 100 pixels.
				int value = (int) (variable.baseVolume - event.getY());
				if (Math.abs(value) > 100) {
					variable.baseVolume = (int) event.getY();
					// Stepping stops at the bounds, so volume never leaves 0..volumeMax.
					if (value > 0 && variable.volume != variable.volumeMax) {
						variable.volume++;
					} else if (value < 0 && variable.volume != 0) {
						variable.volume--;
					}

					if (variable.mContext instanceof ActivityNativePlayer) {
						((ActivityNativePlayer)variable.mContext).setVolume(variable.volume, true);
						if (!((ActivityNativePlayer)variable.mContext).isShowVolum())
							((ActivityNativePlayer)variable.mContext).showVolumLayout(View.VISIBLE);
					}

					if (variable.mContext instanceof ActivityNativePlayer) {
						((ActivityNativePlayer)variable.mContext).setVolume(variable.volume, true);
						if (!((ActivityNativePlayer)variable.mContext).isShowVolum())
							((ActivityNativePlayer)variable.mContext).showVolumLayout(View.VISIBLE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// Movement of more than 30 pixels on either axis since ACTION_DOWN counts as a
				// drag, not a tap, and the tap action is skipped.
				if (Math.abs(variable.intX -  event.getX()) > 30){
					variable.showGoneFlag = false;
				}

				if (Math.abs(variable.intY -  event.getY()) > 30){
					variable.showGoneFlag = false;
				}

				if (variable.showGoneFlag) {

					if (variable.mContext instanceof ActivityNativePlayer) {
						((ActivityNativePlayer)variable.mContext).setViewOnTouch();
					}

					if (variable.mContext instanceof ActivityNativePlayer) {
						((ActivityNativePlayer)variable.mContext).setViewOnTouch();
					}
				}
				break;
		}
		return true;
	}

	/**
	 * A Handler built with no Looper binds to the constructing thread's looper, so the runnable
	 * runs on the thread that built the view.
	 */
	private Handler handler = new Handler();
	// Ticks every second and hides the volume layout after a period without touches
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (variable.mContext instanceof ActivityNativePlayer && ((ActivityNativePlayer)variable.mContext).isShowVolum()) {
				// Starting from count 0 after a touch, ticks one to five raise count to 5, and the
				// sixth tick hides the layout. That is about five to six seconds after the last
				// touch.
				if (variable.count == 5){
					((ActivityNativePlayer)variable.mContext).showVolumLayout(View.GONE);
					variable.count = 0;
				} else {
					variable.count += 1;
				}
			}

			// The runnable reposts itself every time, so the timer runs until stopTime removes it.
			handler.postDelayed(runnable, 1000);
		}
	};

	class VolumeTouchVariable{
		public VolumeTouchView mVolumeTouchView;
		public Context mContext;
		public int volume;
		public int volumeMax;
		public int count = 0;
		public int baseVolume;
		public boolean showGoneFlag;
		public int intX;
		public int intY;
	}
}
