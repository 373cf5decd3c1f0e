/*
 * Feeds the point list from two STOMP websocket connections. onResume connects the VIP socket,
 * which on connect subscribes the point topic; each ItemVipPerformance received is grouped off the
 * UI thread into rows keyed by stock. Applying that result creates or refreshes the adapter,
 * closes any earlier price socket and opens a new one that subscribes price and kbar topics for at
 * most the first ten rows. Data from that socket reaches onTopicData and goes to the adapter;
 * onPause closes both sockets.
 */
package com.solrator.mazustock.object.ai.fortuna.point.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKbarList;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.ItemVipPerformance;
import com.solrator.mazustock.domain.ItemVipPoint;
import com.solrator.mazustock.utils.BaseWSocketUtils;
import com.solrator.mazustock.utils.WSocketVIPUtils;
import com.solrator.mazustock.utils.WebSocketUtils;

import java.util.Collections;

import ua.naiksoftware.stomp.client.StompClient;

public class ConnectHolder extends LayoutHolder implements BaseWSocketUtils.OnTopicDataListener {
    /**
     * Rows from the latest performance message; null until the first one is processed, so the
     * topic setup methods below must not run before that.
     */
    private ItemVipPoint itemPoint;
    private WSocketVIPUtils vipWSUtils;
    private WebSocketUtils wsUtils;
    private AdapterRecyclerView adapter;

    public ConnectHolder(Context context) {
        super(context);
        init(context);
    }

    public ConnectHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * LayoutHolder's constructor has already run its own private init, so mContext and mListView
     * exist before this sets up the VIP socket.
     */
    public void init(Context context) {
        vipWSUtils = new WSocketVIPUtils(context);
        vipWSUtils.setOnWSConnectListener(new BaseWSocketUtils.OnWSConnectListener() {
            @Override
            public void onConnect(StompClient mStompClient) {
                setTopicPoint();
            }
        });
    }

    public void connectStomp() {
        vipWSUtils.wsConnect();
    }

    public void connectStomp2() {
        // A fresh WebSocketUtils is built on every call, so the previous one has to be
        // disconnected first, as onPostExecute does; this holder receives its data.
        wsUtils = new WebSocketUtils(mContext);
        wsUtils.setOnTopicDataListener(this);
        wsUtils.setOnWSConnectListener(new BaseWSocketUtils.OnWSConnectListener() {
            @Override
            public void onConnect(StompClient mStompClient) {
                if(mStompClient != null) {
                    setTopicStock();
                    setTopicKbar();
                }
            }
        });
        wsUtils.wsConnect();
    }

    private void setTopicStock() {
        String ws_topic = mContext.getString(R.string.ws_api_topic_price);
        // Only the first ten rows get topics, the same rows the adapter shows.
        int intCount = itemPoint.listArray.size();
        if (intCount > 10) {
            intCount = 10;
        }
        for (int i = 0; i < intCount; i++) {
            if (AppApplication.mapStock.containsKey(itemPoint.listArray.get(i).stock_no) && "".contains(itemPoint.listArray.get(i).stock_no)
                    || "".equals("")) {
                // The topic resource is a format pattern filled with each stock_no, giving one
                // price topic per row.
                wsUtils.addTopicConnect(String.format(ws_topic, itemPoint.listArray.get(i).stock_no));
            }
        }
    }

    private void setTopicPoint() {
        String ws_topic = mContext.getString(R.string.ws_api_point);
        // Messages that are not ItemVipPerformance are ignored, and each one that is gets its own
        // task.
        vipWSUtils.setOnTopicDataListener(new BaseWSocketUtils.OnTopicDataListener() {
            @Override
            public void onTopicData(Object obj) {
                if (obj instanceof ItemVipPerformance) {
                    new asynUpdataData().execute((ItemVipPerformance) obj);
                }
            }
        });
        vipWSUtils.addTopicConnect(ws_topic);
    }

