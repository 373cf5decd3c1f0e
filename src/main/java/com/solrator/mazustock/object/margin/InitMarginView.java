/*
 * Shows a stock's margin table inside a MarginView. init builds the views through
 * LayoutMarginView, and setDataItem schedules a delayed load for the chosen stock. The load first
 * tries a cached reply whose age DataFile checks. If there is none, and a member token is stored,
 * it posts an encrypted request; the reply is parsed, shown and written back to the cache. Views,
 * preferences, the current stock and the parsed rows all live in one ClassVariable shared with
 * LayoutMarginView and the adapter, so init must run before setDataItem.
 */
package com.solrator.mazustock.object.margin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemMargin;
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

public class InitMarginView {

    private LayoutMarginView layout;
    private ClassVariable variable;

    /**
     * Bound to the thread that creates this object; setDataItem posts the load to it.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        public void run() {
            // 從暫存檔取得資訊
            DataFile dataFile = new DataFile();
            // The cache file and its time key are both named from the stock number, the same names
            // stockListener writes after a successful request.
            String result = dataFile.readFromFile(variable.mContext, variable.itemSD.stockNo + "_margin.txt");
            // The cache is used only when it is non-empty and DataFile does not report it as over
            // time; otherwise the server is asked.
            if (result != null && !"".equals(result) && !dataFile.isOverTime(variable.mContext, variable.itemSD.stockNo + "_margin_time")) {
                AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, null);
                variable.listItem = analyzeJson.analyzeJsonMargin(result, variable.mContext.getString(R.string.api_stock_margin));
                // The list height is one row per item plus one more, and the row height is cast to
                // int before multiplying. For example, RateX 1.5 gives 180 px per row, so 10 items
                // give 180 * 11 = 1980 px. If RateX is missing from the preferences, the height is
                // 0.
                int length = (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 120) * (variable.listItem.size() + 1);
                layout.setListView(variable, length);
                variable.mListView.setAdapter(new AdapterListView());
                variable.mEmptyView.setVisibility(View.GONE);
                variable.contentL.setVisibility(View.VISIBLE);
            } else {
                // With no stored member token, no request is sent and the views stay as they are.
                String memberToken = variable.mPrefs.getString("member_token", "");
                if (!"".equals(memberToken))
                    httpGetMargin(memberToken, variable.itemSD.stockNo);
            }
        }
    };

    /**
     * 初始化
     */
    void init(Context mContext, MarginView marginView) {
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mMarginView = marginView;
        // Header labels; their count sets how many columns setTagView builds.
        variable.stringTag = variable.mContext.getResources().getStringArray(R.array.margin_tag);

        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        layout = new LayoutMarginView();
        layout.setView(variable);
    }

    /**
     * 設定 標的股票資料
     */
    void setDataItem(ItemStockData itemStockData) {
        variable.itemSD = itemStockData;
        // Each call schedules one load 500 ms later, and that load reads itemSD when it runs.
        handler.postDelayed(runnable, 500);
    }

    /**
     * 詢問股票-取得融資融券資訊
     */
    private void httpGetMargin(String memberToken, String stockNo) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);
        String txid = variable.mContext.getString(R.string.api_stock_margin);
        AppUtil appUtil = new AppUtil();
        ItemResultStock stock = new ItemResultStock();
        // Each field goes through addListValue on the same AppUtil instance before doEncrypt on
        // that instance gives the checksum. The plain "A" entry is added in between but is not
        // kept in the request object.
        stock.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        stock.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        stock.memberToken = appUtil.addListValue(memberToken);
        stock.stockNo = appUtil.addListValue(stockNo);
        stock.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        // The request object is turned into JSON with Gson, encrypted with the transaction id and
        // sent as data, next to the plain txid.
        params.put("data", AppUtil.Encrypt(new Gson().toJson(stock), txid));
        params.put("txid", txid);
        // The stock number is captured here so that a reply arriving after setDataItem has
        // switched stocks is dropped. Otherwise it would overwrite the newer stock's table and
        // cache.
        final String requestedStockNo = stockNo;
        httpApiUtil.setOnHttpApiFinishListener(new HttpApiUtil.OnHttpApiFinishListener() {
            public void onFinish(String result, ApiHttpClient client) {
                if (variable.itemSD != null && TextUtils.equals(requestedStockNo, variable.itemSD.stockNo))
                    stockListener.onFinish(result, client);
            }
        });
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Parses the reply into rows. Null or zero rows show the empty view; otherwise the list is
     * sized and filled, and the raw reply is cached.
     */
    private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener() {
        public void onFinish(String result, ApiHttpClient client) {
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, client);
            variable.listItem = analyzeJson.analyzeJsonMargin(result, variable.mContext.getString(R.string.api_stock_margin));
            if (variable.listItem == null || variable.listItem.size() == 0) {
                variable.mEmptyView.setVisibility(View.VISIBLE);
                variable.contentL.setVisibility(View.GONE);
            } else {
                int length = (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 120) * (variable.listItem.size() + 1);
                layout.setListView(variable, length);
                variable.mListView.setAdapter(new AdapterListView());
                variable.mEmptyView.setVisibility(View.GONE);
                variable.contentL.setVisibility(View.VISIBLE);
                DataFile dataFile = new DataFile();
                // Only non-empty replies are cached, so an empty answer is requested again on the
                // next load.
                dataFile.writeToFile(variable.mContext, variable.itemSD.stockNo + "_margin.txt", result, variable.itemSD.stockNo + "_margin_time");
            }
        }
    };

    //-----  adapter  -----
    class AdapterListView extends BaseAdapter {

        /**
         * Holds the five row views found once in setAdapterView, so recycled rows skip the
         * lookups.
         */
        class ViewHolder {
            NegativeTextView date;
            NegativeTextView foreign, domestic, dealer, investors;
        }

        public int getCount() {
            return variable.listItem.size();
        }

        /**
         * Returns the position, not the ItemMargin; getView reads the rows straight from listItem.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            View mView = view;
            ViewHolder holder;
            // A null view means there is no row to recycle: a new one is inflated, and its holder
            // is stored as the tag that later calls read back.
            if (view == null) {
                holder = new ViewHolder();
                mView = layout.setAdapterView(variable, holder);
                mView.setTag(holder);
            } else {
                holder = (ViewHolder) mView.getTag();
            }

            // The four value columns take financing, dayTrade, sellShort and sblSell, in that
            // order.
            final ItemMargin itemMargin = variable.listItem.get(i);
            holder.date.setText(itemMargin.newsDate);
            holder.foreign.setText(itemMargin.financing);
            holder.domestic.setText(itemMargin.dayTrade);
            holder.dealer.setText(itemMargin.sellShort);
            holder.investors.setText(itemMargin.sblSell);

            return mView;
        }
    }

    //-----  open class  -----
    class ClassVariable {
        /**
         * State shared by InitMarginView, LayoutMarginView and the adapter. The layout class fills
         * mEmptyView, contentL and mListView, and the loaders fill listItem.
         */
        Context mContext;
        MarginView mMarginView;

        SharedPreferences mPrefs;             //SD或APP資訊內容

        ItemStockData itemSD;
        String[] stringTag;

        EmptyView mEmptyView;
        LinearLayout contentL;

        ScrollListView mListView;
        /**
         * Replaced on every load; getCount and getView read it, so it must be set before an
         * adapter is attached.
         */
        List<ItemMargin> listItem;
    }

}
