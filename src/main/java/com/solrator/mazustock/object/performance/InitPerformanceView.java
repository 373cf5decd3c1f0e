/*
 * Loads one stock's performance figures and shows them as a list, or an empty view when parsing
 * fails. setDataItme picks the row titles by whether the stock is an ETF, then uses the cached
 * JSON file if it exists and is not expired; otherwise it asks the server, provided a member token
 * is stored. A network reply counts only if it still belongs to the current stock; it is parsed,
 * shown and written back to the cache together with its time key. AdapterListView maps each row
 * position to an ItemPerformance field, using a second set of fields when the stock's stockType is
 * "1".
 */
package com.solrator.mazustock.object.performance;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemPerformance;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.DataFile;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.object.listview.ScrollListView;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

public class InitPerformanceView {

	private LayoutPerformanceView layout;
	private ClassVariable variable;

	void init(Context mContext, PerformanceView mPerformanceView) {
		this.variable = new ClassVariable();
		this.variable.mContext = mContext;
		this.variable.mPerformanceView = mPerformanceView;

		this.variable.mPrefs = this.variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

		this.layout = new LayoutPerformanceView();
		this.layout.setView(this.variable);

	}

	/**
	 * The title array is chosen first because it fixes the adapter's row count.
	 */
	void setDataItme(ItemStockData itemSD) {
		this.variable.itemSD = itemSD;
		this.variable.items = this.variable.mContext.getResources().getStringArray(R.array.performance_title);
		if (AppUtil.isETF(itemSD.stockNo)) {
			this.variable.items = this.variable.mContext.getResources().getStringArray(R.array.performance_eps_title);
		}

		DataFile df = new DataFile();
		// Cache names come from the stock number, for example stockNo "2330" reads
		// "2330_performance.txt" and checks the time key "2330_performance_time".
		String strData = df.readFromFile(this.variable.mContext, this.variable.itemSD.stockNo + "_performance.txt");

		if (strData != null && !"".equals(strData) && !df.isOverTime(this.variable.mContext, this.variable.itemSD.stockNo + "_performance_time")) {
			AnalyzeJson json = new AnalyzeJson(this.variable.mContext, null);
			String apiName = this.variable.mContext.getString(R.string.api_stock_performance);
			if (AppUtil.isETF(this.variable.itemSD.stockNo)) {
				apiName = this.variable.mContext.getString(R.string.api_etf_performance);
			}
			this.variable.itemP = json.analyzeJsonPerformance(strData, apiName);

			this.variable.mListView.setAdapter(new AdapterListView());
			this.variable.mEmptyView.setVisibility(View.GONE);
			this.variable.mListView.setVisibility(View.VISIBLE);

		} else {
			// With no stored token nothing is requested, and the list and the empty view keep
			// their current visibility, both GONE on first use.
			String member_token = this.variable.mPrefs.getString("member_token", "");
			if (!"".equals(member_token)) {
				httpGetPerformance(member_token, itemSD.stockNo);
			}
		}

	}

	/**
	 * Builds the encrypted request for the performance API, or for the ETF one when stockNo is an
	 * ETF, and sends it.
	 */
	private void httpGetPerformance(String member_token, String stockNo) {
		HttpApiUtil httpApi = new HttpApiUtil(this.variable.mContext);
		String txid = this.variable.mContext.getString(R.string.api_stock_performance);

		if (AppUtil.isETF(stockNo)) {
			txid = this.variable.mContext.getString(R.string.api_etf_performance);
		}

		AppUtil e = new AppUtil();
		ItemResultStock itemRS = new ItemResultStock();
		// Each addListValue call returns the value it is given, which is stored in the request
		// field, and is made on the same AppUtil instance before doEncrypt(txid) produces the
		// checksum.
		itemRS.deviceToken = e.addListValue(AppUtil.getPushToken());
		itemRS.deviceUUID = e.addListValue(Utils.getMacUUID(this.variable.mContext));
		// This value goes through addListValue but is stored in no field of itemRS.
		e.addListValue("A");
		itemRS.memberToken = e.addListValue(member_token);
		itemRS.stockNo = e.addListValue(stockNo);
		itemRS.checksum = e.doEncrypt(txid);

		RequestParams params = new RequestParams();
		String strData = new Gson().toJson(itemRS);
		// The request body is the Gson JSON of itemRS, encrypted with txid as the second argument;
		// txid is also sent as a separate plain parameter.
		params.put("data", AppUtil.Encrypt(strData, txid));
		params.put("txid", txid);

		// A reply is handled only while its stock is still the one last passed to setDataItme.
		final String reqStockNo = stockNo;
		httpApi.setOnHttpApiFinishListener(new HttpApiUtil.OnHttpApiFinishListener() {
			public void onFinish(String str, ApiHttpClient mHttpClient) {
				// TextUtils.equals also accepts null stock numbers without throwing.
				if (TextUtils.equals(reqStockNo, variable.itemSD.stockNo)) {
					stockListener.onFinish(str, mHttpClient);
				}
			}
		});
		httpApi.httpRequestParams(this.variable.mContext.getString(R.string.server_domain), params, true, false);
	}

