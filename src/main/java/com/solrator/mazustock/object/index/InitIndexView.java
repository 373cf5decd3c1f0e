/*
 * Drives an IndexView. init stores the context, host view and user preferences in a shared
 * ClassVariable, and LayoutIndexView adds a hidden empty view and list to the host. setDataItem
 * shows a stock's index entries from a per-stock cache file when it is present and fresh;
 * otherwise it requests them from the server if a member token is stored. A non-empty response is
 * parsed into listItem, shown through AdapterListView and written back to the cache, while an
 * empty one shows the empty view. init must run before setDataItem, because both use the
 * ClassVariable it creates.
 */
package com.solrator.mazustock.object.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemIndex;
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

import java.util.List;

public class InitIndexView {

    /**
     * Shared with LayoutIndexView and the adapter, which read and fill its fields.
     */
    private ClassVariable variable;

    private LayoutIndexView layout;

    void init(Context mContext, IndexView mIndexView) {
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mIndexView = mIndexView;

        // The member_token that setDataItem reads lives in this preferences file.
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        layout = new LayoutIndexView();
        layout.setView(variable);
    }

    /**
     * Cache names are keyed by stock number: stock 2330 reads 2330_index.txt, and its freshness is
     * tracked under 2330_index_time.
     */
    void setDataItem(ItemStockData itemSD) {
        variable.itemSD = itemSD;

        // use the cached response unless it is missing or expired
        DataFile dataFile = new DataFile();
        String fileStr = dataFile.readFromFile(variable.mContext, variable.itemSD.stockNo + "_index.txt");
        // A null, empty or expired cache all lead to a server request instead of parsing the file.
        if (fileStr == null || "".equals(fileStr) || dataFile.isOverTime(variable.mContext, variable.itemSD.stockNo + "_index_time")) {
            String token = variable.mPrefs.getString("member_token", "");
            // With no stored token, nothing is requested, and both views keep their current
            // visibility; after init, both are hidden.
            if (!"".equals(token)) {
                httpGetIndex(token, itemSD.stockNo);
            }
        } else {
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, null);
            String txid = variable.mContext.getString(R.string.api_stock_index);
            variable.listItem = analyzeJson.analyzeJsonIndex(fileStr, txid);

            variable.mListView.setAdapter(new AdapterListView());
            variable.mEmptyView.setVisibility(View.GONE);
            variable.mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Values go to addListValue on one AppUtil instance in a fixed order (push token, device UUID,
     * the literal "A", member token, stock number), and doEncrypt is called on that same instance
     * afterwards. The "A" value is not stored in itemRS.
     */
    private void httpGetIndex(String memberToken, String stockNo) {
        HttpApiUtil httpApiUtil = new HttpApiUtil(variable.mContext);

        String txid = variable.mContext.getString(R.string.api_stock_index);

        AppUtil appUtil = new AppUtil();
        ItemResultStock itemRS = new ItemResultStock();
        itemRS.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        itemRS.deviceUUID = appUtil.addListValue(Utils.getMacUUID(variable.mContext));
        appUtil.addListValue("A");
        itemRS.memberToken = appUtil.addListValue(memberToken);
        itemRS.stockNo = appUtil.addListValue(stockNo);
        itemRS.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        // The whole ItemResultStock is serialised with Gson and encrypted with the txid; the txid
        // is also sent in plain form beside it.
        params.put("data", AppUtil.Encrypt(new Gson().toJson(itemRS), txid));
        params.put("txid", txid);
        final String requestStockNo = stockNo;
        httpApiUtil.setOnHttpApiFinishListener(new HttpApiUtil.OnHttpApiFinishListener() {
            @Override
            public void onFinish(String response, ApiHttpClient apiHttpClient) {
                // Drops a reply if setDataItem has since switched to another stock. Without this
                // check, an old response would replace the list and be cached under the newer
                // stock's file name.
                if (variable.itemSD != null && requestStockNo.equals(variable.itemSD.stockNo)) {
                    stockListener.onFinish(response, apiHttpClient);
                }
            }
        });
        httpApiUtil.httpRequestParams(variable.mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Parses the reply into listItem. A null or empty result shows the empty view and leaves the
     * cache alone, so only non-empty replies refresh the cache file and its time.
     */
    private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String response, ApiHttpClient apiHttpClient) {
            AnalyzeJson analyzeJson = new AnalyzeJson(variable.mContext, apiHttpClient);
            String txid = variable.mContext.getString(R.string.api_stock_index);
            variable.listItem = analyzeJson.analyzeJsonIndex(response, txid);
            if(variable.listItem == null || variable.listItem.size() == 0){
                variable.mEmptyView.setVisibility(View.VISIBLE);
                variable.mListView.setVisibility(View.GONE);
            }else {
                variable.mListView.setAdapter(new AdapterListView());
                variable.mEmptyView.setVisibility(View.GONE);
                variable.mListView.setVisibility(View.VISIBLE);

                // Written under the current itemSD.stockNo, which matches the requested stock
                // because of the check in httpGetIndex.
                new DataFile().writeToFile(variable.mContext, variable.itemSD.stockNo + "_index.txt", response, variable.itemSD.stockNo + "_index_time");
            }
        }
    };

    /**
     * getCount and getView read listItem directly, and a new adapter is set each time listItem is
     * replaced.
     */
    class AdapterListView extends BaseAdapter {

        @Override
        public int getCount() {
            return variable.listItem.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the ItemIndex at that position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated only when the list has none to recycle; recycled rows reuse
            // the holder stored in their tag.
            if (view == null) {
                holder = new ViewHolder();
                view = layout.setAdapterView(variable, holder);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ItemIndex item = variable.listItem.get(i);

            holder.name.setText(item.title);

            // tacticsType "1", "2" and "4" pick the dot icon; any other value clears the background.
            holder.dot.setBackgroundResource(0);
            // The reset above keeps a recycled row from showing the previous item's icon when this
            // item's type matches none of these values.
            if ("1".equals(item.tacticsType)) {
                holder.dot.setBackgroundResource(R.mipmap.ico_more);
            }
            if ("2".equals(item.tacticsType)) {
                holder.dot.setBackgroundResource(R.mipmap.ico_lose);
            }
            if ("4".equals(item.tacticsType)) {
                holder.dot.setBackgroundResource(R.mipmap.ico_chips);
            }

            return view;
        }

        class ViewHolder {
            TextView name;
            View dot;
        }
    }

    /**
     * Shared state: LayoutIndexView fills mListView and mEmptyView, setDataItem sets itemSD, and
     * each load replaces listItem.
     */
    class ClassVariable {
        List<ItemIndex> listItem;
        ItemStockData itemSD;
        Context mContext;
        IndexView mIndexView;

        ScrollListView mListView;
        EmptyView mEmptyView;

        SharedPreferences mPrefs;
    }
}
