/*
 * A vertical LinearLayout that can be built from code or from XML, whose public methods all
 * forward to an InitUiVolume built in the constructor. getStratum and getMaxVolume both give the
 * stream maximum. The first returns the value stored when the bars were built; the second reads it
 * live from AudioManager.
 */
package com.solrator.mazustock.object.player.controller.volume;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UiVolume extends LinearLayout {

	private InitUiVolume handler;

	public UiVolume(Context mContext) {
		super(mContext);
		init(mContext);
	}

	public UiVolume(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		init(mContext);
	}

	public int getVolume(){
		return handler.getVolume();
	}

	/**
	 * When isSendBroadCast is true, the stream is also set again with the sound flag; when false,
	 * the bars are only redrawn and the stream is set silently.
	 */
	public void setVolume(int volume, boolean isSendBroadCast) {
		handler.setStratumVolume(volume, isSendBroadCast);
	}

	public void setVolumeChangeListener(InitUiVolume.VolumeChangeListener listener){
		handler.setVolumeChangeListener(listener);
	}

	private void init(Context mContext) {
		handler = new InitUiVolume();
		handler.init(this, mContext);
	}

	public void setMute(boolean ismute) {
		handler.setMute(ismute);
	}

	public int getStratum() {
		return handler.getStratum();
	}

	public int getMaxVolume() {
		return handler.getMaxVolume();
	}

	public void onResume() {
		handler.onResume();
	}
}
