/*
 * Adds server calls to the built layout. setType records the type and requests the strategy list,
 * and that reply builds or refreshes the adapter on mMutliListView. httpMutliTactics sends two
 * tactic ids; its reply either alerts that the stock list is empty or opens ActivityDiyList with
 * the raw result. Each request builds a result object, adds a checksum from AppUtil, serializes it
 * with Gson, encrypts it with the API name, and posts it along with a txid.
 */
package com.solrator.mazustock.object.ai.fortuna.mutli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityDiyList;
import com.solrator.mazustock.domain.ItemCondition;
import com.solrator.mazustock.domain.ItemMutliTactics;
import com.solrator.mazustock.domain.result.ItemResultVipMutliTatics;
import com.solrator.mazustock.domain.result.ItemResultVipStrategy;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.http.RequestParams;

public class ConnectHandler extends LayoutHolder {
	/**
	 * Stays null until the first strategy reply parses successfully, and is then reused for every
	 * later reply.
	 */
	AdapterMutliView adapter;
	/**
	 * Last type given to setType; MutliView sends it again as the query type.
	 */
	String strType;
	
	public ConnectHandler(Context context) {
		super(context);
		init();
	}
	
	public ConnectHandler(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
	}
	
	public void setType(String type) {
		strType = type;
		// Every call sends a fresh request. Its reply refreshes the existing adapter rather than
		// replacing it.
		httpGetVipStrategy(type);
	}
	
	void httpGetVipStrategy(String type) {
		HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
		String api_name = mContext.getString(R.string.api_vip_strategy);
		AppUtil appUtil = new AppUtil();
		ItemResultVipStrategy itemResultVipStrategy = new ItemResultVipStrategy();
		itemResultVipStrategy.type = type;
		// The checksum is produced by AppUtil.doEncrypt from the API name alone, since no values
		// are added to this AppUtil first.
		itemResultVipStrategy.checksum = appUtil.doEncrypt(api_name);
		
		Gson gson = new Gson();
        String data = gson.toJson(itemResultVipStrategy);
        
		RequestParams params = new RequestParams();
		// The JSON payload is encrypted with the API name passed as the second argument, and txid
		// carries that same name unchanged.
		params.put("data", AppUtil.Encrypt(data, api_name));
		params.put("txid", api_name);
		
		httpApiUtil.setOnHttpApiFinishListener(vipStrategyApi);
		httpApiUtil.httpRequestParams(mContext.getString(R.string.server_vip_domain), params, true, false);
	}
	
	private HttpApiUtil.OnHttpApiFinishListener vipStrategyApi = new HttpApiUtil.OnHttpApiFinishListener() {
		@Override
		public void onFinish(String result, ApiHttpClient apiHttpClient) {
			AnalyzeJson analyzeJson = new AnalyzeJson(mContext, apiHttpClient);
			ItemCondition itemCondition = analyzeJson.analyzeJsonObject(result, mContext.getString(R.string.api_vip_strategy), ItemCondition.class);
			// A null parse result leaves the list showing whatever it had before.
			if (itemCondition == null)
				return;
			
			// The first reply creates and attaches the adapter. Later replies go through
			// setUpdataItem, which keeps selections that still fit the new list.
			if(adapter == null) {
				adapter = new AdapterMutliView(mContext, itemCondition);
				mMutliListView.setAdapter(adapter);
			} else {
				adapter.setUpdataItem(itemCondition);
			}
		}
	};
	
	void httpMutliTactics(String item1, String item2) {
		HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
		String api_name = mContext.getString(R.string.api_vip_query_strategy);
		AppUtil appUtil = new AppUtil();
		ItemResultVipMutliTatics itemResultQueryStrategy = new ItemResultVipMutliTatics();
		// Both ids are registered with addListValue on this AppUtil instance before doEncrypt is
		// called on it.
		itemResultQueryStrategy.tactics_id1 = appUtil.addListValue(item1);
		itemResultQueryStrategy.tactics_id2 = appUtil.addListValue(item2);
		itemResultQueryStrategy.checksum = appUtil.doEncrypt(api_name);
		
		Gson gson = new Gson();
        String data = gson.toJson(itemResultQueryStrategy);
        
		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(data, api_name));
		params.put("txid", api_name);
		
		httpApiUtil.setOnHttpApiFinishListener(mutliTacticsApi);
		httpApiUtil.httpRequestParams(mContext.getString(R.string.server_vip_domain), params, true, false);
	}

	private HttpApiUtil.OnHttpApiFinishListener mutliTacticsApi = new HttpApiUtil.OnHttpApiFinishListener() {
		@Override
		public void onFinish(String result, ApiHttpClient apiHttpClient) {
			AnalyzeJson analyzeJson = new AnalyzeJson(mContext, apiHttpClient);
			ItemMutliTactics itemMT = analyzeJson.analyzeJsonMutliTactics(result, mContext.getString(R.string.api_vip_query_strategy));
			if(itemMT == null)
				return;
			
			// An empty stock list shows an alert whose OK button only dismisses it, and no screen
			// is opened.
			if(itemMT.stock.size() == 0) {
				new AlertDialog().showAlartDialog(mContext, mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {
					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
					}}, null, null, mContext.getString(R.string.alert_vip_mutli_tactics));
				
				return;
			}
			
			Intent intent = new Intent(mContext, ActivityDiyList.class);
			intent.putExtra("title", mContext.getString(R.string.ai_list_title));
			// Passes the raw JSON string and the API key, not the parsed object.
			intent.putExtra("data_item", result);
			intent.putExtra("api_key", mContext.getString(R.string.api_vip_query_strategy));
			// The next line casts mContext to Activity, so this view must be created with an
			// Activity context or the cast throws.
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
		}
	};
}
