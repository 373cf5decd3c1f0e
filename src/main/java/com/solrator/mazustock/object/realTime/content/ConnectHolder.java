/*
 * Connects a STOMP websocket for one stock and passes what arrives to a single OnGetDataListener.
 * onResume stores the symbol and a flag mask, then connects. When the socket reports a connection,
 * each set flag adds one subscription, and the match flag also posts a request message.
 * onTopicData forwards price, depth, match and K-bar items to the listener and drops anything
 * else, and onPause disconnects the latest socket.
 */
package com.solrator.mazustock.object.realTime.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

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
import com.project.util.resolution.SetResolution;

import java.util.Collections;

import ua.naiksoftware.stomp.client.StompClient;

public class ConnectHolder extends LinearLayout implements BaseWSocketUtils.OnTopicDataListener {


    Context mContext;
    SharedPreferences mPrefs;
    private WebSocketUtils wsUtils;
    private String stockNo;
    /**
     * Receives every forwarded item; subclasses set themselves here, and while it is null all
     * incoming data is discarded.
     */
    private OnGetDataListener dataListener;

    /**
     * Bit mask from onResume choosing the subscriptions: 0x01 price topic, 0x10 info topic, 0x100
     * match queue plus the match request, 0x1000 K-bar topic.
     */
    private int intType;

    /**
     * Created with the constructing thread's Looper, so runnSendMatch runs on that thread rather
     * than inside the socket callback.
     */
    private Handler handler = new Handler();
    private Runnable runnSendMatch = new Runnable() {
        @Override
        public void run() {
            sendMatch();
        }
    };

    public ConnectHolder(Context context) {
        super(context);
        init(context);
    }

    public ConnectHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        setOrientation(LinearLayout.VERTICAL);
    }

    void setOnGetDataListener(OnGetDataListener listener) {
        dataListener = listener;
    }

    private void setTopicStock0() {
        String topic = mContext.getString(R.string.ws_api_topic_price);
        // The topic resource is a format pattern whose placeholder takes stockNo, so onResume must
        // have set stockNo before the connection opens.
        wsUtils.addTopicConnect(String.format(topic, stockNo));
    }

    private void setTopicStock1() {
        String topic = mContext.getString(R.string.ws_api_topic_info);
        wsUtils.addTopicConnect(String.format(topic, stockNo));
    }

    private void setQueueMatch() {
        String topic = mContext.getString(R.string.ws_api_queue_match);
        wsUtils.addTopicConnect(topic);
    }

    private void setTopicKbar() {
        String topic = mContext.getString(R.string.ws_api_topic_kbar);
        if (AppApplication.mapStock.containsKey(stockNo)) {
            ItemStockData item = AppApplication.mapStock.get(stockNo);
            wsUtils.addTopicConnect(String.format(topic, stockNo));
        }
    }

    private void sendMatch() {
        String topic = mContext.getString(R.string.ws_api_send_match);
        // Sent only when stockNo is present in mapStock, because marketType is read from the entry.
        ItemStockData stock = AppApplication.mapStock.get(stockNo);
        if (stock == null) {
            return;
        }
        ItemResultSendMatch itemMatch = new ItemResultSendMatch();
        itemMatch.exchange = stock.marketType;
        itemMatch.symbol = stockNo;

        wsUtils.addTopicSand(topic, new Gson().toJson(itemMatch));
    }

    public void connectStomp() {
        // A new WebSocketUtils is built on every call and replaces wsUtils, so onPause only
        // reaches the most recent one.
        wsUtils = new WebSocketUtils(mContext);
        wsUtils.setOnTopicDataListener(this);
        wsUtils.setOnWSConnectListener(new BaseWSocketUtils.OnWSConnectListener() {
            @Override
            public void onConnect(StompClient mStompClient) {
                // Example: intType 0x1101 subscribes the price topic, the match queue and the
                // K-bar topic, skips the info topic, and then posts sendMatch.
                if (mStompClient != null) {
                    if ((intType & 0x01)==0x01) {
                        setTopicStock0();
                    }
                    if ((intType & 0x10)==0x10) {
                        setTopicStock1();
                    }
                    if ((intType & 0x100)==0x100) {
                        setQueueMatch();
                    }
                    if ((intType & 0x1000)==0x1000) {
                        setTopicKbar();
                    }
                    if ((intType & 0x100)==0x100) {
                        handler.post(runnSendMatch);
                    }
                }
            }
        });
        wsUtils.wsConnect();
    }

    /**
     * The symbol and mask are stored before connectStomp because the onConnect callback reads them
     * when the socket opens.
     */
    public void onResume(int type, String no) {
        stockNo = no;
        intType = type;
        connectStomp();
    }

    /**
     * Does nothing if onResume has never run, since wsUtils is still null then.
     */
    public void onPause() {
        if (wsUtils != null) {
            wsUtils.wsDisconnectp();
        }
    }

    @Override
    public void onTopicData(Object data) {
        if (data instanceof ItemPriceContent) {
            if (dataListener != null) {
                dataListener.onData(data);
            }
        }
        if (data instanceof ItemPriceDepth) {
            if (dataListener != null) {
                dataListener.onData(data);
            }
        }
        if (data instanceof ItemPriceMatch) {
            ItemPriceMatch matchData = (ItemPriceMatch) data;
            // The match list is reversed in place, so the listener gets it in the opposite order
            // from the message.
            Collections.reverse(matchData.match);
            if (dataListener != null) {
                dataListener.onData(matchData);
            }
        }
        if (data instanceof ItemKbarList) {
            if (dataListener != null) {
                dataListener.onData(data);
            }
        }
        if (data instanceof ItemPriceKbar) {
            if (dataListener != null) {
                dataListener.onData(data);
            }
        }
    }

}
