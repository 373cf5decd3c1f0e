/*
 * Requests a token by POSTing the app id and secret from string resources to the auth path, then
 * parses the JSON reply and passes its token field to the listener.
 */
package com.solrator.mazustock.utils.http;

import android.content.Context;

import com.solrator.mazustock.R;
import com.project.util.http.RequestParams;
import com.project.util.json.JsonUtil;

import org.json.JSONObject;

public class OwlAuthUtil implements HttpApiUtil.OnHttpApiFinishListener{
	
	private OnOwlAuthListener listener;
	private Context mContext;
	
	public OwlAuthUtil(Context context)
	{
		mContext = context;
	}
	
	/**
	 * Setting the listener also sends the request, so each call starts a new auth request.
	 */
	public void setOnOwlAuthListener(OnOwlAuthListener listener)
	{
		this.listener = listener;
		httpOwlApiAuth();
	}
	
	private void httpOwlApiAuth()
	{
		HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
		
		RequestParams params = new RequestParams();
		params.put("appId", mContext.getString(R.string.owl_app_id));
		params.put("appSecret", mContext.getString(R.string.owl_app_secret));
		httpApiUtil.setOnHttpApiFinishListener(this);
		// Shows the progress dialog and, on failure, opens the error dialog with retry.
		httpApiUtil.httpRequestParams(mContext.getString(R.string.server_domain_owlapi)+ApiHttpClient.Auth, params, true, false);
	}

	@Override
	public void onFinish(String response, ApiHttpClient httpClient)
	{
		// A reply that fails to parse is swallowed, and the listener is not called.
		try{
			JSONObject jsonObject = new JSONObject(response);
			JsonUtil jsonUtil = new JsonUtil();
			String token = jsonUtil.checkValue(jsonObject,"token");
			if(listener!=null)
				listener.onFinish(token);
		}catch(Exception e){}
	}

}
