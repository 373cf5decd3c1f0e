/*
 * Uploads a stock pool, as group names with their stock numbers, to the server. sand keeps the
 * pool and, when the member token is not empty, httpSavaPool builds an ItemResultSandPool,
 * encrypts its JSON with the txid and posts it. sandListener parses the reply and calls
 * OnSandPoolFinishListener.onFinish only when AnalyzeJson accepts it.
 */
package com.solrator.mazustock.utils;

import android.content.Context;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.result.ItemResultGroup;
import com.solrator.mazustock.domain.result.ItemResultPoolStock;
import com.solrator.mazustock.domain.result.ItemResultSandPool;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

public class PoolUtil {

    private Context mContext;
    private OnSandPoolFinishListener listener;
    private ItemKnifeList itemPool;

    public PoolUtil(Context context) {
        mContext = context;
    }

    /**
     * With an empty token nothing is sent and no callback ever fires. Set the listener first,
     * because the result arrives later.
     */
    public void sand(ItemKnifeList itemPool) {
        this.itemPool = itemPool;

        String memberToken = AppUtil.checkMemberToken(mContext);
        if (!"".equals(memberToken)) {
            httpSavaPool(memberToken);
        }
    }

    public void setOnSandPoolFinishListener(OnSandPoolFinishListener l) {
        listener = l;
    }

    public interface OnSandPoolFinishListener {
        void onFinish();
    }

    private void httpSavaPool(String memberToken) {

        HttpApiUtil httpUtil = new HttpApiUtil(mContext);
        String txid = mContext.getString(R.string.api_add_stock_sand);
        AppUtil appUtil = new AppUtil();
        ItemResultSandPool result = new ItemResultSandPool();

        // Values go into appUtil in this order, with a bare "A" between the UUID and the member
        // token that is not stored on result. doEncrypt later runs on this same appUtil.
        result.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        result.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
        appUtil.addListValue("A");
        result.memberToken = appUtil.addListValue(memberToken);

        // Only each group's name and its stocks' stockNo are copied. A group "A" holding two
        // stocks becomes one pool entry "A" with two stock entries.
        for (int i = 0; i < itemPool.stocks.size(); i++) {
            ItemResultGroup group = new ItemResultGroup();
            group.group = itemPool.stocks.get(i).groupName;

            for (int j = 0; j < itemPool.stocks.get(i).stock.size(); j++) {
                ItemResultPoolStock stock = new ItemResultPoolStock();
                stock.stock = itemPool.stocks.get(i).stock.get(j).stockNo;

                group.stock.add(stock);
            }
            result.pool.add(group);
        }

        // Computed after all values have been added to appUtil.
        result.checksum = appUtil.doEncrypt(txid);

        RequestParams params = new RequestParams();
        // The whole result is sent encrypted under "data"; the same txid string used for
        // encryption also goes alongside as plain "txid".
        params.put("data", AppUtil.Encrypt(new Gson().toJson(result), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener(sandListener);
        httpUtil.httpRequestParams(mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * When analyzeJsonSand rejects the reply, onFinish is not called.
     */
    private HttpApiUtil.OnHttpApiFinishListener sandListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String commandResultText, ApiHttpClient httpClient) {
            AnalyzeJson analyzeJson = new AnalyzeJson(mContext, httpClient);
            if (analyzeJson.analyzeJsonSand(commandResultText, mContext.getString(R.string.api_add_stock_sand))) {
                if (listener != null)
                    listener.onFinish();
            }
        }
    };

}
