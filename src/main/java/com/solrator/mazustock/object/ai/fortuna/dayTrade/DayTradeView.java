/*
 * Makes each row of the live day-trade list clickable. A click takes the stock number at that
 * position from itemVIP and requests that stock's data over HTTP. On a parsed result it opens
 * ActivityOutpatient with the data. Both constructors set the listener after the parent layout has
 * created mListView.
 */
package com.solrator.mazustock.object.ai.fortuna.dayTrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.utils.ApiUtils;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;

public class DayTradeView extends ConnectHolder implements AdapterView.OnItemClickListener {


    public DayTradeView(Context context) {
        super(context);
        initListener();
    }

    public DayTradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    private void initListener(){
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list becomes visible only after onPostExecute sets itemVIP, and the adapter shows
        // the same object, so the position maps to the stock shown.
        String stock_no = itemVIP.stocks.get(position).stock_no;


        ApiUtils api = new ApiUtils();
        api.httpGetStockData(mContext, stock_no, new HttpApiUtil.OnHttpApiFinishListener() {
            @Override
            public void onFinish(String s, ApiHttpClient client) {
                AnalyzeJson analyze = new AnalyzeJson(mContext, client);
                // Parses the reply under the api_stock_by_no key; a null result leaves the screen
                // unchanged.
                ItemStockData data = analyze.analyzeJsonStockData(s,
                        mContext.getString(R.string.api_stock_by_no));
                if (data != null) {
                    Intent intent = new Intent(mContext, ActivityOutpatient.class);
                    intent.putExtra("stock_data", data);
                    // The cast needs mContext to be an Activity; the override applies to the
                    // transition of the activity just started.
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(
                            R.anim.anim_alpha_show, R.anim.anim_activity_out);
                }
            }
        });


    }
}
