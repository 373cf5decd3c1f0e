/*
 * Fills a BaseView with a two-column list of basic stock or ETF facts, read from a per-stock cache
 * file or, when that is empty or stale, from an encrypted server request. init must run first: it
 * keeps the context, view and preferences in a shared ClassVariable and has LayoutBaseView add the
 * hidden empty view and list. setDataItem then picks the row titles and either parses the cache at
 * once or calls httpGetBase, whose stockListener parses the reply, shows the list or the empty
 * view, and rewrites the cache. AdapterListView reads each row's value from itemBase by way of
 * Constant.BASE_ITEM_MAPPING.
 */
package com.solrator.mazustock.object.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityWeb;
import com.solrator.mazustock.domain.ItemJsonData;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.Constant;
import com.solrator.mazustock.utils.DataFile;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.object.listview.ScrollListView;
import com.project.util.Utils;
import com.project.util.http.RequestParams;
import com.project.util.resolution.SetResolution;

public class InitBaseView {

    private ClassVariable variable;
    private LayoutBaseView layout;

    /**
     * Called from each BaseView constructor; variable must hold mContext and mBaseView before
     * layout.setView runs, because setView reads both from it.
     */
    void init(Context mContext, BaseView mBaseView) {

        variable = new ClassVariable();

        variable.mContext = mContext;

        variable.mBaseView = mBaseView;

        // Mode 0 is Context.MODE_PRIVATE; these preferences supply the member token checked in
        // setDataItem.
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, 0);

        layout = new LayoutBaseView();

