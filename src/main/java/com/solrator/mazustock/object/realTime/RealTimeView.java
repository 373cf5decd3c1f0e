/*
 * Adds user actions on top of the data-bound panel. A click on the header requests full stock data
 * from the server and opens ActivityOutpatient with the result. A double click on any of the four
 * charts opens ActivityRealTimeContent with a type number chosen per chart and the current stock
 * number. Both constructors call initListener after the parent constructors have built every view,
 * so each listener finds its target. Touch listeners from the host are pushed down to the header
 * and the four charts, and a few calls are forwarded to the transaction view.
 */
package com.solrator.mazustock.object.realTime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.activity.ActivityRealTimeContent;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.result.ItemResultStock;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.google.gson.Gson;
import com.talrevex.graphview.OnDoubleClickListener;
import com.talrevex.graphview.OnTouchEventListener;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

/**
 * 即時資訊
 */

public class RealTimeView extends ConnectHolder {

    public RealTimeView(Context context) {
        super(context);
        initListener();
    }

    public RealTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    /**
     * Stores the number used by the double-click intents and shows it in the header code field.
     */
    public void setStockNo(String stockNo) {
        this.stockNo = stockNo;
        code.setText(this.stockNo);
    }

    private void initListener() {

        headerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty token starts the request; an empty one makes the click do
                // nothing.
                String memberToken = AppUtil.checkMemberToken(mContext);

                if(!"".equals(memberToken))
                    httpGetStockData(memberToken);
            }
        });

        mTrendView.setOnDoubleClickListener(new OnDoubleClickListener() {
            @Override
            public void onDouble() {
                Intent intent = new Intent(mContext, ActivityRealTimeContent.class);
                intent.putExtra("real_time_type", 0);
                intent.putExtra("real_time_stock", stockNo);
                mContext.startActivity(intent);
            }
        });
        mKLineView.setOnDoubleClickListener(new OnDoubleClickListener() {
            @Override
            public void onDouble() {
                Intent intent = new Intent(mContext, ActivityRealTimeContent.class);
                intent.putExtra("real_time_type", 2);
                intent.putExtra("real_time_stock", stockNo);
                mContext.startActivity(intent);
            }
        });
        mFifthOderView.setOnDoubleClickListener(new OnDoubleClickListener() {
            @Override
            public void onDouble() {
                Intent intent = new Intent(mContext, ActivityRealTimeContent.class);
                intent.putExtra("real_time_type", 1);
                intent.putExtra("real_time_stock", stockNo);
                mContext.startActivity(intent);
            }
        });
        mTransactionView.setOnDoubleClickListener(new OnDoubleClickListener() {
            @Override
            public void onDouble() {
                Intent intent = new Intent(mContext, ActivityRealTimeContent.class);
                intent.putExtra("real_time_type", 3);
                intent.putExtra("real_time_stock", stockNo);
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * Parses the raw response against the same api_stock_by_no txid that the request sent; nothing
     * opens when parsing returns null.
     */
    private HttpApiUtil.OnHttpApiFinishListener stockListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String result, ApiHttpClient client) {
            AnalyzeJson aj = new AnalyzeJson(mContext, client);
            ItemStockData data = aj.analyzeJsonStockData(result, mContext.getString(R.string.api_stock_by_no));

            if(data != null) {
                Intent intent = new Intent(mContext, ActivityOutpatient.class);
                intent.putExtra("stock_data", data);
                // The cast that follows requires this view to have been created with an Activity
                // context.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
            }
        }
    };

    /**
     * 取得股票資料
     * @param memberToken 會員代碼
     */
    private void httpGetStockData(String memberToken) {
        HttpApiUtil http = new HttpApiUtil(mContext);
        // The txid is used three times: for the checksum, as the key passed to Encrypt, and as its
        // own plain parameter.
        String txid = mContext.getString(R.string.api_stock_by_no);

        AppUtil tl = new AppUtil();
        ItemResultStock data = new ItemResultStock();
        // tl receives the values in this order, including a literal "A" that is not stored in
        // data, and doEncrypt runs only after the last one is added.
        data.deviceToken = tl.addListValue(AppUtil.getPushToken());
        data.deviceUUID = tl.addListValue(Utils.getMacUUID(mContext));
        tl.addListValue("A");
        data.memberToken = tl.addListValue(memberToken);
        // itemPC is null until setPriceContent has run, so a header click needs a quote to have
        // arrived first.
        data.stockNo = tl.addListValue(itemPC.symbol);
        data.checksum = tl.doEncrypt(txid);

        RequestParams params = new RequestParams();
        // The request object is serialized with Gson and then encrypted; only data and txid are
        // sent as parameters.
        params.put("data", AppUtil.Encrypt(new Gson().toJson(data), txid));
        params.put("txid", txid);

        http.setOnHttpApiFinishListener(stockListener);
        http.httpRequestParams(mContext.getString(R.string.server_domain), params, true, false);
    }

    /**
     * Construction registered a null listener on each view, so this setter is how the real
     * listener reaches the header and the four charts.
     */
    public void setOnTouchEventListener(OnTouchEventListener touchListener) {
        this.touchListener = touchListener;

        if(headerLayout != null)
            headerLayout.setOnTouchEventListener(this.touchListener);

        if(mTransactionView != null)
            mTransactionView.setOnTouchEventListener(this.touchListener);

        if(mKLineView != null)
            mKLineView.setOnTouchEventListener(this.touchListener);

        if(mFifthOderView != null)
            mFifthOderView.setOnTouchEventListener(this.touchListener);

        if(mTrendView != null)
            mTrendView.setOnTouchEventListener(this.touchListener);
    }

    /**
     * setPosition, clearFrame and setRecyclerView only forward to the transaction view.
     */
    public void setPosition(int position) {
        mTransactionView.setPosition(position);
    }

    public void clearFrame() {
        mTransactionView.clearFrame();
    }

    public void setRecyclerView(RecyclerView mRecyclerView) {
        mTransactionView.setRecyclerView(mRecyclerView);
    }
}
