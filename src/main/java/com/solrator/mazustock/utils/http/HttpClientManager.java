/*
 * Sends requests through a new HttpClientUtil on each call and manages one error dialog and a
 * queue of requests to retry. Requests that fail with the RETRY label are stored in mapHttpClient
 * by url. The dialog's retry button resends every queued item, and onSuccess(url) removes an item
 * once it succeeds. Alerts need mContext to be an Activity that is not finishing; errorDialog is
 * set to null on dismiss so the next alert builds a new one.
 */
package com.solrator.mazustock.utils.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.project.util.http.HttpClientUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpClientManager {
	
	//連線逾時時間
	private static final int TIMEOUT = 60000;
	/**
	 * Package-private so that ApiHttpClient's progress code can cast it to Activity.
	 */
	Context mContext;
	
	/**
	 * Keyed by url, so a second failure of the same url replaces the first entry instead of adding
	 * another.
	 */
	private Map<String,ItemHttpClient> mapHttpClient = new HashMap<String, ItemHttpClient>();
	private Dialog errorDialog;
	/**
	 * Layout placed into each progress dialog; 0 keeps the dialog's own content.
	 */
	int processView = 0;
	
	public HttpClientManager(Context context)
	{
		mContext = context;
		processView = R.layout.view_progress;
	}
	
	public void setProcessView(int processView)
	{
		this.processView = processView;
	}
	
	public void postResponse(ItemHttpClient itemHttpClient)
	{
		HttpClientUtil utl = new HttpClientUtil(mContext);
		// Both senders apply the same TIMEOUT value of 60000.
		utl.setTimeout(TIMEOUT);
		utl.postResponse(itemHttpClient.url, itemHttpClient.params, itemHttpClient.listener);
	}
	
	public void getResponse(ItemHttpClient itemHttpClient)
	{
		HttpClientUtil utl = new HttpClientUtil(mContext);
		utl.setTimeout(TIMEOUT);
		utl.getResponse(itemHttpClient.url, itemHttpClient.listener);
	}
	
	//網路連接失敗事件
			//警示視窗
	public synchronized void showErrorAlart(final ItemHttpClient itemHttpClient,String button, String msg) 
			{
				if(!(mContext instanceof Activity) )
				{
					return;
				}
				if(((Activity) mContext).isFinishing())
					return;
				if(errorDialog == null)
					errorDialog = new Dialog(mContext,R.style.dialogStyle);
				// Only retry alerts queue the item. The put leaves the queue non-empty, so this
				// returns whenever the dialog is already showing, and several failures share one
				// dialog whose retry resends them all.
				if(itemHttpClient != null && ApiHttpClient.RETRY.equals(button))
				{
					setReTryAPI(itemHttpClient.url,itemHttpClient);
					if(mapHttpClient.size() != 0 && errorDialog.isShowing())
						return;
				}
				errorDialog.setCancelable(false);
				errorDialog.show();
				// The content is set after show(), and every view below is looked up in that
				// layout.
				errorDialog.setContentView(R.layout.view_error_alart);
				TextView txtMsg = (TextView)errorDialog.findViewById(R.id.error_alart_msg);
				txtMsg.setText(msg);
				
				if(button == null)
					button = "";
				// Example: RETRY makes button1 visible with the RETRY label; CHECK or null leaves
				// button1 as the layout has it, and CHECK also gives button2 its own confirm text.
				if(!"".equals(button) && !ApiHttpClient.CHECK.equals(button))
				{
					Button btnTryAgainVeri = (Button)errorDialog.findViewById(R.id.error_alart_button1);
					btnTryAgainVeri.setVisibility(View.VISIBLE);
					btnTryAgainVeri.setText(button);
					btnTryAgainVeri.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Button btn = (Button)v;
							errorDialog.dismiss();
							// Only a button labelled RETRY resends the queue; any other label just
							// closes the dialog.
							if(ApiHttpClient.RETRY.equals(btn.getText()))
								startReTry();
						}
					});
				}
				
				Button btnConn = (Button)errorDialog.findViewById(R.id.error_alart_button2);
				btnConn.setVisibility(View.VISIBLE);
				if("".equals(button) || ApiHttpClient.CHECK.equals(button))
				{
					if(ApiHttpClient.CHECK.equals(button))
						btnConn.setText("確認");
				}
				btnConn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						errorDialog.dismiss();
					}
				});
				
				errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Clearing the reference makes the next alert create a new dialog with
						// fresh listeners.
						errorDialog = null;
					}
				});
			}
	
	//網路連接失敗事件
	//警示視窗
		public synchronized void showErrorAlart(String button, String msg) 
		{
			// Only an Activity can host the dialog. This overload queues nothing, so its retry
			// button re-sends only what is already queued.
			if(!(mContext instanceof Activity))
				return;
			if(((Activity) mContext).isFinishing())
				return;
			if(errorDialog == null)
				errorDialog = new Dialog(mContext,R.style.dialogStyle);
			errorDialog.setCancelable(false);
			errorDialog.show();
			errorDialog.setContentView(R.layout.view_error_alart);
			TextView txtMsg = (TextView)errorDialog.findViewById(R.id.error_alart_msg);
			txtMsg.setText(msg);
			
			if(button == null)
				button = "";
			if(!"".equals(button) && !ApiHttpClient.CHECK.equals(button))
			{
				Button btnTryAgainVeri = (Button)errorDialog.findViewById(R.id.error_alart_button1);
				btnTryAgainVeri.setVisibility(View.VISIBLE);
				btnTryAgainVeri.setText(button);
				btnTryAgainVeri.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Button btn = (Button)v;
						errorDialog.dismiss();
						if(ApiHttpClient.RETRY.equals(btn.getText()))
							startReTry();
					}
				});
			}
			
			Button btnConn = (Button)errorDialog.findViewById(R.id.error_alart_button2);
			btnConn.setVisibility(View.VISIBLE);
			if("".equals(button) || ApiHttpClient.CHECK.equals(button))
			{
				if(ApiHttpClient.CHECK.equals(button))
					btnConn.setText("確認");
			}
			btnConn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					errorDialog.dismiss();
				}
			});
			
			errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					errorDialog = null;
				}
			});
		}

		/**
		 * Shows each queued item's progress dialog, then resends it, by GET when params is null
		 * and by POST otherwise. Items stay queued until onSuccess removes them, so a retry that
		 * fails again keeps them.
		 */
		private void startReTry()
		{
			Iterator it = mapHttpClient.keySet().iterator();
			while(it.hasNext())
			{
				ItemHttpClient itemHttpClient = mapHttpClient.get(it.next());
					itemHttpClient.progress.show();
					if(processView != 0)
						itemHttpClient.progress.setContentView(processView);
				if(itemHttpClient.params == null)
					getResponse(itemHttpClient);
				else
					postResponse(itemHttpClient);
			}
		}
		
		private void setReTryAPI(String key,ItemHttpClient itemHttpClient)
		{
			mapHttpClient.put(key, itemHttpClient);
		}
		
		/**
		 * Drops the retry entry for url; a url that is not queued leaves the map unchanged.
		 */
		public void onSuccess(String url)
		{
			mapHttpClient.remove(url);
		}
		
		/**
		 * Later dialogs and requests use this context; an error dialog that is already open keeps
		 * the context it was built with.
		 */
		public void setActivity(Context context)
		{
			mContext = context;
		}
		
		public Context getContext()
		{
			return mContext;
		}
	
}
