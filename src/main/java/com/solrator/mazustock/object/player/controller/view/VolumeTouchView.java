/*
 * A RelativeLayout that passes every touch event to an InitVolumeTouch built in its constructors,
 * and exposes that object's idle timer. Returning the handler's true claims the whole gesture, so
 * the move and up events also reach it. The timer keeps reposting itself until stopTime is called.
 */
package com.solrator.mazustock.object.player.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class VolumeTouchView extends RelativeLayout {

	private InitVolumeTouch handler;

	public VolumeTouchView(Context mContext) {
		super(mContext);
		init(mContext);
	}

	public VolumeTouchView(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		init(mContext);
	}

	private void init(Context mContext) {
		handler = new InitVolumeTouch();
		handler.init(mContext, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return handler.onTouchEvent(event);
	}

	public void startTime(){
		handler.startTime();
	}

	public void stopTime(){
		handler.stopTime();
	}
}
