/*
 * Drives the institutional-investors panel: init builds the empty view, header and content
 * container through LayoutInvestorsView, and setDataItem later schedules a load for one stock. The
 * load reads a per-stock cached JSON file, and if that file is missing, empty or expired it asks
 * the server, but only when a member token is stored. Both paths parse rows into the shared
 * ClassVariable, rebuild the list at a height matching the row count and show the content instead
 * of the empty view. Only network results are written back to the cache.
 */
package com.solrator.mazustock.object.investors;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemInvestors;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.DataFile;
import com.solrator.mazustock.utils.NegativeTextView;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.object.listview.ScrollListView;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

import java.util.List;

public class InitInvestorsView
{
	/* Define the variable */
	class ClassVariable
	{
		Context mContext;
		ItemStockData itemSD;
		List<ItemInvestors> listItem;
		InvestorsView mInvestorsView;
		SharedPreferences mPrefs;
		
		EmptyView		mEmptyView;
		/**
		 * Column titles from the investors_tag array; the layout makes one header column per
		 * entry.
		 */
		String[]		stringTag;
		LinearLayout	contentL;
		ScrollListView	mListView;
	}

	/* Set from ClassVariable */
	private ClassVariable variable;
	
	/**
	 * Created with the looper of the thread that constructs this object, so the delayed load runs
	 * on that thread.
	 */
	private Handler handler = new Handler();
	
	/* Handler the layout */
	private LayoutInvestorsView layout;
	
	/**
	 * Initialize the view.
	 * 
	 * @param mContext
	 * @param mInvestorsView
	 */
	void init(final Context mContext, final InvestorsView mInvestorsView)
	{
		// Create new
		variable = new ClassVariable();
		variable.mContext = mContext;
		variable.mInvestorsView = mInvestorsView;
		variable.stringTag = variable.mContext.getResources().getStringArray(R.array.investors_tag);
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
		
		// Set the view
		layout = new LayoutInvestorsView();
		layout.setView(variable);
	}

	void setDataItem(final ItemStockData itemSD)
	{
		variable.itemSD = itemSD;
		// Each call posts another run after 500 ms; the runnable reads itemSD when it fires, so it
		// loads whichever stock was set last.
		handler.postDelayed(runnable, 500);
	}

	private Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			/* 看外資動向 */
			/* Read cached data */
			DataFile mDataFile = new DataFile();
			// The cache file and its timestamp key are both named by stock number, matching what
			// the network listener writes.
			String data = mDataFile.readFromFile(variable.mContext, variable.itemSD.stockNo+"_investors.txt");

