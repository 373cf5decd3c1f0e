/*
 * Builds GET urls for Owl data from a format string resource and sends each one through a new
 * HttpApiUtil, with this class as finish listener. All three requests have the shape domain +
 * format("json", code, symbol, count) + "!!!" + token and differ only in where the code comes
 * from. The raw response is passed to the OnOwlFinishListener.
 */
package com.solrator.mazustock.utils.http;

import android.content.Context;

import com.solrator.mazustock.R;

public class OwlDataUtil implements HttpApiUtil.OnHttpApiFinishListener {

	private OnOwlFinishListener finishListener;
	private Context mContext;

	public OwlDataUtil(Context context) {
		mContext = context;
	}

	public void httpOwlTransactionDay(String symbol, String count, String token) {
		String format = mContext.getString(R.string.owl_app_url_format);
		String transaction_day = mContext
				.getString(R.string.owl_app_transaction_day);
		// The order must match the format's placeholders. token is appended after "!!!", outside
		// the format.
		String servlet = mContext.getString(R.string.server_domain_owlapi)
				+ String.format(format, "json", transaction_day, symbol, count)
				+ "!!!" + token;

		// A new client for each call, so requests in flight share no item or retry queue.
		HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
		httpApiUtil.setOnHttpApiFinishListener(this);
		// No params, so this is a GET, with the progress dialog on and the error dialog allowed.
		httpApiUtil
				.httpRequestParams(servlet, true, false);
	}

	/**
	 * apiCode fills the second format slot directly; the other two methods read that slot from a
	 * resource.
	 */
	public void httpOwlData(String symbol, String count, String token,
			String apiCode) {
		String format = mContext.getString(R.string.owl_app_url_format);
		String servlet = mContext.getString(R.string.server_domain_owlapi)
				+ String.format(format, "json", apiCode, symbol, count) + "!!!"
				+ token;
		HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
		httpApiUtil.setOnHttpApiFinishListener(this);
		httpApiUtil
				.httpRequestParams(servlet, true, false);
	}
	
	public void httpOwlMA(String symbol, String count, String token) {
		String format = mContext.getString(R.string.owl_app_url_format);
		String ma_code = mContext.getString(R.string.owl_app_ma_code);
		String servlet = mContext.getString(R.string.server_domain_owlapi)
				+ String.format(format, "json", ma_code, symbol, count) + "!!!"
				+ token;
		HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
		httpApiUtil.setOnHttpApiFinishListener(this);
		httpApiUtil
				.httpRequestParams(servlet, true, false);
	}
	
	public void setOnOwlFinishListener(OnOwlFinishListener finishListener)
	{
		this.finishListener = finishListener;
	}

	@Override
	public void onFinish(String response, final ApiHttpClient httpClient) {
		if(finishListener != null)
			finishListener.onOwlData(response);

	}
}