    private void setTopicKbar() {
        String ws_topic = mContext.getString(R.string.ws_api_topic_kbar);
        int intCount = itemPoint.listArray.size();
        if (intCount > 10) {
            intCount = 10;
        }
        for (int i = 0; i < intCount; i++) {
            if (AppApplication.mapStock.containsKey(itemPoint.listArray.get(i).stock_no) && "".contains(itemPoint.listArray.get(i).stock_no) || "".equals("")) {
                // A kbar topic is added only when AppApplication.mapStock holds a non-null entry
                // for the stock; the cast fails if that entry is not ItemStockData.
                ItemStockData dataStock = (ItemStockData) AppApplication.mapStock.get(itemPoint.listArray.get(i).stock_no);
                if (dataStock != null)
                    wsUtils.addTopicConnect(String.format(ws_topic, itemPoint.listArray.get(i).stock_no));
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class asynUpdataData extends AsyncTask<ItemVipPerformance, Integer, ItemVipPoint> {
        @Override
        protected ItemVipPoint doInBackground(ItemVipPerformance... items) {

            // Sorts the received list in place by its elements' natural order, so rows are created
            // in order of each stock's first sorted occurrence.
            Collections.sort(items[0].stocks);

            ItemVipPoint mItem = new ItemVipPoint();
            // Each entry becomes an Item with its start and end price and time; the first entry of
            // a stock_no also opens a new row. Entries X, Y, X give row 0 for X with two Items and
            // row 1 for Y with one.
            for (int i = 0; i < items[0].stocks.size(); i++) {
                if (mItem.index.containsKey(items[0].stocks.get(i).stock_no)) {
                    ItemVipPoint.Item mData = mItem.initItem();
                    mData.end_price = items[0].stocks.get(i).end_price;
                    mData.end_time = items[0].stocks.get(i).end_time;
                    mData.start_price = items[0].stocks.get(i).start_price;
                    mData.start_time = items[0].stocks.get(i).start_time;
                    mItem.listArray.get(mItem.index.get(items[0].stocks.get(i).stock_no)).listData.add(mData);
                } else {
                    ItemVipPoint.Item mData = mItem.initItem();
                    mData.end_price = items[0].stocks.get(i).end_price;
                    mData.end_time = items[0].stocks.get(i).end_time;
                    mData.start_price = items[0].stocks.get(i).start_price;
                    mData.start_time = items[0].stocks.get(i).start_time;

                    ItemVipPoint.Array mArray = mItem.initArray();
                    mArray.stock_no = items[0].stocks.get(i).stock_no;
                    mArray.stock_name = items[0].stocks.get(i).stock_name;
                    mArray.listData.add(mData);

                    // The row key is the number of rows created so far, and index maps
                    // stock_no back to that key.
                    int key = mItem.listArray.size();
                    mItem.listArray.put(key, mArray);
                    mItem.index.put(mArray.stock_no, key);
                }
            }

            return mItem;
        }

        @Override
        protected void onPostExecute(ItemVipPoint dataStocks) {
            // Runs on the UI thread; setDataUpdate also clears the adapter's caches, which were
            // keyed by the old rows.
            itemPoint = dataStocks;
            if (adapter == null) {
                adapter = new AdapterRecyclerView(mContext, itemPoint);
                mListView.setAdapter(adapter);
            } else {
                adapter.setDataUpdate(itemPoint);
            }
            // The price socket's topics were built from the old rows, so it is closed and reopened
            // against the new rows on every performance message.
            if (wsUtils != null) {
                wsUtils.wsDisconnectp();
            }
            connectStomp2();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    public void onResume() {
        connectStomp();
    }

    public void onPause() {
        if (vipWSUtils != null) {
            vipWSUtils.wsDisconnectp();
        }
        if (wsUtils != null) {
            wsUtils.wsDisconnectp();
        }
    }

    @Override
    public void onTopicData(Object obj) {
        // Routes by runtime type: prices, full kbar lists and single kbars each go to the matching
        // adapter method once an adapter exists.
        if (obj instanceof ItemPriceContent && adapter != null) {
            adapter.setPriceContent((ItemPriceContent) obj);
        }

        if (obj instanceof ItemKbarList && adapter != null) {
            adapter.setPriceKbar(((ItemKbarList) obj).listKbar);
        }

        if (obj instanceof ItemPriceKbar && adapter != null) {
            adapter.setPriceKbar((ItemPriceKbar) obj);
        }
    }
}