			/* Check is over time */
			if (data != null && !"".equals(data) && !mDataFile.isOverTime(variable.mContext, variable.itemSD.stockNo+"_investors_time"))
			{
				// Analyze Json
				AnalyzeJson mAnalyze = new AnalyzeJson(variable.mContext, null);
				// No request was made on this path, so null is passed in place of the HTTP client.
				variable.listItem = mAnalyze.analyzeJsonInvestors(data, variable.mContext.getString(R.string.api_stock_investors));

				// Row height 120*RateX truncated, times the item count plus one; e.g. RateX 1.5
				// and 5 rows give 180*6 = 1080 px.
				int listHeight = (int) (120 * variable.mPrefs.getFloat(SetResolution.RateX, 0)) * (variable.listItem.size()+1);

				// Set this view
				layout.setListView(variable, listHeight);
				variable.mListView.setAdapter(new AdapterListView());

				variable.mEmptyView.setVisibility(View.GONE);
				variable.contentL.setVisibility(View.VISIBLE);
			}
			else
			{
				String memberToken = variable.mPrefs.getString("member_token", "");
				// With no stored token nothing is requested, and the empty view and the content
				// both stay hidden as the layout left them.
				if(!"".equals(memberToken)){
					httpGetInvestors(memberToken);
				}
			}
		}
	};
	
	/**
	 * 股票請求URL。
	 * 
	 * @param memberToken
	 */
	private void httpGetInvestors(final String memberToken)
	{
		HttpApiUtil mHttpApi = new HttpApiUtil(variable.mContext);

		String mTXID = variable.mContext.getString(R.string.api_stock_investors);
		// Data security
		AppUtil mApp = new AppUtil();
		ItemResultStock mItem = new ItemResultStock();
		// Each value also goes through mApp.addListValue before doEncrypt builds the checksum with
		// the txid; the literal "A" is added between the UUID and the member token without being
		// kept in mItem.
		mItem.deviceToken = mApp.addListValue(AppUtil.getPushToken());
		mItem.deviceUUID = mApp.addListValue(Utils.getMacUUID(variable.mContext));
		mApp.addListValue("A");
		mItem.memberToken = mApp.addListValue(memberToken);
		mItem.stockNo = mApp.addListValue(variable.itemSD.stockNo);
		mItem.checksum = mApp.doEncrypt(mTXID);

		RequestParams params = new RequestParams();
		// The whole item is sent as JSON encrypted with the txid, and the txid itself is sent
		// alongside it unencrypted.
		params.put("data", AppUtil.Encrypt(new Gson().toJson(mItem), mTXID));
		params.put("txid", mTXID);

		mHttpApi.setOnHttpApiFinishListener(stockListener);
		mHttpApi.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
	}
	
	/**
	 * Http finish listener
	 */
	private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener()
	{

		@Override
		public void onFinish(final String json, final ApiHttpClient mHttpClient)
		{
			// Analyze Json
			AnalyzeJson mAnalyze = new AnalyzeJson(variable.mContext, mHttpClient);
			variable.listItem = mAnalyze.analyzeJsonInvestors(json, variable.mContext.getString(R.string.api_stock_investors));

			// A null or empty result shows the empty view and writes nothing, so any earlier cache
			// file stays as it was.
			if (variable.listItem == null || variable.listItem.size() == 0)
			{
				variable.mEmptyView.setVisibility(View.VISIBLE);
				variable.contentL.setVisibility(View.GONE);
			}
			else
			{
				int listHeight = (int) (120 * variable.mPrefs.getFloat(SetResolution.RateX, 0)) * (variable.listItem.size()+1);

				// Set this view
				layout.setListView(variable, listHeight);
				variable.mListView.setAdapter(new AdapterListView());

				variable.mEmptyView.setVisibility(View.GONE);
				variable.contentL.setVisibility(View.VISIBLE);

				//Write to file
				DataFile mFile = new DataFile();
				// Stores the raw JSON and refreshes the time key, so later loads for this stock
				// read the file until isOverTime reports it expired.
				mFile.writeToFile(variable.mContext, variable.itemSD.stockNo+"_investors.txt", json, variable.itemSD.stockNo+"_investors_time");
			}
		}
	};
	
	/**
	 * Define the adapter list view.
	 */
	class AdapterListView extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return variable.listItem.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent)
		{
			View mView;
			ViewHolder mHolder = null;
			// A new row is inflated and its views are kept in a ViewHolder tag; a recycled row
			// reuses that holder, so only the texts are reset below.
			if (view == null)
			{
				// 第一次產生ViewHolder
				mHolder = new ViewHolder();
				mView = layout.setAdapterView(variable, mHolder);
				mView.setTag(mHolder);
			}
			else
			{
				// 有產生過ViewHolder
				mView = (View) view;
				mHolder = (ViewHolder) mView.getTag();
			}
			ItemInvestors mItem = variable.listItem.get(position);

			mHolder.date.setText(mItem.newsDate);
			mHolder.foreign.setText(mItem.foreignInvestment);
			mHolder.domestic.setText(mItem.investmentTrust);
			mHolder.dealer.setText(mItem.proprietaryMerchant);
			mHolder.investors.setText(mItem.institutionalInvestors);

			return mView;
		}

		class ViewHolder
		{
			NegativeTextView date;
			NegativeTextView foreign;
			NegativeTextView domestic;
			NegativeTextView dealer;
			NegativeTextView investors;
		}
	}
}
