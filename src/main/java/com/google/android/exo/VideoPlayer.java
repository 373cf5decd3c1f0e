package com.google.android.exo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Streaming video view built on MediaPlayer and a TextureView. Like every View it is driven from
 * the main thread; MediaPlayer then reports on the main thread too, so the three listeners are
 * called there. The host forwards onResume, onPause and onDestroy.
 */
public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

	private static final int POSITION_INTERVAL = 1000;
	private static final int RETRY_DELAY = 3000;

	private TextureView mTextureView;
	private Surface mSurface;
	private MediaPlayer mMediaPlayer;
	private String videoUrl;
	/**
	 * Stream type in ExoPlayer numbering (2 = HLS). MediaPlayer recognises the stream from the
	 * URL, so the type is only kept.
	 */
	private int videoType;
	private int position;
	private boolean isPrepared;
	/**
	 * Set by onPause and cleared by onResume: while set, nothing starts and errors are not
	 * retried.
	 */
	private boolean pauseFlag;
	private boolean isDestroyed;
	private Handler handler = new Handler(Looper.getMainLooper());

	private OnPreparedCompleteListener preparedCompleteListener;
	private OnSeekBarPositionListener seekBarPositionListener;
	private OnProgressBarShowListener progressBarShowListener;

	public interface OnPreparedCompleteListener {
		/**
		 * The stream has ended.
		 */
		public void onEnd();

		/**
		 * Ready to play (again); duration in milliseconds.
		 */
		public void onComplete(long duration);
	}

	public interface OnSeekBarPositionListener {
		public void onPosition(long position);
	}

	public interface OnProgressBarShowListener {
		public void onShow();
	}

	private Runnable positionRunnable = new Runnable() {
		@Override
		public void run() {
			if (mMediaPlayer != null && isPrepared && mMediaPlayer.isPlaying()) {
				position = mMediaPlayer.getCurrentPosition();
				if (seekBarPositionListener != null) seekBarPositionListener.onPosition(position);
			}
			handler.postDelayed(positionRunnable, POSITION_INTERVAL);
		}
	};

	/**
	 * After an error the stream is opened again at the last reported position.
	 */
	private Runnable retryRunnable = new Runnable() {
		@Override
		public void run() {
			startPlay(position);
		}
	};

	public VideoPlayer(Context context) {
		super(context);
		mTextureView = new TextureView(context);
		mTextureView.setSurfaceTextureListener(this);
		addView(mTextureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	public void setOnPreparedCompleteListener(OnPreparedCompleteListener listener) {
		preparedCompleteListener = listener;
	}

	public void setOnSeekBarPositionListener(OnSeekBarPositionListener listener) {
		seekBarPositionListener = listener;
	}

	public void setOnProgressBarShowListener(OnProgressBarShowListener listener) {
		progressBarShowListener = listener;
	}

	/**
	 * A null or empty URL is kept, and startPlay then does nothing.
	 */
	public void setVideoUrl(String url, int type) {
		videoUrl = url;
		videoType = type;
	}

	/**
	 * Opens the stream and plays it from positionMs.
	 */
	public void startPlay(int positionMs) {
		handler.removeCallbacks(retryRunnable);
		if (isDestroyed || videoUrl == null || "".equals(videoUrl)) return;
		position = positionMs;
		releasePlayer();
		if (progressBarShowListener != null) progressBarShowListener.onShow();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(preparedListener);
		mMediaPlayer.setOnInfoListener(infoListener);
		mMediaPlayer.setOnCompletionListener(completionListener);
		mMediaPlayer.setOnErrorListener(errorListener);
		mMediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
		try {
			mMediaPlayer.setDataSource(getContext(), Uri.parse(videoUrl));
			if (mSurface != null) mMediaPlayer.setSurface(mSurface);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			retry();
		}
	}

	/**
	 * Seeks and pauses; the caller resumes with videoStartPasus. Before the stream is ready the
	 * position is used when it becomes ready.
	 */
	public void seekTo(int ms) {
		position = ms;
		if (mMediaPlayer != null && isPrepared) {
			if (mMediaPlayer.isPlaying()) mMediaPlayer.pause();
			mMediaPlayer.seekTo(ms);
		}
	}

	/**
	 * Toggles play and pause. Returns true when the video now plays, false when it is paused (or
	 * not ready).
	 */
	public boolean videoStartPasus() {
		if (mMediaPlayer == null || !isPrepared) return false;
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			return false;
		}
		mMediaPlayer.start();
		startPositionTimer();
		return true;
	}

	public void onResume() {
		if (!pauseFlag) return;
		pauseFlag = false;
		if (mMediaPlayer != null && isPrepared) {
			mMediaPlayer.start();
			startPositionTimer();
		} else if (mMediaPlayer == null) {
			// An error during the pause left no player.
			startPlay(position);
		}
	}

	public void onPause() {
		pauseFlag = true;
		handler.removeCallbacks(positionRunnable);
		handler.removeCallbacks(retryRunnable);
		if (mMediaPlayer != null && isPrepared && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	public void onDestroy() {
		isDestroyed = true;
		handler.removeCallbacksAndMessages(null);
		releasePlayer();
	}

	private void releasePlayer() {
		handler.removeCallbacks(positionRunnable);
		isPrepared = false;
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private void startPositionTimer() {
		handler.removeCallbacks(positionRunnable);
		handler.postDelayed(positionRunnable, POSITION_INTERVAL);
	}

	private void retry() {
		releasePlayer();
		if (pauseFlag || isDestroyed) return;
		if (progressBarShowListener != null) progressBarShowListener.onShow();
		handler.removeCallbacks(retryRunnable);
		handler.postDelayed(retryRunnable, RETRY_DELAY);
	}

	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			isPrepared = true;
			if (position > 0) mp.seekTo(position);
			if (!pauseFlag) {
				mp.start();
				startPositionTimer();
			}
			if (preparedCompleteListener != null) preparedCompleteListener.onComplete(mp.getDuration());
		}
	};

	private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				if (progressBarShowListener != null) progressBarShowListener.onShow();
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				// Ready again: the host hides its loading view in onComplete.
				if (preparedCompleteListener != null) preparedCompleteListener.onComplete(mp.getDuration());
			}
			return false;
		}
	};

	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			handler.removeCallbacks(positionRunnable);
			if (preparedCompleteListener != null) preparedCompleteListener.onEnd();
		}
	};

	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			retry();
			// Handled here, so MediaPlayer does not go on to report completion.
			return true;
		}
	};

	/**
	 * Fits the picture inside the view and keeps its aspect ratio.
	 */
	private MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			if (width <= 0 || height <= 0 || viewWidth <= 0 || viewHeight <= 0) return;
			LayoutParams params = (LayoutParams) mTextureView.getLayoutParams();
			if ((long) width * viewHeight > (long) height * viewWidth) {
				params.width = viewWidth;
				params.height = (int) ((long) viewWidth * height / width);
			} else {
				params.width = (int) ((long) viewHeight * width / height);
				params.height = viewHeight;
			}
			mTextureView.setLayoutParams(params);
		}
	};

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		mSurface = new Surface(surfaceTexture);
		if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}
}
