/*
 * Drives a VideoView through loading, looping playback and error retries, and feeds progress to
 * optional listeners. videoStart sets the URI. When preparation ends, playback starts and
 * preparedRunnable polls for a duration, reports it and seeks to the stored offset; if a position
 * listener is set, it also starts one-second ticks in secRunnable. Completion reloads the same
 * URL, so each loop goes through preparation and the seek again. Errors post repetRunnable until
 * onPause clears pauseFlag, and onPause also removes all three runnables.
 */
package com.project.object.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

public class InitNativeVideoPlayer {

	/**
	 * Shared by the listeners and runnables: the driven view, the URL reloaded on completion or
	 * retry, and the start offset in ms applied after each preparation.
	 */
	class NativeVideoPlayerVariable {
		public Context mContext;
		public int intMsec;
		public String video_url;
		public NativeVideoPlayer mNativeVideoPlayer;
	}

	private NativeVideoPlayerVariable variable;

	/**
	 * Cleared by onPause and nothing here sets it back to true, so after a pause errors are
	 * swallowed without a retry.
	 */
	private boolean pauseFlag = true;// onPause 之后出错不再重试
	
	private Handler repetHandler = new Handler();
	private Handler preparedHandler = new Handler();
	private Handler secHandler = new Handler();

	/**
	 * Reposts itself even when no listener is set, so the chain keeps running until onPause
	 * removes it.
	 */
	private Runnable secRunnable = new Runnable() {
		@Override
		public void run() {
			if (seekBarPositionListener != null) {
				seekBarPositionListener.onPosition(variable.mNativeVideoPlayer.getCurrentPosition());
			}
			secHandler.postDelayed(secRunnable, 1000);
		}
	};

	/**
	 * getDuration stays 0 until the stream is ready, so this polls every second. The prepared
	 * listener is optional; the start offset intMsec is applied either way.
	 */
	private Runnable preparedRunnable = new Runnable() {
		@Override
		public void run() {
			int intDuration = variable.mNativeVideoPlayer.getDuration();
			if (intDuration == 0) {
				preparedHandler.postDelayed(preparedRunnable, 1000);
			} else {
				if (preparedCompleteListener != null) {
					preparedCompleteListener.onComplete(intDuration);
				}
				variable.mNativeVideoPlayer.seekTo(variable.intMsec);

				if (seekBarPositionListener != null) {
					// Removing first keeps a single tick chain, because preparation repeats on
					// every loop.
					secHandler.removeCallbacks(secRunnable);
					secHandler.postDelayed(secRunnable, 1000);
				}
			}
		}
	};

	/**
	 * Shows the loading indicator and tries to resume; if that throws, it stops and reloads the
	 * URL so preparation starts over.
	 */
	private Runnable repetRunnable = new Runnable() {
		@Override
		public void run() {
			if (progressBarShowListener != null) {
				progressBarShowListener.onShow();
			}
			try {
				variable.mNativeVideoPlayer.resume();
				variable.mNativeVideoPlayer.requestFocus();
			} catch (Exception ex) {
				variable.mNativeVideoPlayer.stopPlayback();
				variable.mNativeVideoPlayer.setVideoURI(Uri.parse(variable.video_url));
				variable.mNativeVideoPlayer.requestFocus();
			}
		}
	};

	void init(Context context, NativeVideoPlayer nativeVideoPlayer) {
		variable = new NativeVideoPlayerVariable();
		variable.mContext = context;
		variable.mNativeVideoPlayer = nativeVideoPlayer;
		initListener();
	}

	private void initListener() {
		// 循环播放
		variable.mNativeVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				variable.mNativeVideoPlayer.setVideoURI(Uri.parse(variable.video_url));
				variable.mNativeVideoPlayer.start();
			}
		});
		variable.mNativeVideoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				if( pauseFlag ){
					repetHandler.post(repetRunnable);
				}
				// Returning true marks the error as handled, so the completion listener is not
				// called for it.
				return true;
			}
		});
		variable.mNativeVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				preparedHandler.post(preparedRunnable);
			}
		});
	}

	private OnSeekBarPositionListener seekBarPositionListener;

	public interface OnSeekBarPositionListener {
		public void onPosition(int position);
	}

	/**
	 * 初始化秒变化器
	 */
	void setOnSeekBarPositionListener(OnSeekBarPositionListener seekBarPositionListener) {
		// Set this before preparation finishes, because preparedRunnable checks it only when
		// deciding whether to start the ticks.
		this.seekBarPositionListener = seekBarPositionListener;
	}

	private OnProgressBarShowListener progressBarShowListener;

	public interface OnProgressBarShowListener {
		public void onShow();
	}

	/**
	 * 显示Video加载信息
	 */
	void setOnProgressBarShowListener(OnProgressBarShowListener progressBarShowListener) {
		this.progressBarShowListener = progressBarShowListener;
	}

	private OnPreparedCompleteListener preparedCompleteListener;

	public interface OnPreparedCompleteListener {
		public void onComplete(int duration);
	}

	/**
	 * 初始化加载完成SeekBar可拖动
	 */
	void setOnPreparedCompleteListener(OnPreparedCompleteListener preparedCompleteListener) {
		this.preparedCompleteListener = preparedCompleteListener;
	}

	/**
	 * 设置网络端Video地址
	 */
	void setVideoUrl(String video_url) {
		this.variable.video_url = video_url;
	}

	/**
	 * 播放视频
	 * 
	 * @param msec
	 *            从某毫秒开始
	 */
	void videoStart(int msec) {
		if (variable.video_url == null || "".equals(variable.video_url)) {
			return;
		}
		if (variable == null || variable.mNativeVideoPlayer == null) {
			return;
		}
		// While playing, a call is ignored along with its msec; videoStart(5000) during playback
		// neither restarts nor seeks.
		if (!variable.mNativeVideoPlayer.isPlaying()) {
			if (progressBarShowListener != null) {
				progressBarShowListener.onShow();
			}
			variable.mNativeVideoPlayer.setVideoURI(Uri.parse(variable.video_url));
			// Read only by preparedRunnable after the asynchronous prepare, so storing it after
			// setVideoURI still takes effect.
			variable.intMsec = msec;
			variable.mNativeVideoPlayer.requestFocus();
		}
	}

	void videoStop() {
		if (variable.mNativeVideoPlayer.isPlaying()) {
			variable.mNativeVideoPlayer.stopPlayback();
		}
	}

	/**
	 * Besides pausing, it stops error retries and cancels pending ticks, retries and duration
	 * polling.
	 */
	void onPause() {
		pauseFlag = false;
		variable.mNativeVideoPlayer.pause();
		secHandler.removeCallbacks(secRunnable);
		repetHandler.removeCallbacks(repetRunnable);
		preparedHandler.removeCallbacks(preparedRunnable);
	}

	void chromeCaseStart() {
		variable.mNativeVideoPlayer.pause();
	}

	/**
	 * Returns true if it paused playback and false if it started it.
	 */
	boolean videoStartPasus() {
		if (variable.mNativeVideoPlayer.isPlaying()) {
			variable.mNativeVideoPlayer.pause();
			return true;
		} else {
			variable.mNativeVideoPlayer.start();
			return false;
		}
	}
}
