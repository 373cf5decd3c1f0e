/*
 * Drives a full-screen popup for one stock that offers three actions: close, add the stock to a
 * pool, or open its details. PopFunction creates this handler and calls init. init stores the
 * context, anchor view and popup in a shared ClassVariable, lets LayoutFunction inflate the views
 * and assign the buttons, then wires the listeners. show records the stock number that the add and
 * info buttons later send to the server. The add reply is handled by addListener, which confirms
 * and finishes the activity; info opens ActivityOutpatient with the fetched data.
 */
package com.solrator.mazustock.object.pop.pool.function;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.utils.ApiUtils;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.solrator.mazustock.utils.http.HttpApiUtil.OnHttpApiFinishListener;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.AlertDialog.OnAlertClickListener;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

public class InitFunction {
	private ClassVariable variable;
	private LayoutFunction layout;
	
	/**
	 * State shared with LayoutFunction; the three buttons stay null until LayoutFunction.setView
	 * assigns them.
	 */
	class ClassVariable{
		Context mContext;
		View contentView;
		PopFunction mPopFunction;
		SharedPreferences mPrefs;
		String stockNo;
		Button close,add,info;
	}
	
	public void init(Context Context, View ContentView,PopFunction PopFunction){
		variable = new ClassVariable();
		variable.mContext = Context;
		variable.contentView = ContentView;
		variable.mPopFunction = PopFunction;
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, variable.mContext.MODE_PRIVATE);
		
		layout = new LayoutFunction();
		// Must run before initListener, because it assigns the buttons that get the listeners.
		layout.setView(variable);
		initListener();
	}
	
	private void initListener(){
		variable.close.setOnClickListener(v->{
			close();
		});
		
		variable.add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String memberToken = AppUtil.checkMemberToken(variable.mContext);
				// When the token check returns an empty string, no request is sent and the popup
				// stays open.
				if(!"".equals(memberToken)){
					HttpGetStockPool(memberToken,variable.stockNo);	
				}
			}
		});
		variable.info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// variable.stockNo is whatever the last accepted show call stored, so info and add
				// act on the stock currently displayed.
				new ApiUtils().httpGetStockData(variable.mContext, variable.stockNo, new OnHttpApiFinishListener() {

					@Override
					public void onFinish(String ResultStr, ApiHttpClient api) {
						AnalyzeJson jsonUtil = new AnalyzeJson(variable.mContext,api);
						ItemStockData data = jsonUtil.analyzeJsonStockData(ResultStr, variable.mContext.getString(R.string.api_stock_by_no));
						// A null parse result leaves the popup open and the activity running.
						if(data != null){
							close();
							Intent listIntent = new Intent(variable.mContext, ActivityOutpatient.class);
							listIntent.putExtra("stock_data", data);
							variable.mContext.startActivity(listIntent);
							((Activity) variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
							((Activity) variable.mContext).finish();
							
						}
					}
				});
			}

		});
	}
	
	/**
	 * Receives the reply to HttpGetStockPool; a false parse result shows nothing, while success
	 * shows a confirmation whose OK closes the popup and finishes the activity.
	 */
	private OnHttpApiFinishListener addListener = new OnHttpApiFinishListener() {

		@Override
		public void onFinish(String ResultStr, ApiHttpClient api) {
			AnalyzeJson jsonUtil = new AnalyzeJson(variable.mContext,api);
			boolean bol = jsonUtil.analyzeJsonSand(ResultStr, variable.mContext.getString(R.string.api_pool_add));
			if(bol){
				new AlertDialog().showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok),new OnAlertClickListener() {
					
					@Override
					public void onClick(Dialog dialog) {
						dialog.dismiss();
						close();
						((Activity) variable.mContext).finish();
					}
				}, null,null,variable.mContext.getString(R.string.alert_pool_add_ok));
			}
		}
	};
	
	void show(String stockNo){
		// A call while the popup is already showing is ignored, so it does not replace the stored
		// stock number.
		if (!variable.mPopFunction.isShowing() && !((Activity) variable.mContext).isFinishing()){
			variable.stockNo = stockNo;
			variable.mPopFunction.showAtLocation(variable.contentView, Gravity.CENTER, 0, 0);
		}
	}
	void close(){
		// Dismisses only a visible popup on an activity that is not finishing, so repeated calls
		// are harmless.
		if (variable.mPopFunction.isShowing() && !((Activity) variable.mContext).isFinishing()){
			variable.mPopFunction.dismiss();
		}
	}
	
	private void HttpGetStockPool(String memberToken,String stockNo) {
		HttpApiUtil http = new HttpApiUtil(variable.mContext);

		String txid = variable.mContext.getString(R.string.api_pool_add);
		AppUtil appUtil = new AppUtil();
		// The values are passed through the same AppUtil instance in this order, including a
		// literal "A" that is not kept in stock, right before doEncrypt builds the checksum; keep
		// these calls together and in order.
		ItemResultStock stock = new ItemResultStock();
		stock.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
		stock.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
		appUtil.addListValue("A");
		stock.memberToken = appUtil.addListValue(memberToken);
		stock.stockNo = appUtil.addListValue(stockNo);

		stock.checksum = appUtil.doEncrypt(txid);

		RequestParams params = new RequestParams();
		// The Gson JSON of stock is encrypted with txid as the second argument, and txid is also
		// sent as its own parameter.
		params.put("data", AppUtil.Encrypt((new Gson()).toJson(stock), txid)); // <=== 加密
		params.put("txid", txid);
		http.setOnHttpApiFinishListener(addListener);
		http.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
	}
}