	/**
	 * Parses a reply for the current stock; on success it shows the list and caches the raw reply
	 * text, and on a null parse result it shows the empty view instead.
	 */
	private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener() {
		public void onFinish(String str, ApiHttpClient mHttpClient) {
			AnalyzeJson json = new AnalyzeJson(variable.mContext, mHttpClient);
			String apiName = variable.mContext.getString(R.string.api_stock_performance);

			// The wrapper in httpGetPerformance passes only replies for the current stock.
			if (AppUtil.isETF(variable.itemSD.stockNo)) {
				apiName = variable.mContext.getString(R.string.api_etf_performance);
			}

			variable.itemP = json.analyzeJsonPerformance(str, apiName);

			if (variable.itemP != null) {
				variable.mListView.setAdapter(new AdapterListView());
				variable.mEmptyView.setVisibility(View.GONE);
				variable.mListView.setVisibility(View.VISIBLE);

				// The raw reply is stored rather than the parsed object, so the cache path in
				// setDataItme parses it again with the same analyzeJsonPerformance call.
				new DataFile().writeToFile(variable.mContext, variable.itemSD.stockNo + "_performance.txt", str, variable.itemSD.stockNo + "_performance_time");

			} else {
				variable.mEmptyView.setVisibility(View.VISIBLE);
				variable.mListView.setVisibility(View.GONE);
			}

		}
	};

	/**
	 * One row per title in items; getView reads variable.itemP, so the adapter is only set after
	 * itemP has been assigned.
	 */
	class AdapterListView extends BaseAdapter {

		@Override
		public int getCount() {
			return variable.items.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in the tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				view = layout.setAdapterView(variable, holder);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			holder.name.setText(variable.items[position]);

			// Rows 0 to 6 show one field, or another when the stock's stockType is "1"; for
			// example row 3 shows ROI for type "1" and grossMargin otherwise. Rows 7 and 8 always
			// show ROI fields. The lookup expects AppApplication.mapStock to hold an entry for
			// this stock number.
			switch (position) {
				case 0:
					holder.data.setText(variable.itemP.income);
					if ("1".equals(AppApplication.mapStock.get(variable.itemSD.stockNo).stockType)) {
						holder.data.setText(variable.itemP.trading_date);
					}
					break;
				case 1:
					holder.data.setText(variable.itemP.incomeRate2);
					if ("1".equals(AppApplication.mapStock.get(variable.itemSD.stockNo).stockType)) {
						holder.data.setText(variable.itemP.PB);
					}
					break;
				case 2:
					holder.data.setText(variable.itemP.incomeRate);
					if ("1".equals(AppApplication.mapStock.get(variable.itemSD.stockNo).stockType)) {
						holder.data.setText(variable.itemP.quoteChange);
					}
					break;
				case 3:
					holder.data.setText(variable.itemP.grossMargin);
					if ("1".equals(AppApplication.mapStock.get(variable.itemSD.stockNo).stockType)) {
						holder.data.setText(variable.itemP.ROI);
					}
					break;
				case 4:
					holder.data.setText(variable.itemP.profitMargin);
					if ("1".equals(AppApplication.mapStock.get(variable.itemSD.stockNo).stockType)) {
						holder.data.setText(variable.itemP.ROIBy1Month);
					}
					break;
				case 5:
					holder.data.setText(variable.itemP.profit);
					if ("1".equals(AppApplication.mapStock.get(variable.itemSD.stockNo).stockType)) {
						holder.data.setText(variable.itemP.ROIBy3Month);
					}
					break;
				case 6:
					holder.data.setText(variable.itemP.eps);
					if ("1".equals(AppApplication.mapStock.get(variable.itemSD.stockNo).stockType)) {
						holder.data.setText(variable.itemP.ROIBy6Month);
					}
					break;
				case 7:
					holder.data.setText(variable.itemP.ROIBy1Year);
					break;
				case 8:
					holder.data.setText(variable.itemP.ROIByNowYear);
					break;
			}

			return view;
		}

		/**
		 * Keeps the two TextViews that LayoutPerformanceView.setAdapterView finds, so they are not
		 * looked up again for recycled rows.
		 */
		class ViewHolder {
			TextView name;
			TextView data;
		}
	}

	/**
	 * Shared state holder; LayoutPerformanceView fills mListView and mEmptyView, and the rest is
	 * set by InitPerformanceView.
	 */
	class ClassVariable {
		Context mContext;
		PerformanceView mPerformanceView;

		ScrollListView mListView;
		ItemStockData itemSD;
		String[] items;
		ItemPerformance itemP;
		EmptyView mEmptyView;
		SharedPreferences mPrefs;
	}

}
