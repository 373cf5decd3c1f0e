/*
 * Drives a centred popup for typing a stock code and sending it to the server. Typing shows a
 * PopStockList of suggestions for the trimmed text. Picking a suggestion writes the code and name
 * into the input and moves focus away. Confirming keeps only the code and, when a member token is
 * present, sends an encrypted request, then shows an alert if the reply is judged successful. The
 * suggestion list is created in show, so the text listeners depend on show having run first.
 */
package com.solrator.mazustock.object.pop.plus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.object.pop.stock.InitStockList;
import com.solrator.mazustock.object.pop.stock.PopStockList;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

public class InitPlusView {

	class ClassVariable {
		View contentView;
		Context mContext;
		PopPlusView mPopPlusView;
		PopStockList mPopStockList;
		LinearLayout layout;
		Button ok;
		Button cancel;
		EditText input;
	}
	
	private LayoutPlusView layout;
	ClassVariable variable;

	/**
	 * Setting the text to code plus name adds a space, so the text watcher closes the list instead
	 * of searching again. Focus then moves to the layout so the input loses it.
	 */
	private InitStockList.OnSelectStockListener itemListener = new InitStockList.OnSelectStockListener() {
		
		@Override
		public void onStock(String stock, String name) {
			variable.input.setText(stock+" "+name);
			
			variable.layout.setFocusable(true); 
			variable.layout.setFocusableInTouchMode(true);
			variable.layout.requestFocus(); 
		}
	};
	
	void init(Context context, View contentView, PopPlusView popPlusView) {
		variable = new ClassVariable();
		
		variable.mContext = context;
		variable.contentView = contentView;
		variable.mPopPlusView = popPlusView;

		layout = new LayoutPlusView();
		layout.setView(variable);

		initListener();
	}

	private void initListener() {
		variable.input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Regaining focus clears the input, and the empty text then closes the suggestion
				// list through the text watcher.
				if(hasFocus)
					variable.input.setText("");
			}
		});
		
		variable.input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				// Empty text closes the list. Text is trimmed first, so "12 " searches for "12".
				// Text with an inner space, such as a picked "1234 Abc", also closes the list.
				if("".equals(text.toString()))
					variable.mPopStockList.close();
				else {
					String str = text.toString().trim();
					if(str.contains(" "))
						variable.mPopStockList.close();
					else
						variable.mPopStockList.show(str);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				
			}
		});
		
		variable.cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				close();
			}
		});
		
		variable.ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String txt = variable.input.getText().toString().trim();
				if("".equals(txt)) {
					AlertDialog alertDialog = new AlertDialog();
					alertDialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {
						@Override
						public void onClick(Dialog dialog) {
							dialog.dismiss();
						}
					}, null, null, variable.mContext.getString(R.string.alert_stock_empty));
				} else {
					// A picked entry like "1234 Abc" splits into two parts and becomes "1234".
					// Text with more spaces, such as "1234 A B", is sent whole.
					if(txt.contains(" ")) {
						String[] array = txt.split(" ");
						if(array.length==2)
							txt = array[0];
					}
					// With an empty token, no request is sent and no message is shown.
					String memberToken = AppUtil.checkMemberToken(variable.mContext);
					if(!"".equals(memberToken))
						HttpGetStockPool(memberToken, txt);
				}
			}
		});
	}

	/**
	 * The addListValue calls all go to one AppUtil instance, in this order, before doEncrypt is
	 * called on it to produce the checksum. One value is passed without being stored in the
	 * payload. The JSON payload is then encrypted with txid and sent as the data parameter, and
	 * txid is also sent on its own.
	 */
	private void HttpGetStockPool(String memberToken, String no) {
		final HttpApiUtil httpHelp = new HttpApiUtil(variable.mContext);
		final String txid = variable.mContext.getString(R.string.api_pool_add);

		AppUtil appUtil = new AppUtil();

		ItemResultStock sendClass = new ItemResultStock();
		sendClass.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
		sendClass.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
		appUtil.addListValue("A");
		sendClass.memberToken = appUtil.addListValue(memberToken);
		sendClass.stockNo = appUtil.addListValue(no);
		
		sendClass.checksum = appUtil.doEncrypt(txid);
		String sendValue = new Gson().toJson(sendClass);
		RequestParams params = new RequestParams();
		params.put("data", AppUtil.Encrypt(sendValue, txid));
		params.put("txid", txid);

		// The listener is attached before the request is sent, so the reply reaches addListener.
		httpHelp.setOnHttpApiFinishListener(addListener);
		httpHelp.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
	}
	
	private HttpApiUtil.OnHttpApiFinishListener addListener = new HttpApiUtil.OnHttpApiFinishListener() {

		@Override
		public void onFinish(String result, ApiHttpClient client) {
			AnalyzeJson json = new AnalyzeJson(variable.mContext, client);
			// The reply is checked against the same transaction id used for the request. Only a
			// success shows an alert here.
			boolean isSuccess = json.analyzeJsonSand(result, variable.mContext.getString(R.string.api_pool_add));
			if(isSuccess) {
				AlertDialog alertDialog = new AlertDialog();
				alertDialog.showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok), new AlertDialog.OnAlertClickListener() {
					@Override
					public void onClick(Dialog dialog) {
						alertDialog.dismiss();
					}
				}, null, null, variable.mContext.getString(R.string.alert_pool_add_ok));
			}
		}
		
	};
	
	void show() {
		// Does nothing while the popup is already showing or once the activity is finishing. Each
		// successful call creates a new suggestion list bound to the input and attaches the pick
		// listener to it.
		if(variable.mPopPlusView.isShowing()||((Activity)variable.mContext).isFinishing())
			return;
		
		variable.mPopPlusView.showAtLocation(variable.contentView, Gravity.CENTER, 0, 0);
		variable.mPopStockList = new PopStockList(variable.mContext, variable.input, 0);
		variable.mPopStockList.setOnSelectStockListener(itemListener);
	}

	void close() {
		if(!variable.mPopPlusView.isShowing()||((Activity)variable.mContext).isFinishing())
			return;

		variable.mPopPlusView.dismiss();
	}

}
