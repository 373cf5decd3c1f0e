/*
 * Wraps one STOMP WebSocket client for stock data and sends parsed results to the main thread. The
 * constructor builds the client and watches its lifecycle; wsConnect opens it, and a close
 * schedules a new connect after ten seconds until wsDisconnectp clears the client. Subclasses
 * subscribe in connectTopic and pass raw payloads to changeToData. changeToData picks model
 * classes by substring matches on the topic, and asyncObject hands each parsed object to the
 * OnTopicDataListener. checkIndex holds comma-separated topic names that retryTopicConnect and
 * addTopicConnect read.
 */
package com.solrator.mazustock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKbarList;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceDepth;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.domain.ItemStockPrice;
import com.solrator.mazustock.domain.ItemVipPerformance;
import com.google.gson.Gson;
import com.talrevex.graphview.ItemPriceMatch;

import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;

import ua.naiksoftware.stomp.LifecycleEvent;
import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.client.StompClient;

public abstract class BaseWSocketUtils {

    public static final int OPENED = 0;
    public static final int ERROR = 1;
    public static final int CLOSED = 2;

    Context mContext;
    SharedPreferences mPrefs;
    StompClient mStompClient;
    /**
     * Comma-separated list of topics, for example "a,,b"; entries are matched by substring, not by
     * exact name.
     */
    String checkIndex = "";

    private OnTopicDataListener topicDataListener;
    private OnWSConnectListener connectListener;

    /**
     * The no-argument Handler is bound to the looper of the thread that builds this object, so the
     * delayed reconnect runs on that thread.
     */
    private Handler reConnect = new Handler();
    private Runnable reConnectRunna = new Runnable() {
        @Override
        public void run() {
            wsConnect();
        }
    };

    public BaseWSocketUtils(Context context){
        mContext = context;
        mPrefs = mContext.getSharedPreferences("stock_data",Context.MODE_PRIVATE);
        wsInit();
    }

    private void wsInit() {
        mStompClient = Stomp.over(Stomp.ConnectionProvider.JWS, mContext.getString(R.string.web_stock_domain2));
        // Each lifecycle event goes to onLifecycleEvent, so the connect listener sees an open and
        // a close once it is set.
        mStompClient.lifecycle().subscribe(lifecycleEvent -> onLifecycleEvent(lifecycleEvent));
    }

    /**
     * Stomp 狀態變換
     * @param event 狀態回傳
     */
    final void onLifecycleEvent(LifecycleEvent event) throws Exception {
        switch (event.getType()) {
            case OPENED://剛開啟連線
                Log.d("WEI","wsConnect_OPENED");
                if(connectListener != null) connectListener.onConnect(mStompClient);
                break;
            case ERROR://連線錯誤
                Log.d("WEI","wsConnect_ERROR");
                break;
            case CLOSED://連線關閉
                Log.d("WEI","wsConnect_CLOSED");
                // After wsDisconnectp sets the client to null, a close no longer notifies the
                // listener or schedules a retry.
                if(mStompClient != null) {//等待十秒後再連一次
                    // A null client tells the listener the connection is gone before the retry.
                    if(connectListener != null) connectListener.onConnect(null);
                    // Ten thousand milliseconds, so closes are retried every ten seconds for as
                    // long as they keep happening.
                    reConnect.postDelayed(reConnectRunna,10000);
                }
                break;
        }
    }

    public void setOnTopicDataListener(OnTopicDataListener listener){
        topicDataListener = listener;
    }

    public void setOnWSConnectListener(OnWSConnectListener listener){
        connectListener = listener;
    }

    /**
     * 連線至WS
     */
    public void wsConnect(){
        // Does nothing after wsDisconnectp, so the pending reconnect runnable is harmless once the
        // client is gone.
        if (mStompClient == null) return;
        mStompClient.connect();
    }

    /**
     * 連線中斷重新連接Topic
     */
    public void retryTopicConnect() {
        String[] list = checkIndex.split(",");
        if (list.length == 0) return;
        for (String s : list) {
            // "".split(",") gives one empty string, and "a,,b" gives "a", "", "b"; skipping empty
            // entries means only "a" and "b" are subscribed.
            if (s.isEmpty()) continue;
            connectTopic(s);
        }
    }

    /**
     * 加入新的Topic
     * @param topic 需要連線的Topic
     */
    public void addTopicConnect(String topic) {
        if (mStompClient == null) return;
        // A topic already listed with a payload cached in the "stock_data" preferences replays
        // that payload through changeToData without a new subscription; otherwise it subscribes.
        if (checkIndex.contains(topic)) {
            String temp = mPrefs.getString(topic, null);
            if (temp == null) {
                connectTopic(topic);
            } else {
                changeToData(topic, temp);
            }
        } else {
            connectTopic(topic);
        }
    }

