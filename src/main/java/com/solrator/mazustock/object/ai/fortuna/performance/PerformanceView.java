/*
 * Fills the card built by LayoutHandler with one performance entry and opens a stock detail screen
 * when the name column is tapped. setItemVipPerformance writes the name, code and market, then
 * computes the price change and percentage from start to end price and styles the box by the sign
 * of the change. setItemOwlData turns the start and end times into HHmm numbers, finds the last
 * chart row at or before each, and marks those prices on the chart before handing it the data.
 * onClick reads back the code label, so a tap before any entry is bound finds empty text and does
 * nothing.
 */
package com.solrator.mazustock.object.ai.fortuna.performance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.ItemVipPerformance;
import com.solrator.mazustock.utils.ApiUtils;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.talrevex.graphview.ItemOwlData;

import java.text.DecimalFormat;

public class PerformanceView extends LayoutHandler implements View.OnClickListener {
    public PerformanceView(Context context) {
        super(context);
        init();
    }

    public PerformanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
        initListener();
    }


    private void initListener() {
        // nameL already exists here because the LayoutHandler constructor has finished building
        // the layout before this subclass code runs.
        nameL.setOnClickListener(this);
    }
    public void setItemVipPerformance(ItemVipPerformance.Item Item){
        name.setText(Item.stock_name);
        code.setText(Item.stock_no);
        // The market label is set only when the code is in the app-wide stock map and its type is
        // one of the three checked; in every other case the label keeps its current text.
        if(AppApplication.mapStock.containsKey(Item.stock_no)){
            ItemStockData ItemData = AppApplication.mapStock.get(Item.stock_no);
            if("TWSE".equals(ItemData.marketType)){
                market.setText("上市");
            }else if("OTC".equals(ItemData.marketType)){
                market.setText("上櫃");
            }else if("EMG".equals(ItemData.marketType)){
                market.setText("興櫃");
            }
        }
        DecimalFormat df = new DecimalFormat("#.##");
        // The applied pattern 0.00 replaces #.##, so values show exactly two decimals: 2.5 becomes
        // 2.50 and -0.333 becomes -0.33.
        df.applyPattern("0.00");
        // Prices must parse as floats or NumberFormatException is thrown. Start 50 and end 52.5
        // give spreads 2.5 and rates 5 (per cent).
        float spreads = Float.valueOf(Item.end_price)-Float.valueOf(Item.start_price);
        // This is float arithmetic, so a start price of 0 gives infinity or NaN instead of
        // throwing.
        float rates = spreads/Float.valueOf(Item.start_price)*100;
        spread.setText(df.format(spreads));
        rate.setText("("+df.format(rates)+"%)");
        // The sign picks the style: a rise shows the up arrow on bg_gradient1, a fall shows the
        // down arrow on bg_gradient2, and no change hides the arrow but keeps its space
        // (INVISIBLE) and uses bg_gradient3.
        if(spreads>0){
            arrow.setVisibility(View.VISIBLE);
            arrow.setBackgroundResource(R.mipmap.ico_stockup);
            rateL.setBackgroundResource(R.drawable.bg_gradient1);
        }else if(spreads<0){
            arrow.setVisibility(View.VISIBLE);
            arrow.setBackgroundResource(R.mipmap.ico_stockdown);
            rateL.setBackgroundResource(R.drawable.bg_gradient2);
        }else{
            arrow.setVisibility(View.INVISIBLE);
            rateL.setBackgroundResource(R.drawable.bg_gradient3);
        }
    }
    /**
     * A non-empty time must hold a first part, one space, then hours and minutes separated by a
     * colon; a time whose second part is 09:30:00 gives 930, and an empty time leaves the value at
     * 0.
     */
    public void setItemOwlData(ItemOwlData ItemOWl, ItemVipPerformance.Item Item) {
        int start = 0;
        int end = 0;
        if(!"".equals(Item.start_time)){
            String[] ats = Item.start_time.split(" ")[1].split(":");
            try {
                // Only a failure to parse the joined hours and minutes falls back to 0, which the
                // loop below treats as no marker.
                start = Integer.valueOf(ats[0]+ats[1]);
            }catch (Exception e){
                start = 0;
            }
        }
        if(!"".equals(Item.end_time)){
            String[] ate = Item.end_time.split(" ")[1].split(":");
            try {
                end = Integer.valueOf(ate[0]+ate[1]);
            }catch (Exception e){
                end = 0;
            }
        }
        // Stays -1 when no chart row is at or before the time.
        int startInt = -1;
        int endInt = -1;
        // Row dates are parsed as integers and compared with the HHmm values, and the loop keeps
        // the last index that is not above the target; rows 925, 930, 935 with start 932 give
        // startInt 1.
        for (int i = 0; i < ItemOWl.getCount(); i++) {
            int a = Integer.valueOf(ItemOWl.getDate(i));
            if(a<=start&&start!=0) {
                startInt = i;
            }
            if(a<=end&&end!=0) {
                endInt = i;
            }
        }
        // Markers are set only for non-empty times, before the data is handed to the chart, and an
        // index of -1 is passed through unchanged.
        if(!"".equals(Item.start_time))mTrendView.setStartPrice(Item.start_price, startInt);
        if(!"".equals(Item.end_time))mTrendView.setEndPrice(Item.end_price, endInt);
        mTrendView.setItemOwlData(ItemOWl);
    }

    @Override
    public void onClick(View v) {
        String no = code.getText().toString();
        if("".equals(no)){
            return;
        }
        ApiUtils api = new ApiUtils();
        // The detail screen opens only if the response for this code parses into a stock item;
        // otherwise the tap has no visible effect.
        api.httpGetStockData(mContext, no, new HttpApiUtil.OnHttpApiFinishListener() {
            @Override
            public void onFinish(String json, ApiHttpClient api) {
                ItemStockData item = new AnalyzeJson(mContext, api).
                        analyzeJsonStockData(json, mContext.getString(R.string.api_stock_by_no));
                if (item != null) {
                    // The parsed item travels under the key stock_data, and the transition
                    // override needs the view's context to be an Activity for the cast to succeed.
                    Intent outpatient = new Intent(mContext, ActivityOutpatient.class);
                    outpatient.putExtra("stock_data", item);
                    mContext.startActivity(outpatient);
                    ((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
                }
            }
        });
    }
}
