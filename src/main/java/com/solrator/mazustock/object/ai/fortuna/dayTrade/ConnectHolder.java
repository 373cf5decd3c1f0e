/*
 * Adds a live feed to the LayoutHolder list. onResume opens a STOMP socket through WebSocketUtils,
 * and once connected it subscribes to the ws_api_point topic one second later if
 * AppApplication.mapStock is set. Each ItemVipPerformance pushed to onTopicData is sorted on a
 * background AsyncTask, then shown on the UI thread in the list or, when it is empty, in the empty
 * view. onPause cancels a pending subscription and disconnects the current socket, and each
 * onResume builds a new WebSocketUtils.
 */
package com.solrator.mazustock.object.ai.fortuna.dayTrade;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemVipPerformance;
import com.solrator.mazustock.utils.BaseWSocketUtils;
import com.solrator.mazustock.utils.WebSocketUtils;

import java.util.Collections;

import ua.naiksoftware.stomp.client.StompClient;

public class ConnectHolder extends LayoutHolder implements BaseWSocketUtils.OnTopicDataListener {

    private AdapterListView adapter;

    /**
     * Replaced on every startWSTopic; null until the first call, which cancelWSTopic checks for.
     */
    private WebSocketUtils wsUtils;

    /**
     * Created with the constructing thread's Looper, the UI thread for a view, so topicRunnable
     * runs there.
     */
    private Handler topicHandler = new Handler();

    /**
     * Latest sorted data; DayTradeView reads its stocks by list position, and the adapter holds
     * this same object.
     */
    ItemVipPerformance itemVIP;

    public ConnectHolder(Context context) {
        super(context);
        init();
    }

    public ConnectHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }//end constructor

    public void startWSTopic() {
        wsUtils = new WebSocketUtils(mContext);
        wsUtils.setOnTopicDataListener(this);
        wsUtils.setOnWSConnectListener(new BaseWSocketUtils.OnWSConnectListener() {
            @Override
            public void onConnect(StompClient stompClient) {
                if (stompClient != null) {
                    // The delayed subscription is posted only for a non-null client; a pause
                    // before it fires removes it in cancelWSTopic.
                    topicHandler.postDelayed(topicRunnable, 1000);
                }
            }
        });
        wsUtils.wsConnect();
    }//end function startWSTopic

    private Runnable topicRunnable = new Runnable() {
        @Override
        public void run() {
            // Without AppApplication.mapStock the topic is not subscribed for this connection, and
            // no retry is scheduled.
            if (AppApplication.mapStock != null)
                setTopicStock();
        }
    };

    private void setTopicStock() {
        String api = mContext.getString(R.string.ws_api_point);
        wsUtils.addTopicConnect(api);
    }

    public void onResume() {
        startWSTopic();
    }//end function onResume

    public void onPause() {
        cancelWSTopic();
    }//end function onPause

    private void cancelWSTopic() {
        // Removing the pending runnable first keeps a subscription from being added after pause.
        topicHandler.removeCallbacks(topicRunnable);
        if (wsUtils != null)
            wsUtils.wsDisconnectp();
    }//end function cancelWSTopic

    @Override
    public void onTopicData(Object object) {
        // Other payload types are ignored; each accepted update starts its own AsyncTask.
        if (object instanceof ItemVipPerformance) {
            ItemVipPerformance item = (ItemVipPerformance) object;
            new asynUpdataData().execute(item);
        } //end if
    }//end onTopicData

    private void init() {

    }//end function init

    //更新資料 (排序)
    class asynUpdataData extends AsyncTask<ItemVipPerformance, Integer, ItemVipPerformance> {

        /**
         * Runs off the UI thread and changes the received object in place: sortType is set on
         * every stock, then Collections.sort orders the list by the items' natural ordering.
         */
        @Override
        protected ItemVipPerformance doInBackground(
                ItemVipPerformance... item) {

            //順向排序
            for (int i = 0; i < item[0].stocks.size(); i++)
                item[0].stocks.get(i).sortType = true;
            Collections.sort(item[0].stocks);
            return item[0];
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(ItemVipPerformance result) {
            // Runs on the UI thread, so views can be touched here.
            itemVIP = result;
            if (itemVIP.stocks.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                // The adapter is created on the first non-empty update; later updates only swap
                // its data.
                if (adapter == null) {
                    adapter = new AdapterListView(mContext, itemVIP);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.setItemData(itemVIP);
                }
            }// end if
        }

    }//end class asynUpdataData



}
