/*
 * init builds the widgets through LayoutFortuneView into one shared ClassVariable, attaches the
 * input and button listeners, reports a page event through FridgeUtil, and creates the
 * PopStockList dropdown tied to the input field. Typing shows suggestions and choosing one fills
 * the field. The button extracts the stock number, requires a member token and posts an encrypted
 * request whose reply, handled in stockListener, opens ActivityOutpatient.
 */
package com.solrator.mazustock.object.fortune;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.object.pop.stock.InitStockList;
import com.solrator.mazustock.object.pop.stock.PopStockList;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.CountLimitUtils;
import com.solrator.mazustock.utils.FridgeUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

public class InitFortuneView {

	private ClassVariable variable;
	private LayoutFortuneView layout;
	// 個股搜尋下拉
	private InitStockList.OnSelectStockListener itemListener = new InitStockList.OnSelectStockListener() {
		@Override
		public void onStock(String stock_no, String stock_name) {
			// Number, a space and the name make the watcher close the dropdown, since the trimmed
			// text contains a space. Moving focus to the page takes it off the field, so the focus
			// listener does not clear it.
			variable.editText.setText(stock_no + " " + stock_name);
			variable.mFortuneView.setFocusable(true);
			variable.mFortuneView.setFocusableInTouchMode(true);
			variable.mFortuneView.requestFocus();
		}
	};
	// 取得個股數據
	private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener() {
		@Override
		public void onFinish(String data, ApiHttpClient mApiHttpClient) {
			AnalyzeJson json = new AnalyzeJson(variable.mContext, mApiHttpClient);
			ItemStockData mStockData = json.analyzeJsonStockData(data, variable.mContext.getString(R.string.api_stock_by_no));
			// A null result leaves the page unchanged, so nothing opens and the count is not
			// raised.
			if (mStockData != null) {
				// The name comes from the in-memory stock map keyed by the returned number,
				// replacing whatever the parsed data held.
				mStockData.stockName = AppApplication.mapStock.get(mStockData.stockNo).stockName;
				// 增加次數
				CountLimitUtils.addCountLimit(variable.mContext, 0);
				// 開啟診股頁面
				variable.editText.setText("");
				Intent newIntent = new Intent(variable.mContext, ActivityOutpatient.class);
				newIntent.putExtra("stock_data", mStockData);
				variable.mContext.startActivity(newIntent);
				((Activity) variable.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
			}
		}
	};

	// 初始化
	void init(Context context, FortuneView fortuneView) {
		variable = new ClassVariable();
		variable.mContext = context;
		variable.mFortuneView = fortuneView;
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

		layout = new LayoutFortuneView();
		layout.setView(variable);

		initListener();

		FridgeUtil fr = new FridgeUtil(variable.mContext);
		fr.sandFridgeData("page", "fortune", "財神診股", "");

		// 個股選單
		variable.mPopStockList = new PopStockList(variable.mContext, variable.editText, 0);
		// The dropdown is created after the layout, since it is bound to the editText that setView
		// made.
		variable.mPopStockList.setOnSelectStockListener(itemListener);
	}

	// 鍵盤關閉/開啟
	void onToggleSoftKeyboard(boolean isVisible) {
		// The null check guards calls arriving before init has created the dropdown; only hiding
		// the keyboard closes it, showing it leaves the list as is.
		if (variable.mPopStockList != null) {
			if (!isVisible) {
				variable.mPopStockList.close();
			}
		}
	}

	// 設定按鈕觸發
	private void initListener() {
		variable.editText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					// Clearing on focus lets the user type a fresh query; the empty text then
					// closes the dropdown through the watcher.
					variable.editText.setText("");
				}
			}
		});
		// 搜尋個股變動事件
		variable.editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ("".equals(s.toString())) {
					variable.mPopStockList.close();
				} else {
					// A keyword with an inner space, such as a selected number and name, closes
					// the list instead of searching; trim means a trailing space alone still
					// searches.
					String strKeyword = s.toString().trim();
					if (strKeyword.contains(" ")) {
						variable.mPopStockList.close();
					} else {
						variable.mPopStockList.show(strKeyword);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// SAND!
		variable.sand.setOnClickListener(v -> {
			String stock_no = variable.editText.getText().toString().trim();
			if ("".equals(stock_no)) {
				AlertDialog alertDialog = new AlertDialog();
				alertDialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), clickedDialog -> alertDialog.dismiss(), null, null, variable.mContext.getString(R.string.alert_stock_empty));
			} else {
				// For a number and name, as in 1234 Abc, the split gives two parts and only 1234
				// is sent; text with two or more spaces splits into more parts and is sent
				// unchanged.
				if (stock_no.contains(" ")) {
					String[] stock = stock_no.split(" ");
					if (stock.length == 2) {
						stock_no = stock[0];
					}
				}
				// 檢查是否登入
				String mMemberToken = AppUtil.checkMemberToken(variable.mContext);
				if (!"".equals(mMemberToken)) {
					httpGetStockData(mMemberToken, stock_no);
				}
			}
		});
	}

	// 取得個股數據
	private void httpGetStockData(String mMemberToken, String stock_no) {
		// 串接API
		HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);
		String txid = variable.mContext.getString(R.string.api_stock_by_no);
		// request json data
		AppUtil mAppUtil = new AppUtil();
		ItemResultStock mStock = new ItemResultStock();
		// Each field passes through the same AppUtil instance's addListValue, and doEncrypt on
		// that instance runs only after all of them, producing the checksum from the txid.
		mStock.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());
		mStock.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));
		mAppUtil.addListValue(mStock.deviceType);
		mStock.memberToken = mAppUtil.addListValue(mMemberToken);
		mStock.stockNo = mAppUtil.addListValue(stock_no);
		mStock.checksum = mAppUtil.doEncrypt(txid);
		// 組成json file
		RequestParams params = new RequestParams();
		Gson gson = new Gson();
		String json_data = gson.toJson(mStock);
		// The whole request object is serialized to JSON and encrypted with the txid, while txid
		// is also sent as a plain parameter.
		params.put("data", AppUtil.Encrypt(json_data, txid));
		params.put("txid", txid);
		// http request
		mHttpApiUtil.setOnHttpApiFinishListener(stockListener);
		mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
	}

	class ClassVariable {
		// context
		Context mContext;
		// SharedPreferences
		SharedPreferences mPrefs;
		// XML layout
		FortuneView mFortuneView;
		// 個股選單
		PopStockList mPopStockList;
		// View
		EditText editText;
		Button sand;
	}
}
