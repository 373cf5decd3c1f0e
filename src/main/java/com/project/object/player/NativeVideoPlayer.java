/*
 * A VideoView that plays a network video through an InitNativeVideoPlayer helper. Both
 * constructors create the helper, which installs the media listeners on this view, and the public
 * methods forward to it unchanged.
 */
package com.project.object.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class NativeVideoPlayer extends VideoView {

	/**
	 * One helper per view; it holds the URL, the start offset and the listeners.
	 */
	private InitNativeVideoPlayer handler;

	public NativeVideoPlayer(Context context) {
		super(context);
		init(context);
	}

	public NativeVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		handler = new InitNativeVideoPlayer();
		handler.init(context,this);
	}

	public void setVideoUrl(String video_url ){
		handler.setVideoUrl(video_url);
	}

	public void videoStart(int msec ){
		handler.videoStart(msec);
	}

	public void videoStop(){
		handler.videoStop();
	}

	public void setOnSeekBarPositionListener(InitNativeVideoPlayer.OnSeekBarPositionListener seekBarPositionListener){
		handler.setOnSeekBarPositionListener(seekBarPositionListener);
	}

	public void setOnProgressBarShowListener(InitNativeVideoPlayer.OnProgressBarShowListener progressBarShowListener){
		handler.setOnProgressBarShowListener(progressBarShowListener);
	}

	public void setOnPreparedCompleteListener(InitNativeVideoPlayer.OnPreparedCompleteListener preparedCompleteListener){
		handler.setOnPreparedCompleteListener(preparedCompleteListener);
	}

	public void onPause(){
		handler.onPause();
	}

	/**
	 * True when this call paused playback, false when it started it.
	 */
	public boolean videoStartPasus(){
		return handler.videoStartPasus();
	}

}
