/*
 * Adds progress dialogs and retryable error alerts to HttpClientManager's requests. httpClickApi
 * stores the url, params and listener in the current ItemHttpClient, optionally posts a show of
 * its progress dialog, then sends a POST (with params) or a GET (without). onSuccess sets the
 * static apiSuccess flag and drops the url from the retry queue. Each failure handler clears the
 * flag and opens an error dialog with the RETRY label. progressStop cancels a pending show and
 * dismisses the dialog.
 */
package com.solrator.mazustock.utils.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.solrator.mazustock.R;
import com.project.util.http.HttpClientUtil;
import com.project.util.http.RequestParams;

public class ApiHttpClient extends HttpClientManager{
	
	public static final String CHECK = "確定";
	public static final String RETRY = "重試";
	
	//判斷API是否有成功
	public static boolean apiSuccess = false;
	public static final String GetNews = "api/getNews.do";
	public static final String GetBanner = "api/getBanner.do";
	
	/**
	 * Bound to the Looper of the constructing thread, so the dialog is shown on that thread and
	 * progressStop can remove a show that has not run yet.
	 */
	private Handler handler = new Handler();
	private ItemHttpClient itemHttpClient;
	
	public static final String Auth = "OwlApi/auth";

	public ApiHttpClient(Context context) {
		super(context);
	}
	
	private Runnable runnable = new Runnable() {
		public void run() 
		{
			try
			{
				// Any exception here, such as a context that is not an Activity, is swallowed, so
				// the request goes on without a dialog.
				if(!((Activity)mContext).isFinishing())
					{

					itemHttpClient.progress.show();
					if(processView != 0)
						itemHttpClient.progress.setContentView(processView);
					}
			}catch(Exception e){}
		}
	};
	
	/**
	 * Replaces the current item with a fresh one that holds only a new dialog, so its url and
	 * listener are null afterwards.
	 */
	public void progressStart()
	{
			itemHttpClient = new ItemHttpClient();
			itemHttpClient.progress = new ProgressDialog(mContext,R.style.progressStyle);
			handler.post(runnable);
	}
	
	public void progressStop()
	{
		// Cancels a show still waiting in the queue, so a show posted just before this call cannot
		// reopen the dialog after the dismiss.
		handler.removeCallbacks(runnable);
		try
		{
				if(itemHttpClient.progress != null && !((Activity)mContext).isFinishing() && itemHttpClient.progress.isShowing())
					itemHttpClient.progress.dismiss();
		}catch(Exception e){}
	}
	
	public void httpClickApi(String url,RequestParams params,boolean isProcess,HttpClientUtil.ResponseListener listener)
	{
		// The item and its non-cancelable dialog are built once and then reused; each later POST
		// overwrites its url, params and listener.
		if(itemHttpClient == null)
		{
			itemHttpClient = new ItemHttpClient();
			itemHttpClient.progress = new ProgressDialog(mContext,R.style.progressStyle);
			itemHttpClient.progress.setCancelable(false);
			itemHttpClient.progress.setCanceledOnTouchOutside(false);
		}
		itemHttpClient.url = url;
		itemHttpClient.params = params;
		itemHttpClient.listener = listener;
		if(isProcess)
			handler.post(runnable);
		postResponse(itemHttpClient);
	}
	
	public void httpClickApi(String url,boolean isProcess,HttpClientUtil.ResponseListener listener)
	{
		// Unlike the POST overload, this always starts from a new item and leaves params null,
		// which startReTry reads as GET; a null url replaces the item but sends nothing.
		progressStop();
		itemHttpClient = new ItemHttpClient();
		itemHttpClient.url = url;
		itemHttpClient.listener = listener;
		itemHttpClient.progress = new ProgressDialog(mContext,R.style.progressStyle);
		itemHttpClient.progress.setCancelable(false);
		itemHttpClient.progress.setCanceledOnTouchOutside(false);
		if(isProcess && itemHttpClient.url != null)
			handler.post(runnable);
		if(itemHttpClient.url != null)
			getResponse(itemHttpClient);
	}
	
	
	
	public boolean isSuccess()
	{
		return apiSuccess;
	}
	
	public void onSuccess()
	{
		apiSuccess = true;
		onSuccess(itemHttpClient.url);
	}
	
	void checkIntenternetEvent(ItemHttpClient itemHttpClient)
	{
		apiSuccess = false;
		if(itemHttpClient != null)
			showErrorAlart(itemHttpClient,RETRY,"請確認網路狀態！");
	}
	
	void onFailure(ItemHttpClient itemHttpClient)
	{
		apiSuccess = false;
		if(itemHttpClient != null)
			showErrorAlart(itemHttpClient,RETRY,"網路連線失敗！");
	}
	
	void onException(ItemHttpClient itemHttpClient)
	{
		apiSuccess = false;
		if(itemHttpClient != null)
			showErrorAlart(itemHttpClient,RETRY,"網路連線錯誤！");
	}
	
	void onTimeout(ItemHttpClient itemHttpClient)
	{
		apiSuccess = false;
		if(itemHttpClient != null)
			showErrorAlart(itemHttpClient,RETRY,"網路連線逾時！");
	}

	ItemHttpClient getItemHttpClient() {
		return itemHttpClient;
	}

}
