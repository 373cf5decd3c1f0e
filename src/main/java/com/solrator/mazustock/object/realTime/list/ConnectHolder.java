/*
 * Opens a STOMP websocket through WebSocketUtils. Once connected, it subscribes to a match queue
 * and to price, info and kbar topics for each code in stockNo that AppApplication.mapStock knows,
 * and sends a match request per code. Every payload arrives in onTopicData, which dispatches it by
 * type to the cross, trend and kline views inherited from LayoutHandler. stockNo must be filled by
 * setStockNos before connectStomp runs. onResume connects, and onPause cancels pending callbacks
 * and disconnects.
 */
package com.solrator.mazustock.object.realTime.list;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKbarList;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceDepth;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultSendMatch;
import com.solrator.mazustock.utils.BaseWSocketUtils;
import com.solrator.mazustock.utils.WebSocketUtils;
import com.google.gson.Gson;
import com.talrevex.graphview.ItemPriceMatch;

import java.util.Collections;

import ua.naiksoftware.stomp.client.StompClient;

public class ConnectHolder extends LayoutHandler implements BaseWSocketUtils.OnTopicDataListener {
    private WebSocketUtils wsUtils;

    public ConnectHolder(Context context) {
        super(context);
    }

    public ConnectHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Handler handler2 = new Handler();
    private Runnable runConnect = new Runnable() {
        @Override
        public void run() {
            connectStomp();
        }
    };
    private int countKbar;
    private Handler kbarHandler = new Handler();
    // subscribes one kbar topic per second, walking through stockNo
    private Runnable runnKbar = new Runnable() {
        @Override
        public void run() {
            if (countKbar < stockNo.length) {
                if (AppApplication.mapStock.containsKey(stockNo[countKbar])) {
                    String topicKbar = mContext.getString(R.string.ws_api_topic_kbar);
                    ItemStockData stockData = AppApplication.mapStock.get(stockNo[countKbar]);
                    wsUtils.addTopicConnect(String.format(topicKbar, stockNo[countKbar]));
                }
            }
            // countKbar advances even for unknown codes, so each slot of stockNo takes one second.
            // With three codes, the runs fall at roughly 0, 1 and 2 seconds after the first run
            // and then stop.
            countKbar++;
            if (countKbar < stockNo.length) kbarHandler.postDelayed(runnKbar, 1000);
        }
    };

    public void connectStomp() {
        // Each call builds a fresh WebSocketUtils, so the listeners are set again here before
        // wsConnect starts the connection.
        wsUtils = new WebSocketUtils(mContext);
        wsUtils.setOnTopicDataListener(this);
        wsUtils.setOnWSConnectListener(new BaseWSocketUtils.OnWSConnectListener() {
            @Override
            public void onConnect(StompClient mStompClient) {
                if (mStompClient != null) {
                    String queue = mContext.getString(R.string.ws_api_queue_match);
                    wsUtils.addTopicConnect(queue);
                    // Subscriptions run on a background thread so the sleep between stocks does
                    // not block the caller of onConnect. The pause is AppApplication.delaySecond
                    // milliseconds, as Thread.sleep reads it, and it follows only codes found in
                    // mapStock.
                    new Thread() {
                        @Override
                        public void run() {
                            String topicPrice = mContext.getString(R.string.ws_api_topic_price);
                            String topicInfo = mContext.getString(R.string.ws_api_topic_info);

                            for (int i = 0; i < stockNo.length; i++) {
                                if (AppApplication.mapStock.containsKey(stockNo[i])) {
                                    wsUtils.addTopicConnect(String.format(topicPrice, stockNo[i]));
                                    wsUtils.addTopicConnect(String.format(topicInfo, stockNo[i]));
                                    sendMatch(stockNo[i]);

                                    String topicKbar = mContext.getString(R.string.ws_api_topic_kbar);
                                    wsUtils.addTopicConnect(String.format(topicKbar, stockNo[i]));
                                    try {
                                        sleep(AppApplication.delaySecond);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }.start();

                }
            }
        });
        wsUtils.wsConnect();
    }

    /**
     * Serialises the market type and code with Gson and sends them to the match destination.
     * stockCode must be in mapStock because stockData.marketType is read directly, which is why
     * both callers test containsKey first.
     */
    private void sendMatch(String stockCode) {
        String topicSend = mContext.getString(R.string.ws_api_send_match);
        ItemStockData stockData = AppApplication.mapStock.get(stockCode);
        ItemResultSendMatch sendMatch = new ItemResultSendMatch();
        sendMatch.exchange = stockData.marketType;
        sendMatch.symbol = stockCode;
        wsUtils.addTopicSand(topicSend, new Gson().toJson(sendMatch));
    }

    /**
     * Makes the same queue subscription, price and info subscriptions and match requests as the
     * connect thread, but on the calling thread, with no kbar topics and no pause between codes.
     */
    private void setTopicStock() {
        String queue = mContext.getString(R.string.ws_api_queue_match);
        wsUtils.addTopicConnect(queue);
        String topicPrice = mContext.getString(R.string.ws_api_topic_price);
        String topicInfo = mContext.getString(R.string.ws_api_topic_info);

        for (int i = 0; i < stockNo.length; i++) {
            if (AppApplication.mapStock.containsKey(stockNo[i])) {
                wsUtils.addTopicConnect(String.format(topicPrice, stockNo[i]));
                wsUtils.addTopicConnect(String.format(topicInfo, stockNo[i]));
                sendMatch(stockNo[i]);
            }
        }
    }

    public void onResume() {
        connectStomp();
    }

    public void onPause() {
        // Drops any pending reconnect and kbar runs before disconnecting, so none of them fires
        // against a closed connection. wsUtils is null when no connection was ever started.
        handler2.removeCallbacks(runConnect);
        kbarHandler.removeCallbacks(runnKbar);
        if (wsUtils != null) wsUtils.wsDisconnectp();
    }

    @Override
    public void onTopicData(Object data) {
        // The checks are independent ifs, so an object matching several types would reach each
        // branch. ItemPriceContent and both kbar forms go to all three views, while depth and
        // match go only to the cross view.
        if (data instanceof ItemPriceContent) {
            mCrossView.setPriceContent((ItemPriceContent) data);
            mTrendView.setPriceContent((ItemPriceContent) data);
            mKLineView.setPriceContent((ItemPriceContent) data);
        }
        if (data instanceof ItemPriceDepth) {
            mCrossView.setPriceDepth((ItemPriceDepth) data);
        }
        if (data instanceof ItemPriceMatch) {
            // Collections.reverse flips the match list in place, so the data object itself is left
            // reversed after this call.
            Collections.reverse(((ItemPriceMatch) data).match);
            mCrossView.setPriceMatch((ItemPriceMatch) data);
        }
        if (data instanceof ItemKbarList) {
            mCrossView.setPriceKbar(((ItemKbarList) data).listKbar);
            mTrendView.setPriceKbar(((ItemKbarList) data).listKbar);
            mKLineView.setPriceKbar(((ItemKbarList) data).listKbar);
        }
        if (data instanceof ItemPriceKbar) {
            mCrossView.setPriceKbar((ItemPriceKbar) data);
            mTrendView.setPriceKbar((ItemPriceKbar) data);
            mKLineView.setPriceKbar((ItemPriceKbar) data);
        }
    }
}
