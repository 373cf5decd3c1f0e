/*
 * Loads the performance list for a chosen date over HTTP, then streams bar data for each listed
 * stock over a STOMP websocket. httpGetVipPerformance stores the tag position and posts the
 * request. onFinish parses and sorts the reply, creates or refreshes the adapter, and reopens the
 * socket. Once connected, the bar queue is subscribed and one request is sent per stock found in
 * the app-wide stock map; each bar that arrives through onTopicData goes to the adapter. onPause
 * disconnects and onResume does nothing, so the socket returns only when the next list loads.
 */
package com.solrator.mazustock.object.ai.fortuna.performance.list;

import android.content.Context;
import android.util.AttributeSet;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.ItemVipPerformance;
import com.solrator.mazustock.domain.result.ItemResultSendKbar;
import com.solrator.mazustock.domain.result.ItemResultVipPerformance;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.BaseWSocketUtils;
import com.solrator.mazustock.utils.WebSocketUtils;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.project.util.http.RequestParams;

import java.util.Collections;

import ua.naiksoftware.stomp.client.StompClient;

public class ConnectHolder extends LayoutHolder implements HttpApiUtil.OnHttpApiFinishListener, BaseWSocketUtils.OnTopicDataListener {
    private ItemVipPerformance itemP;
    private AdapterVipPerformance adapter;
    private WebSocketUtils wsUtils;
    /**
     * Tag position of the latest request, used to work out how many periods back to ask for.
     */
    private int intPosition;

    public ConnectHolder(Context context) {
        super(context);
    }

    public ConnectHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void onResume(){

    }
    public void onPause(){
        if(wsUtils != null){
            wsUtils.wsDisconnectp();
        }
    }
    public void connectStomp(){
        wsUtils = new WebSocketUtils(mContext);
        wsUtils.setOnTopicDataListener(this);
        wsUtils.setOnWSConnectListener(new BaseWSocketUtils.OnWSConnectListener() {
            @Override
            public void onConnect(StompClient mStompClient) {
                // The subscription comes before the bar requests, and both are sent only after the
                // connection reports a non-null client.
                if(mStompClient != null){
                    String topic = mContext.getString(R.string.ws_api_queue_kbar);
                    wsUtils.addTopicConnect(topic);
                    sendKbar();
                }
            }
        });
        wsUtils.wsConnect();
    }

    private void sendKbar() {
        String destination = mContext.getString(R.string.ws_api_send_kbar);
        // Reads itemP, so it runs only after onFinish has stored a list; stocks missing from the
        // map are skipped, and the exchange sent is the market type stored in the map.
        for(int i=0;i<itemP.stock.size();i++){
            if(AppApplication.mapStock.containsKey(itemP.stock.get(i).stock_no)){
                ItemStockData stock = AppApplication.mapStock.get(itemP.stock.get(i).stock_no);
                ItemResultSendKbar kbar = new ItemResultSendKbar();
                kbar.exchange = stock.marketType;
                kbar.symbol = itemP.stock.get(i).stock_no;
                // Counted back from the last tag: with 10 tags, position 9 sends 0 and position 0
                // sends 9.
                kbar.prevND = String.valueOf(mTagView.getTotleCount()-1-intPosition);
                String jsonSend = new Gson().toJson(kbar);
                wsUtils.addTopicSand(destination, jsonSend);
            }
        }
    }

    void httpGetVipPerformance(String s, int i) {
        // s is a yyyyMMdd string; the position is stored before the request so the later sendKbar
        // uses this request's tag.
        intPosition = i;
        HttpApiUtil api = new HttpApiUtil(mContext);
        String txId = mContext.getString(R.string.api_vip_performance);
        AppUtil Api = new AppUtil();
        ItemResultVipPerformance item = new ItemResultVipPerformance();
        item.tactics_date = Api.addListValue(s);
        // The same txId names the API, feeds the checksum, is passed to the payload encryption and
        // also goes out unencrypted as the txid parameter.
        item.checksum = Api.doEncrypt(txId);
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("data", AppUtil.Encrypt(new Gson().toJson(item), txId));
        mRequestParams.put("txid", txId);
        api.setOnHttpApiFinishListener(this);
        api.httpRequestParams(mContext.getString(R.string.server_vip_domain), mRequestParams, true, false);
    }
    @Override
    public void onFinish(String json, ApiHttpClient api) {
        itemP = new AnalyzeJson(mContext, api)
                .analyzeVipPerformance(json, mContext.getString(R.string.api_vip_performance));
        for(int i = 0; i<itemP.stock.size();i++){
            // Every stock gets sortType false before sorting, so Collections.sort compares the
            // items with that flag set.
            itemP.stock.get(i).sortType = false;
        }
        Collections.sort(itemP.stock);
        if(itemP.stock!=null&&itemP.stock.size()!=0) {
            mEmptyView.setVisibility(GONE);
            mListView.setVisibility(VISIBLE);
            // The adapter is created once; later lists go through setPerformanceData so tasks
            // still running for the old list are discarded.
            if(adapter == null){
                adapter = new AdapterVipPerformance(mContext, itemP);
                mListView.setAdapter(adapter);
            }else{
                adapter.setPerformanceData(itemP);
            }
            // Any existing socket is dropped before a new one opens, so the new connection
            // requests bars for the new list.
            if(wsUtils != null){
                wsUtils.wsDisconnectp();
            }
            connectStomp();
        }else{
            // An empty reply shows the empty view and leaves any socket as it was.
            mListView.setVisibility(GONE);
            mEmptyView.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onTopicData(Object object) {
        // Messages other than bar data are ignored, as are bars that arrive before an adapter
        // exists.
        if(object instanceof ItemPriceKbar){
            if(adapter != null){
                adapter.setKbarData((ItemPriceKbar) object);
            }
        }

    }
}
