/*
 * Subscribes one shared WebSocket connection to price and K-bar topics for a comma-separated list
 * of stock symbols, and passes topic data to one listener. newInstance keeps a single static
 * instance, and start connects once. topicData stores the list and subscribes right away if
 * connected; otherwise onConnect subscribes after the connection comes up. setTopicData subscribes
 * on a background thread, then clears the pending list unless a newer one was stored in the
 * meantime.
 */
package com.solrator.mazustock.utils;

import android.content.Context;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;

import ua.naiksoftware.stomp.client.StompClient;

public class StockDataUtils implements BaseWSocketUtils.OnWSConnectListener,
        BaseWSocketUtils.OnTopicDataListener {

    private Context mContext;
    private OnStockDataListener dataListener;
    private WebSocketUtils wsUtils;

    /**
     * Pending symbol list, where null means nothing pending; volatile because callbacks and worker
     * threads read it.
     */
    private volatile String stockArray;
    private static StockDataUtils stockUtils;

    /**
     * Lazy singleton without locking; the first caller's context is kept and later contexts are
     * ignored.
     */
    public static StockDataUtils newInstance(Context mContext) {
        if (stockUtils == null) {
            stockUtils = new StockDataUtils(mContext);
        }

        return stockUtils;
    }

    /**
     * Does nothing while already connected, so repeated calls neither reconnect nor re-register
     * listeners.
     */
    public void start() {
        if (!wsUtils.isConnect()) {
            wsUtils.setOnWSConnectListener(this);
            wsUtils.setOnTopicDataListener(this);
            wsUtils.wsConnect();
        }
    }

    public StockDataUtils(Context context) {
        mContext = context;
        wsUtils = new WebSocketUtils(mContext);
    }

    public void setOnStockDataListener(OnStockDataListener l) {
        dataListener = l;
    }

    public interface OnStockDataListener {
        void onData(Object object);
    }

    public void topicData(String array) {
        // Written under the same lock the worker uses for its compare-and-clear, so that clear
        // cannot wipe this newer list.
        synchronized (this) {
            stockArray = array;
        }

        if (wsUtils.isConnect()) {
            setTopicData();
        }
    }

    @Override
    public void onTopicData(Object object) {
        if (dataListener != null) {
            dataListener.onData(object);
        }
    }

    @Override
    public void onConnect(StompClient mStompClient) {
        // Subscribes the list stored while the connection was down.
        if (stockArray != null) {
            setTopicData();
        }
    }

    private void setTopicData() {
        // Nothing is subscribed while AppApplication.mapStock is null; the list stays pending for
        // the next onConnect or topicData.
        if (AppApplication.mapStock == null)
            return;

        // Read now: an earlier thread of this feed may clear stockArray before this one runs.
        final String array = stockArray;
        if (array == null)
            return;
        // "2330,2317" gives two symbols, each formatted into both the price and the kbar topic.
        final String[] listSymbol = array.split(",");
        Thread thread = new Thread() {
            @Override
            public void run() {
                String wsTopicPrice = mContext.getString(R.string.ws_api_topic_price);
                String wsTopicKbar = mContext.getString(R.string.ws_api_topic_kbar);

                for (int i = 0; i < listSymbol.length; i++) {
                    wsUtils.addTopicConnect(String.format(wsTopicPrice, listSymbol[i]));
                    wsUtils.addTopicConnect(String.format(wsTopicKbar, listSymbol[i]));

                    // Pauses after the symbols at index 0, 10, 20 and so on: 25 symbols give 3
                    // pauses of AppApplication.delaySecond ms.
                    if (i % 10 == 0) {
                        try {
                            sleep(AppApplication.delaySecond);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Cleared once all symbols are subscribed, so a reconnect does not subscribe them
                // again; a list stored meanwhile is kept.
                synchronized (StockDataUtils.this) {
                    // A reference comparison, so a string stored meanwhile is left pending even if
                    // its text is equal.
                    if (stockArray == array) {
                        stockArray = null;
                    }
                }
            }
        };

        thread.start();
    }
}
