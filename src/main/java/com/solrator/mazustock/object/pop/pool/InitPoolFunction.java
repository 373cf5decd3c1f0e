/*
 * Binds one stock record to a full-screen popup and wires its buttons to navigation and network
 * actions. init stores the context and root view, reads preferences, builds the widgets through
 * setView and only then attaches listeners, so every widget exists when it gets a handler. show
 * stores the record and fills the text fields, and the buy, data and member-code handlers all read
 * that stored record, so show must run before any of them fire. The data button fetches stock
 * details and, on a parsed result, closes the popup and opens ActivityOutpatient. The member-code
 * request posts an encrypted payload and, on success, asks for confirmation before navigating with
 * the returned branchid and ivacno values.
 */
package com.solrator.mazustock.object.pop.pool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.utils.ApiUtils;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

/**
 * PopPoolFunction console
 */
public class InitPoolFunction extends LayoutPoolFunction{
	/**
	 * Record last passed to show; it stays null until show has run, and every click handler
	 * dereferences it.
	 */
	ItemStockData itemStockData;
	
	/**
	 * mPrefs must be set before setView, which reads the scale rate from it. mContext is later
	 * cast to Activity in show, close and the data callback, so it must be an Activity.
	 */
	void init(Context _context, View _view) {
		mContext = _context;
		contentView = _view;
		mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
		setView();
		initListener();
	}

	private void initListener() {
		// setView disables outside touches, so tapping this full-screen layout is how the user
		// dismisses the popup.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.gotoOrder(mContext, itemStockData.stockNo);
			}
		});
		data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result arrives in the callback; if analyzeJsonStockData returns null,
				// nothing happens and the popup stays open.
				new ApiUtils().httpGetStockData(mContext, itemStockData.stockNo, new HttpApiUtil.OnHttpApiFinishListener() {
					@Override
					public void onFinish(String response, ApiHttpClient client) {
						AnalyzeJson aj = new AnalyzeJson(mContext, client);
						ItemStockData item;
						if ((item = aj.analyzeJsonStockData(response, mContext.getString(R.string.api_stock_by_no))) != null) {
							close();
							Intent intent = new Intent(mContext, ActivityOutpatient.class);
							// putExtra requires item to be Serializable or Parcelable for this
							// overload to compile.
							intent.putExtra("stock_data", item);
							mContext.startActivity(intent);
							((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
						}
					}
				});
			}
		});
	}

	/*
	 * 取得會員代號
	 */
	private void HttpGetMemberCode(String memberToken) {
		// The checksum is taken from appUtil after the four addListValue calls, including the
		// unassigned "A" entry, so adding, removing or reordering them may change it.
		HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
		String api = mContext.getString(R.string.api_get_member_code);

		AppUtil appUtil = new AppUtil();
		ItemResultMember member = new ItemResultStock();
		member.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
		member.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
		appUtil.addListValue("A");
		member.memberToken = appUtil.addListValue(memberToken);
		member.checksum = appUtil.doEncrypt(api);

		RequestParams params = new RequestParams();
		// The member object is serialized with Gson, encrypted with the API name, and sent as
		// "data" with that same name as "txid"; memberListener handles the reply.
		params.put("data", AppUtil.Encrypt(new Gson().toJson(member), api));
		params.put("txid", api);

		httpApiUtil.setOnHttpApiFinishListener(memberListener);
		httpApiUtil.httpRequestParams(mContext.getString(R.string.server_domain), params, true, false);
	}
	/*
	 * 會員代號回傳
	 */
	private HttpApiUtil.OnHttpApiFinishListener memberListener = new HttpApiUtil.OnHttpApiFinishListener() {
		@Override
		public void onFinish(String response, ApiHttpClient client) {
			final AnalyzeJson aj = new AnalyzeJson(mContext, client);
			// The dialog appears only when analyzeJsonMemberCode returns true; otherwise the reply
			// is dropped here.
			if (aj.analyzeJsonMemberCode(response, mContext.getString(R.string.api_get_member_code))) {
				AlertDialog ad = new AlertDialog();
				ad.showAlartDialog(mContext,
						mContext.getString(R.string.alert_button_ok),
						(dialog) -> {
							dialog.dismiss();
							close();
							// Uses itemStockData, so this depends on show having run before the
							// request.
							AppUtil.gotoNexdoor(mContext, aj.getValue("branchid"), aj.getValue("ivacno"), itemStockData.stockName, itemStockData.stockNo);
						},
						mContext.getString(R.string.alert_button_cancel),
						(dialog) -> {ad.dismiss();},
						mContext.getString(R.string.alert_goto_nexdoor_oder));
			}
		}
	};

	public void show(ItemStockData _itemStockData) {
		// A second call while the popup is visible is ignored and keeps the earlier record and
		// text; nothing is shown on a finishing activity.
		if (!isShowing() && !((Activity)mContext).isFinishing()) {
			itemStockData = _itemStockData;
			// Shown before the text is set; the views update in place.
			showAtLocation(contentView, Gravity.CENTER, 0, 0);
			time.setText(itemStockData.add_time);
			addPrice.setText(itemStockData.add_price);
			price.setText(itemStockData.price);
			roi.setText(itemStockData.roi);
			stock.setText(itemStockData.stockName + " " + itemStockData.stockNo);
		}
	}

	public void close() {
		// Calling while already hidden, or on a finishing activity, does nothing.
		if (isShowing() && !((Activity)mContext).isFinishing()) {
			dismiss();
		}
	}
}
