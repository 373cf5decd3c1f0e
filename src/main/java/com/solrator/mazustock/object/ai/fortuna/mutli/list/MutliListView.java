/*
 * Shows a multi-stock tactic as a stock list, a price header and a trend chart for the selected
 * stock, all fed by live websocket topics. setDataItem fills the title, list adapter and one price
 * topic per stock. onResume then connects, and on connect subscribes the selected stock's kbar
 * topic and each price topic. onPause disconnects. Price pushes pass through PriceTask into
 * setItemData, which refreshes the header only for the selected stock and the list for every
 * stock; kbar pushes pass through KbarTask into chart rows. intPosition links list selection,
 * subscriptions, the order button and kbar filtering, and setDataItem must run before onResume
 * because onConnect reads itemMT and stocks.
 */
package com.solrator.mazustock.object.ai.fortuna.mutli.list;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKbarList;
import com.solrator.mazustock.domain.ItemMutliTactics;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.result.ItemResultMember;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.BaseWSocketUtils;
import com.solrator.mazustock.utils.WebSocketUtils;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.talrevex.graphview.ItemOwlData;
import com.project.util.AlertDialog;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

import java.util.ArrayList;

import ua.naiksoftware.stomp.client.StompClient;

public class MutliListView extends LayoutHolder implements AdapterListView.OnItemSelectedListener,
        View.OnClickListener, BaseWSocketUtils.OnTopicDataListener {

    /**
     * Price topic names, one per entry of itemMT.stock and in the same order, built by setDataItem
     * and subscribed on each connect.
     */
    private String[] stocks;
    private AdapterListView adapter;
    ItemMutliTactics itemMT;
    /**
     * Index into itemMT.stock of the selected stock; its default 0 matches the header that
     * setDataItem fills from stock 0.
     */
    int intPosition;
    /**
     * Last kbar topic subscribed; null until a stock known to mapStock has been selected or
     * connected.
     */
    private String kbarTopic;
    /**
     * Created anew on each onResume; onPause dereferences it, so onResume must have run first.
     */
    private WebSocketUtils wsUtils;

    public MutliListView(Context context) {
        super(context);
        initListener();
    }

    public MutliListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    private void initListener() {
        // The order button opens the order flow for whichever stock intPosition selects at click
        // time.
        oderButton.setOnClickListener(this);
    }

    /**
     * itemMT.stock must be non-empty, since stock 0 fills the header. count and the stock total
     * are highlighted by fixed offsets, which assume the format puts count at index 2 and the
     * total six characters after count's digits. For example, count 12 with 5 stocks colours [2,4)
     * and [10,11).
     */
    public void setDataItem(ItemMutliTactics itemMT, int count) {
        this.itemMT = itemMT;

        // 設置標題
        String format = mContext.getString(R.string.ai_mutli_count_text_format);
        SpannableString spannable = new SpannableString(String.format(format, count, this.itemMT.stock.size()));
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.yellow3)), 2, String.valueOf(count).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.yellow3)), String.valueOf(count).length() + 2 + 6, String.valueOf(count).length() + 2 + 6 + String.valueOf(this.itemMT.stock.size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countText.setText(spannable);

        // 設置Adapter
        adapter = new AdapterListView(mContext, this.itemMT);
        adapter.setOnItemSelectedListener(this);
        mListView.setAdapter(adapter);

        // stock topic
        stocks = new String[this.itemMT.stock.size()];
        // Each stock id is put into the topic format, so stocks[i] matches itemMT.stock.get(i).
        String wsFormat = mContext.getString(R.string.ws_api_topic_price);
        for (int i = 0; i < this.itemMT.stock.size(); i++) {
            stocks[i] = String.format(wsFormat, this.itemMT.stock.get(i).id);
        }

        stockName.setText(this.itemMT.stock.get(0).id);
        // 設置股票代號
        try {
            // A market type outside the three cases leaves stockCode unchanged. A null mapStock
            // entry or a null marketType throws inside the try and falls back to the plain id.
            if (AppApplication.mapStock.containsKey(this.itemMT.stock.get(0).id)) {
                switch (AppApplication.mapStock.get(this.itemMT.stock.get(0).id).marketType) {
                    case "TWSE":
                        stockCode.setText(this.itemMT.stock.get(0).id + " 上市");
                        break;
                    case "OTC":
                        stockCode.setText(this.itemMT.stock.get(0).id + " 上櫃");
                        break;
                    case "EMG":
                        stockCode.setText(this.itemMT.stock.get(0).id + " 興櫃");
                        break;
                }
            } else {
                stockCode.setText(this.itemMT.stock.get(0).id);
            }
        } catch (Exception ex) {
            stockCode.setText(this.itemMT.stock.get(0).id);
        }

        // Resets the price panel so the newly set tactic starts without earlier figures.
        mPriceView.clearItemData();
        priceLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each resume opens a fresh connection. Subscriptions are made only inside onConnect, after
     * the client exists, and a null client subscribes nothing.
     */
    public void onResume() {
        wsUtils = new WebSocketUtils(mContext);
        wsUtils.setOnTopicDataListener(this);
        wsUtils.setOnWSConnectListener(new BaseWSocketUtils.OnWSConnectListener() {
            @Override
            public void onConnect(StompClient client) {
                if (client != null) {
                    // This re-adds the kbar topic left from the previous selection before it is
                    // recomputed for intPosition below; on the first connect there is none yet.
                    if (kbarTopic != null)
                        wsUtils.addTopicConnect(kbarTopic);

                    // Kbar is subscribed only for stocks present in mapStock with a non-null
                    // entry. Others get prices but no trend bars.
                    if (AppApplication.mapStock.containsKey(itemMT.stock.get(intPosition).id)) {
                        if (AppApplication.mapStock.get(itemMT.stock.get(intPosition).id) != null) {
                            String kbar = mContext.getString(R.string.ws_api_topic_kbar);
                            kbarTopic = String.format(kbar, itemMT.stock.get(intPosition).id);
                            wsUtils.addTopicConnect(kbarTopic);
                        }
                    }

                    // Price topics are added from a separate thread with a sleep after each, so
                    // connect does not block. With n stocks, the last subscription is made after
                    // n−1 sleeps of delaySecond milliseconds. An interrupt only skips that one
                    // pause.
                    new Thread() {
                        public void run() {
                            // 訂閱股價
                            for (int i = 0; i < stocks.length; i++) {
                                wsUtils.addTopicConnect(stocks[i]);
                                try {
                                    sleep(AppApplication.delaySecond);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                }
            }
        });
        wsUtils.wsConnect();
    }

    public void onPause() {
        wsUtils.wsDisconnectp();
    }

    @Override
    public void onSelected(int intPosition, ItemPriceContent content) {
        // Reselecting the current row does nothing, so the chart is not reset. Because intPosition
        // starts at 0, picking the first row first is also ignored.
        if (this.intPosition == intPosition)
            return;

        this.intPosition = intPosition;
        mTrendView.setReset();
        // Passing false updates only the header from the row's cached content and leaves the
        // adapter untouched.
        setItemData(content, false);

        // The new kbar topic is added without removing the old one, so bars for both may arrive,
        // and onTopicData drops those whose symbol is not selected.
        if (AppApplication.mapStock.containsKey(itemMT.stock.get(this.intPosition).id)) {
            if (AppApplication.mapStock.get(itemMT.stock.get(this.intPosition).id) != null) {
                String kbar = mContext.getString(R.string.ws_api_topic_kbar);
                kbarTopic = String.format(kbar, itemMT.stock.get(this.intPosition).id);
                wsUtils.addTopicConnect(kbarTopic);
            }
        }
    }

    @Override
    public void onClick(View v) {
        AppUtil.gotoOrder(mContext, itemMT.stock.get(intPosition).id);
    }

    /**
     * Builds an encrypted member-code request. Values go to addListValue in a fixed sequence
     * before doEncrypt makes the checksum, including a bare "A" not stored in any field, so the
     * same appUtil sees them in that order.
     */
    private void HttpGetMemberCode(String memberToken) {
        HttpApiUtil httpApi = new HttpApiUtil(mContext);
        String txid = mContext.getString(R.string.api_get_member_code);

        AppUtil appUtil = new AppUtil();
        ItemResultMember itemRequestData = new ItemResultStock();
        itemRequestData.deviceToken = appUtil.addListValue(AppUtil.getPushToken());
        itemRequestData.deviceUUID = appUtil.addListValue(Utils.getMacUUID(mContext));
        appUtil.addListValue("A");
        itemRequestData.memberToken = appUtil.addListValue(memberToken);
        itemRequestData.checksum = appUtil.doEncrypt(txid);
        // create post params
        RequestParams params = new RequestParams();
        String jsonContent = new Gson().toJson(itemRequestData);
        // The JSON body is sent encrypted with txid, and txid is also sent in the clear alongside
        // it.
        params.put("data", AppUtil.Encrypt(jsonContent, txid));
        params.put("txid", txid);

        httpApi.setOnHttpApiFinishListener(memberListener);
        // start request
        httpApi.httpRequestParams(mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * On a successful member-code reply, asks for confirmation. OK opens the other ordering flow
     * with branchid and ivacno from the reply, plus the title and id of the stock selected when OK
     * is tapped.
     */
    private HttpApiUtil.OnHttpApiFinishListener memberListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String result, ApiHttpClient client) {
            AnalyzeJson json = new AnalyzeJson(mContext, client);

            if (json.analyzeJsonMemberCode(result, mContext.getString(R.string.api_get_member_code))) {
                final AlertDialog dialog = new AlertDialog();
                dialog.showAlartDialog(mContext,
                        mContext.getString(R.string.alert_button_ok),
                        dlg -> {
                            dlg.dismiss();
                            AppUtil.gotoNexdoor(mContext, json.getValue("branchid"), json.getValue("ivacno"),
                                    itemMT.stock.get(intPosition).title,
                                    itemMT.stock.get(intPosition).id);
                        },
                        mContext.getString(R.string.alert_button_cancel),
                        dlg -> dialog.dismiss(),
                        mContext.getString(R.string.alert_goto_nexdoor_oder));
            }
        }
    };

    
    @Override
    public void onTopicData(Object object) {
        // Price pushes are handled for every stock in the list, not just the selected one, so list
        // rows keep updating.
        if (object instanceof ItemPriceContent) {
            ItemPriceContent itemPriceContent = (ItemPriceContent) object;
            new PriceTask().execute(itemPriceContent);
        }

        if (object instanceof ItemKbarList) {
            ItemKbarList itemKbarList = (ItemKbarList) object;
            // Bars from an earlier selection's topic are ignored so they do not replace the trend
            // of the stock selected now.
            if (itemKbarList.listKbar != null && !itemKbarList.listKbar.isEmpty()
                    && !itemMT.stock.get(intPosition).id.equals(itemKbarList.listKbar.get(0).symbol))
                return;
            // A null listKbar reaches KbarTask, throws there and yields null, so the chart is left
            // as is. An empty list produces chart data with titles and no rows.
            new KbarTask().execute(itemKbarList);
        }
    }

    /**
     * Runs setCheckData on the pushed object off the UI thread, then applies it to views in
     * onPostExecute on the UI thread.
     */
    private class PriceTask extends AsyncTask<ItemPriceContent, Integer, ItemPriceContent> {

        @Override
        protected ItemPriceContent doInBackground(ItemPriceContent... params) {
            AppUtil.setCheckData(params[0]);
            return params[0];
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(ItemPriceContent result) {
            setItemData(result, true);

            // Session "3" always turns the close light off. Otherwise the light is on only while
            // checkOpenTime reports the market open.
            if ("3".equals(result.tradingSession)) {
                mTrendView.setLightClose(false);
            } else {
                if (AppUtil.checkOpenTime()) {
                    mTrendView.setLightClose(true);
                } else {
                    mTrendView.setLightClose(false);
                }
            }
        }
    }

    /**
     * Updates the header and trend baseline only when the content's symbol is the selected stock.
     * The list row is updated for any symbol, but only when requestAdapter is true.
     */
    private void setItemData(ItemPriceContent itemPriceContent, boolean requestAdapter) {
        if (itemPriceContent == null)
            return;

        if (itemMT.stock.get(intPosition).id.equals(itemPriceContent.symbol)) {
            stockName.setText(itemPriceContent.name);

            // 設置股票代號
            try {
                if (AppApplication.mapStock.containsKey(itemPriceContent.symbol)) {
                    switch (AppApplication.mapStock.get(itemPriceContent.symbol).marketType) {
                        case "TWSE":
                            stockCode.setText(itemPriceContent.symbol + " 上市");
                            break;
                        case "OTC":
                            stockCode.setText(itemPriceContent.symbol + " 上櫃");
                            break;
                        case "EMG":
                            stockCode.setText(itemPriceContent.symbol + " 興櫃");
                            break;
                    }
                } else {
                    stockCode.setText(itemPriceContent.symbol);
                }
            } catch (Exception ex) {
                stockCode.setText(itemPriceContent.symbol);
            }

            mPriceView.setItemData(itemPriceContent, requestAdapter);
            priceLayout.setVisibility(View.VISIBLE);

            // reference must parse as a float. A non-numeric value throws here, before the adapter
            // update below.
            mTrendView.setOpenPrice(Float.valueOf(itemPriceContent.reference),
                    itemPriceContent.bullBearSell,
                    itemPriceContent.bullBearBuy,
                    true);
        }

        // onSelected passes false here, so selecting a row only redraws the header and never
        // rewrites the row it came from.
        if (!requestAdapter)
            return;
        if (adapter != null)
            adapter.setItemData(itemPriceContent.symbol, itemPriceContent);
    }

    /**
     * Turns kbar strings into chart rows of date, symbol, open, high, low, close and volume,
     * matching the seven titles.
     */
    private class KbarTask extends AsyncTask<ItemKbarList, Integer, ItemOwlData> {

        @Override
        protected ItemOwlData doInBackground(ItemKbarList... params) {
            try {
                ItemOwlData owlItemData = new ItemOwlData();
                owlItemData.addTitle("日期");
                owlItemData.addTitle("股票代號");
                owlItemData.addTitle("開盤價");
                owlItemData.addTitle("最高價");
                owlItemData.addTitle("最低價");
                owlItemData.addTitle("收盤價");
                owlItemData.addTitle("成交量");

                ArrayList<ArrayList<String>> data = new ArrayList<>();
                for (int i = 0; i < params[0].listKbar.size(); i++) {
                    // Fields are split on '^' as date, open, high, low, close and volume. Prices
                    // are divided by 100, so "d^1050^1080^1040^1060^2500" becomes 10.5, 10.8, 10.4
                    // and 10.6 with volume "2500" kept as text.
                    String[] rawData = params[0].listKbar.get(i).kbar.split("\\^");
                    ArrayList<String> list = new ArrayList<>();
                    list.add(rawData[0]);
                    list.add(params[0].listKbar.get(i).symbol);
                    list.add(String.valueOf(Float.valueOf(rawData[1]) / 100));
                    list.add(String.valueOf(Float.valueOf(rawData[2]) / 100));
                    list.add(String.valueOf(Float.valueOf(rawData[3]) / 100));
                    list.add(String.valueOf(Float.valueOf(rawData[4]) / 100));
                    list.add(rawData[5]);
                    data.add(list);
                }
                owlItemData.setData(data);
                return owlItemData;
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(ItemOwlData result) {
            // A null result from a failed parse leaves the chart showing its previous data.
            if (result != null)
                mTrendView.setItemOwlData(result);
        }
    }
}