        layout.setView(variable);

    }

    void setDataItem(ItemStockData itemSD) {

        variable.itemSD = itemSD;

        // The titles set both the row count and, through BASE_ITEM_MAPPING, which value each row
        // shows; an ETF code swaps in a different title array.
        variable.titles = variable.mContext.getResources().getStringArray(R.array.base_item);

        if (AppUtil.isETF(variable.itemSD.stockNo)) {

            variable.titles = variable.mContext.getResources().getStringArray(R.array.etf_item);

        }

        DataFile mDataFile = new DataFile();

        // The cache is keyed by stock number, e.g. stock 1234 reads 1234_base.txt and checks the
        // 1234_base_time stamp.
        String strReadFile = mDataFile.readFromFile(variable.mContext, variable.itemSD.stockNo + "_base.txt");

        // Cached text is used only if it is non-empty and DataFile does not report it as over
        // time; otherwise the data is fetched again.
        if (strReadFile != null && !"".equals(strReadFile) && !mDataFile.isOverTime(variable.mContext, variable.itemSD.stockNo + "_base_time")) {

            AnalyzeJson mAnalyzeJson = new AnalyzeJson(variable.mContext, null);

            // The API name is passed with the text to analyzeJsonBase, and stock and ETF data use
            // different names.
            String strWebApi = variable.mContext.getString(R.string.api_stock_base);

            if (AppUtil.isETF(variable.itemSD.stockNo)) {

                strWebApi = variable.mContext.getString(R.string.api_etf_base);

            }

            variable.itemBase = mAnalyzeJson.analyzeJsonBase(strReadFile, strWebApi);

            // A fresh adapter is set on each load so the list picks up the current titles and
            // itemBase.
            variable.mListView.setAdapter(new AdapterListView());

            variable.mEmptyView.setVisibility(View.GONE);

            variable.mListView.setVisibility(View.VISIBLE);

        } else {

            // With no stored member token no request is sent, so the list and the empty view both
            // stay hidden as LayoutBaseView left them.
            String strMemberToken = variable.mPrefs.getString("member_token", "");

            if (!"".equals(strMemberToken)) {

                httpGetBase(strMemberToken, itemSD.stockNo);

            }

        }

    }

    /**
     * State shared with LayoutBaseView and the adapter: LayoutBaseView fills mEmptyView and
     * mListView, setDataItem fills itemSD and titles, and itemBase comes from the cache or the
     * server reply.
     */
    class ClassVariable {

        Context mContext;

        SharedPreferences mPrefs;

        BaseView mBaseView;

        EmptyView mEmptyView;

        ScrollListView mListView;

        ItemStockData itemSD;

        ItemJsonData itemBase;

        String[] titles;

    }

    class AdapterListView extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per title; titles is set in setDataItem before any adapter is created.
            return variable.titles.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            ViewHolder mViewHolder;

            View layoutBaseView;

            // A row is inflated only when there is no recycled view; its ViewHolder is kept in the
            // view tag for reuse.
            if (convertView == null) {

                mViewHolder = new ViewHolder();

                layoutBaseView = layout.setAdapterView(variable, mViewHolder);

                layoutBaseView.setTag(mViewHolder);

            } else {

                layoutBaseView = convertView;

                mViewHolder = (ViewHolder) layoutBaseView.getTag();

            }

            mViewHolder.name.setText(variable.titles[i]);

            // The title is mapped to a key, and that key is looked up in the parsed data.
            mViewHolder.data.setText(variable.itemBase.mapData.get(Constant.BASE_ITEM_MAPPING.get(variable.titles[i])));

            // Listener and color are reset on every bind because a recycled row may still carry
            // row 8's link setup; ETFs have no link row.
            if (AppUtil.isETF(variable.itemSD.stockNo)) {

                mViewHolder.data.setOnClickListener(null);

                mViewHolder.data.setTextColor(Color.BLACK);

            } else {

                // Row 8 of a stock holds the company website and opens as a link
                if (i == 8) {

                    mViewHolder.data.setOnClickListener(linkListener);

                    mViewHolder.data.setTextColor(Color.BLUE);

                } else {

                    mViewHolder.data.setOnClickListener(null);

                    mViewHolder.data.setTextColor(Color.BLACK);

                }
            }

            return layoutBaseView;

        }

        class ViewHolder {
            TextView name;
            TextView data;
        }

    }

    /**
     * It reads the URL from titles[8] instead of from the clicked view, and opens ActivityWeb with
     * check_login set to false.
     */
    private View.OnClickListener linkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String strUrl = variable.itemBase.mapData.get(Constant.BASE_ITEM_MAPPING.get(variable.titles[8]));

            Intent mIntent = new Intent(variable.mContext, ActivityWeb.class);

            mIntent.putExtra("check_login", false);

            mIntent.putExtra("url_string", strUrl);

            mIntent.putExtra("title_string", "公司網址");

            variable.mContext.startActivity(mIntent);

        }
    };

    /**
     * Builds the request body: selected values pass through AppUtil.addListValue in a fixed order,
     * the object is serialized with Gson and encrypted with the API name, and the API name is also
     * sent as txid.
     */
    private void httpGetBase(String strMemberToken, String strStockNo) {

        HttpApiUtil mHttpApiUtil = new HttpApiUtil(variable.mContext);

        String strWebApi = variable.mContext.getString(R.string.api_stock_base);

        if (AppUtil.isETF(strStockNo)) {

            strWebApi = variable.mContext.getString(R.string.api_etf_base);

        }

        AppUtil mAppUtil = new AppUtil();

        ItemResultStock mItemResultStock = new ItemResultStock();

        mItemResultStock.deviceToken = mAppUtil.addListValue(AppUtil.getPushToken());

        mItemResultStock.deviceUUID = mAppUtil.addListValue(Utils.getMacUUID(variable.mContext));

        // This value passes through addListValue between the UUID and the member token but is not
        // stored in any field of the request object.
        mAppUtil.addListValue("A");

        mItemResultStock.memberToken = mAppUtil.addListValue(strMemberToken);

        mItemResultStock.stockNo = mAppUtil.addListValue(strStockNo);

        mItemResultStock.checksum = mAppUtil.doEncrypt(strWebApi);

        RequestParams mRequestParams = new RequestParams();

        mRequestParams.put("data", AppUtil.Encrypt(new Gson().toJson(mItemResultStock), strWebApi));

        mRequestParams.put("txid", strWebApi);

        // The listener is set before the request is sent so that stockListener receives the reply.
        mHttpApiUtil.setOnHttpApiFinishListener(stockListener);

        mHttpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), mRequestParams, true, false);

    }

    /**
     * The API name is chosen again from itemSD because the callback receives only the body and the
     * client.
     */
    private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String strResponseBody, ApiHttpClient mApiHttpClient) {

            AnalyzeJson mAnalyzeJson = new AnalyzeJson(variable.mContext, mApiHttpClient);

            String strWebApi = variable.mContext.getString(R.string.api_stock_base);

            if (AppUtil.isETF(variable.itemSD.stockNo)) {

                strWebApi = variable.mContext.getString(R.string.api_etf_base);

            }

            variable.itemBase = mAnalyzeJson.analyzeJsonBase(strResponseBody, strWebApi);

            // Only a reply that parses is shown and cached; the body is written with its time
            // stamp key so later calls can read it from the cache.
            if (variable.itemBase != null) {

                variable.mListView.setAdapter(new AdapterListView());

                variable.mEmptyView.setVisibility(View.GONE);

                variable.mListView.setVisibility(View.VISIBLE);

                DataFile mDataFile = new DataFile();

                mDataFile.writeToFile(variable.mContext, variable.itemSD.stockNo + "_base.txt", strResponseBody, variable.itemSD.stockNo + "_base_time");

            } else {

                // A failed parse shows the empty view with its no-data text and hides the list.
                variable.mEmptyView.setVisibility(View.VISIBLE);

                variable.mListView.setVisibility(View.GONE);

            }

        }
    };

}