    /**
     * 連接Topic 及相關Domain
     * @param topic 需要連線的Topic
     */
    public abstract void connectTopic(String topic);

    /**
     * 將取得的資料分流
     * @param topic 需要連線的Topic
     */
    void changeToData(String topic, String data){
        ItemKbarList kbarList;

        // Templates lose their "%1$s" placeholder so the fixed prefix can match any stock. The
        // checks are independent, so a topic matching several of them is parsed and delivered once
        // per match.
        if (topic.contains(mContext.getString(R.string.ws_api_topic_price).replace("%1$s", ""))) {
            ItemStockPrice response = new Gson().fromJson(data, ItemStockPrice.class);
            ItemPriceContent priceContent = new Gson().fromJson(response.content, ItemPriceContent.class);
            new asyncObject().execute(priceContent);
        }
        if (topic.contains(mContext.getString(R.string.ws_api_topic_kbar).replace("%1$s", ""))) {
            // A payload with brackets is read as a JSON array whose elements are each a wrapper
            // holding a kbar in content; all of them are delivered together as one ItemKbarList.
            if (data.contains("[") && data.contains("]")) {
                ItemPriceKbar priceKbar;
                try {
                    kbarList = new ItemKbarList();
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ItemStockPrice response = new Gson().fromJson(jsonArray.optString(i), ItemStockPrice.class);
                        priceKbar = new Gson().fromJson(response.content, ItemPriceKbar.class);
                        kbarList.listKbar.add(priceKbar);
                    }
                    new asyncObject().execute(kbarList);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else {
                ItemStockPrice response = new Gson().fromJson(data, ItemStockPrice.class);
                ItemPriceKbar priceKbar = new Gson().fromJson(response.content, ItemPriceKbar.class);
                new asyncObject().execute(priceKbar);
            }
        }
        // These payloads are not wrapped, so the whole string is parsed straight into the model.
        if (topic.contains(mContext.getString(R.string.ws_api_point))) {
            ItemVipPerformance myPerformance = new Gson().fromJson(data, ItemVipPerformance.class);
            new asyncObject().execute(myPerformance);
        }

        if (topic.contains(mContext.getString(R.string.ws_api_send_kbar))) {
            ItemStockPrice response = new Gson().fromJson(data, ItemStockPrice.class);
            ItemPriceKbar priceKbar = new Gson().fromJson(response.content, ItemPriceKbar.class);
            new asyncObject().execute(priceKbar);
        }
        if (topic.contains(mContext.getString(R.string.ws_api_topic_info).replace("%1$s", ""))) {
            ItemStockPrice response = new Gson().fromJson(data, ItemStockPrice.class);
            ItemPriceDepth priceDepth = new Gson().fromJson(response.content, ItemPriceDepth.class);
            new asyncObject().execute(priceDepth);
        }
        if (topic.contains(mContext.getString(R.string.ws_api_queue_match))) {
            ItemStockPrice response = new Gson().fromJson(data, ItemStockPrice.class);
            ItemPriceMatch priceMatch = new Gson().fromJson(response.content, ItemPriceMatch.class);
            new asyncObject().execute(priceMatch);
        }
    }

    public void addTopicSand(String topic, String json){
        // The send runs on the IO scheduler; success and error are both ignored, so the caller
        // gets no result.
        mStompClient.send(topic, json)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        //publish成功,nothing to do
                    }
                }, throwable -> {

                });
    }

    /**
     * 斷開全部連線
     */
    public void wsDisconnectp() {
        if (mStompClient != null) {
            mStompClient.disconnect();
            // Clearing the field stops reconnects and makes wsConnect and addTopicConnect return
            // early.
            mStompClient = null;
        }
    }

    /**
     * 將資料傳到主畫面上
     */
    class asyncObject extends AsyncTask<Object, Integer, Object> {
        @Override
        protected Object doInBackground(Object... param) {
            // The object is passed through unchanged; the task exists so onPostExecute delivers it
            // on the main thread.
            return param[0];
        }
        @Override
        protected void onPostExecute(Object object){
            // The listener is read at delivery time, so one set or cleared after execute still
            // governs this result.
            if(topicDataListener!=null) topicDataListener.onTopicData(object);
        }
    }

    public interface OnTopicDataListener {
        void onTopicData(Object object);
    }

    public interface OnWSConnectListener {
        void onConnect(StompClient mStompClient);
    }

}
