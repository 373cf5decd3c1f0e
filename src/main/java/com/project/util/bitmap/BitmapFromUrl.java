/*
 * Each getBitmapFromURL call starts its own thread, so several calls can run at once, and their
 * results reach the one listener in whatever order the downloads finish. The listener field is
 * read when a result is delivered, not when the call is made.
 */
package com.project.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads and decodes one image on a worker thread and hands the result to the listener on the
 * main thread: the bitmap, or null when the download or the decode fails.
 */
public class BitmapFromUrl {

	private OnGetBitmapListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface OnGetBitmapListener {
		public void onBitmap(Bitmap result);
	}

	public void setOnGetBitmapListener(OnGetBitmapListener listener) {
		this.listener = listener;
	}

	public void getBitmapFromURL(final String imageUrl) {
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				HttpURLConnection connection = null;
				InputStream in = null;
				try {
					connection = (HttpURLConnection) new URL(imageUrl).openConnection();
					connection.setConnectTimeout(60000);
					connection.setReadTimeout(60000);
					connection.setDoInput(true);
					connection.connect();
					// Any status other than 200 leaves the bitmap null, and BitmapFactory also
					// returns null for data it cannot decode.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						in = connection.getInputStream();
						bitmap = BitmapFactory.decodeStream(in);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Cleanup runs on success and failure alike; a failed close is only logged, so
					// the disconnect below still happens.
					if (in != null) {
						try {
							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (connection != null) connection.disconnect();
				}
				// Copied to a final local so the posted Runnable can capture it.
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If no listener is set when the result arrives, the bitmap is dropped.
						if (listener != null) listener.onBitmap(result);
					}
				});
			}
		}.start();
	}
}
