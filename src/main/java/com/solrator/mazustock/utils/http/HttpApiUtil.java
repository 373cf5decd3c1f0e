/*
 * Turns ApiHttpClient requests into two plain callbacks. httpRequestParams sends a POST when given
 * params and a GET otherwise. props shows the progress dialog at send time and closes it in
 * onFinish. justSand turns off the error dialog and, with it, retry queuing. On success the shared
 * flag is set, the url leaves the retry queue, and the finish listener gets the response 500 ms
 * later; each failure path calls the failed listener whether or not a dialog opens.
 */
package com.solrator.mazustock.utils.http;

import android.content.Context;
import android.os.Handler;

import com.project.util.http.HttpClientUtil;
import com.project.util.http.RequestParams;

public class HttpApiUtil extends ApiHttpClient{

	/**
	 * Inside httpRequestParams, the parameter of the same name shadows this constant.
	 */
	public static final boolean justSand = true;
	public static final boolean isProcess = true;
	/**
	 * Separate from ApiHttpClient's private handler; it is used only to delay the finish callback.
	 */
	private Handler handler = new Handler();
	private OnHttpApiFinishListener finishListener;
	private OnHttpApiFailedListener failedListener;
	/**
	 * Lets the anonymous listeners reach this instance and pass it to onFinish.
	 */
	private HttpApiUtil httpApiUtil = this;
	
	public HttpApiUtil(Context context) {
		super(context);
		
	}
	
	public void setOnHttpApiFinishListener(OnHttpApiFinishListener finishListener)
	{
		this.finishListener = finishListener;
	}
	
	public void setOnHttpApiFailedListener(OnHttpApiFailedListener failedListener)
	{
		this.failedListener = failedListener;
		
	}

	/**
	 * POST variant. Example: with props true, justSand false and a timeout, the dialog is shown,
	 * the timeout error dialog with retry opens and queues the item, failedListener.onFailed()
	 * runs, and the dialog closes when the library calls onFinish.
	 */
	public void httpRequestParams(String servlet,RequestParams params,final boolean props,final boolean justSand )
	{
		httpClickApi(servlet,params, props,
				new HttpClientUtil.ResponseListener() {
					
					@Override
					public void onSuccess(final String response) {
						httpApiUtil.onSuccess();
						if(finishListener != null)
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// Checked again because the listener may be cleared during the
									// 500 ms delay.
									if(finishListener != null)
										finishListener.onFinish(response,httpApiUtil);
								}
							}, 500);
					}
					
					@Override
					public void onTimeout(String url, RequestParams params,
							HttpClientUtil.ResponseListener listener) {
						// With justSand true no error dialog opens, so the item is not queued for
						// retry either.
						if(!justSand)
							httpApiUtil.onTimeout(httpApiUtil.getItemHttpClient());
						if(failedListener != null)
							failedListener.onFailed();
					}
					
					@Override
					public void onFinish() {
						if(props)
							httpApiUtil.progressStop();
					}
					
					@Override
					public void onFailure(String url, RequestParams params,
							HttpClientUtil.ResponseListener listener, int status) {
						if(!justSand)
							httpApiUtil.onFailure(httpApiUtil.getItemHttpClient());
						if(failedListener != null)
							failedListener.onFailed();
					}
					
					@Override
					public void onException(String url, RequestParams params,
							HttpClientUtil.ResponseListener listener, String message) {
						if(!justSand)
							httpApiUtil.onException(httpApiUtil.getItemHttpClient());
						if(failedListener != null)
							failedListener.onFailed();
					}
					
					@Override
					public void onCheckIntenternet(String url, RequestParams params,
							HttpClientUtil.ResponseListener listener) {
						if(!justSand)
							httpApiUtil.checkIntenternetEvent(httpApiUtil.getItemHttpClient());
						if(failedListener != null)
							failedListener.onFailed();
					}
				});
	}
	/**
	 * GET variant with the same handling; the request item keeps null params.
	 */
	public void httpRequestParams(String servlet,final boolean props,final boolean justSand )
	{
		httpClickApi(servlet, props,
				new HttpClientUtil.ResponseListener() {
					
					@Override
					public void onSuccess(final String response) {
						httpApiUtil.onSuccess();
						if(finishListener != null)
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(finishListener != null)
										finishListener.onFinish(response,httpApiUtil);
								}
							}, 500);
					}
					
					@Override
					public void onTimeout(String url, RequestParams params,
							HttpClientUtil.ResponseListener listener) {
						if(!justSand)
							httpApiUtil.onTimeout(httpApiUtil.getItemHttpClient());
						if(failedListener != null)
							failedListener.onFailed();
					}
					
					@Override
					public void onFinish() {
						if(props)
							httpApiUtil.progressStop();
					}
					
					@Override
					public void onFailure(String url, RequestParams params,
							HttpClientUtil.ResponseListener listener, int status) {
						if(!justSand)
							httpApiUtil.onFailure(httpApiUtil.getItemHttpClient());
						if(failedListener != null)
							failedListener.onFailed();
					}
					
					@Override
					public void onException(String url, RequestParams params,
							HttpClientUtil.ResponseListener listener, String message) {
						if(!justSand)
							httpApiUtil.onException(httpApiUtil.getItemHttpClient());
						if(failedListener != null)
							failedListener.onFailed();
					}
					
					@Override
					public void onCheckIntenternet(String url, RequestParams params,
							HttpClientUtil.ResponseListener listener) {
						if(!justSand)
							httpApiUtil.checkIntenternetEvent(httpApiUtil.getItemHttpClient());
						if(failedListener != null)
							failedListener.onFailed();
					}
				});
	}
	
	public interface OnHttpApiFinishListener
	{
		/**
		 * httpClient is the HttpApiUtil that sent the request, so the receiver can call isSuccess
		 * on it.
		 */
		public void onFinish(String response,ApiHttpClient httpClient);
	}
	
	public interface OnHttpApiFailedListener
	{
		/**
		 * Called once for each failed outcome, with no detail of the cause.
		 */
		public void onFailed();
	}

}
