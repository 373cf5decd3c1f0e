/*
 * Shows one symbol's name, latest price and candlestick chart, and opens detail screens when
 * tapped. Quotes come in through setPriceContent, and bars through the two setPriceKbar overloads.
 * Each one wraps its data and runs it through asyncUpdate, whose background step returns its input
 * unchanged, so onPostExecute applies it on the main thread, choosing a branch by the payload's
 * type. Only quote updates set the symbol text in no, which the click and double-tap handlers
 * read. Bars are caret-separated strings whose price fields are divided by 100.
 */
package com.solrator.mazustock.object.realTime.list.kline.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.activity.ActivityRealTimeContent;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.utils.ApiUtils;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.talrevex.graphview.ItemOwlData;
import com.talrevex.graphview.OnDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class KLineItemView extends LayoutHolder implements View.OnClickListener, OnDoubleClickListener {

    public KLineItemView(Context context) {
        super(context);
        init();
    }

    public KLineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs after the parent constructor has inflated the layout, so nameLayout and mKLineView
     * already exist.
     */
    public void init() {
        nameLayout.setOnClickListener(this);
        mKLineView.setOnDoubleClickListener(this);
    }

    @Override
    public void onDouble() {
        // Uses the symbol currently displayed, which stays empty until the first price update
        // arrives; until then the double tap is ignored.
        String symbol = no.getText().toString();
        if ("".equals(symbol))
            return;
        Intent intent = new Intent(mContext, ActivityRealTimeContent.class);
        intent.putExtra("real_time_type", 2);
        intent.putExtra("real_time_stock", symbol);
        mContext.startActivity(intent);
    }

    public void setPriceContent(ItemPriceContent priceContent) {
        new asyncUpdate().execute(priceContent);
    }

    /**
     * Builds a full chart dataset with seven columns: date, symbol, open, high, low, close and
     * volume. For example, a bar "d^10050^10100^9980^10020^3500" becomes open 100.5, high 101.0,
     * low 99.8, close 100.2 and volume "3500". If any bar has fewer than six fields or a
     * non-numeric price, the exception is caught and the whole list is dropped.
     */
    public void setPriceKbar(List<ItemPriceKbar> itemPriceKbars) {
        try {
            ItemOwlData owlData = new ItemOwlData();
            owlData.addTitle("日期");
            owlData.addTitle("股票代號");
            owlData.addTitle("開盤價");
            owlData.addTitle("最高價");
            owlData.addTitle("最低價");
            owlData.addTitle("收盤價");
            owlData.addTitle("成交量");
            for (int i = 0; i < itemPriceKbars.size(); i++) {
                // The caret is escaped because split takes a regex, where ^ means start of input.
                String[] k = ((ItemPriceKbar) itemPriceKbars.get(i)).kbar.split("\\^");
                ArrayList<String> item = new ArrayList<>();
                item.add(k[0]);
                item.add(((ItemPriceKbar) itemPriceKbars.get(i)).symbol);
                item.add(String.valueOf(Float.valueOf(k[1]) / 100));
                item.add(String.valueOf(Float.valueOf(k[2]) / 100));
                item.add(String.valueOf(Float.valueOf(k[3]) / 100));
                item.add(String.valueOf(Float.valueOf(k[4]) / 100));
                item.add(k[5]);
                owlData.addItem(item);
            }
            asyncUpdate task = new asyncUpdate();
            task.execute(owlData);
        } catch (Exception e) {

        }
    }

    /**
     * Converts one bar into the same seven-column row as the list overload and passes it to the
     * chart through the ItemData branch. A malformed bar is silently dropped.
     */
    public void setPriceKbar(ItemPriceKbar itemPriceKbar) {
        try {
            String[] temp = (itemPriceKbar.kbar).split("\\^");
            ItemData data = new ItemData();
            data.list.add(temp[0]);
            data.list.add(itemPriceKbar.symbol);
            data.list.add(String.valueOf(Float.valueOf(temp[1]) / 100));
            data.list.add(String.valueOf(Float.valueOf(temp[2]) / 100));
            data.list.add(String.valueOf(Float.valueOf(temp[3]) / 100));
            data.list.add(String.valueOf(Float.valueOf(temp[4]) / 100));
            data.list.add(temp[5]);
            asyncUpdate task = new asyncUpdate();
            task.execute(data);
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Fetches the stock's data and opens ActivityOutpatient only if parsing returns a non-null
        // result. The cast to Activity requires that the view was created with an Activity
        // context.
        String symbol = no.getText().toString();
        if ("".equals(symbol))
            return;
        new ApiUtils().httpGetStockData(mContext, symbol, new HttpApiUtil.OnHttpApiFinishListener() {
            @Override
            public void onFinish(String json, ApiHttpClient client) {
                AnalyzeJson task = new AnalyzeJson(mContext, client);
                ItemStockData itemStockData = task.analyzeJsonStockData(json, mContext.getString(R.string.api_stock_by_no));
                if (itemStockData != null) {
                    Intent intent = new Intent(mContext, ActivityOutpatient.class);
                    intent.putExtra("stock_data", itemStockData);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
                }
            }
        });
    }

    /**
     * A private wrapper, so onPostExecute can tell a single bar row apart from other payloads with
     * instanceof.
     */
    private class ItemData {
        public ArrayList<String> list = new ArrayList<>();
    }

    /**
     * The background step does no work. execute() schedules onPostExecute on the main thread,
     * where views may be changed, and modern Android runs these tasks serially in call order.
     */
    private class asyncUpdate extends AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            return params[0];
        }

        @Override
        protected void onPostExecute(Object obj) {
            if (obj instanceof ItemPriceContent) {
                ItemPriceContent priceContent = (ItemPriceContent) obj;
                try {
                    AppUtil.setCheckData(priceContent);
                    name.setText(priceContent.name);
                    price.setText(priceContent.price);
                    no.setText(priceContent.symbol);
                    // Strips one leading sign, then treats any value starting with "0.00" as
                    // unchanged. "+0.00" gives white, "-1.25" gives green and "+0.50" gives red.
                    if (priceContent.rate.trim().replaceFirst("^[+-]", "").startsWith("0.00"))
                        price.setTextColor(Color.WHITE);
                    else if (priceContent.rate.contains("-"))
                        price.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
                    else
                        price.setTextColor(ContextCompat.getColor(mContext, R.color.red3));
                    // A zero for either threshold turns off highlighting. Otherwise, with sell 105
                    // and buy 95, a price of 106 gets white text on the sell colour, 94 gets the
                    // buy colour, and 100 gets a clear background.
                    if (priceContent.bullBearSell == 0 || priceContent.bullBearBuy == 0) {
                        price.setBackgroundColor(Color.TRANSPARENT);
                    } else if (Float.valueOf(priceContent.price) >= priceContent.bullBearSell) {
                        price.setTextColor(Color.WHITE);
                        price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_sell));
                    } else if (Float.valueOf(priceContent.price) <= priceContent.bullBearBuy) {
                        price.setTextColor(Color.WHITE);
                        price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_buy));
                    } else {
                        price.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // With zero total amount, the price text is replaced by " -- " in white, and
                    // any background chosen above stays.
                    if (Integer.valueOf(priceContent.totalAmount) == 0) {
                        price.setText(" -- ");
                        price.setTextColor(Color.WHITE);
                    }
                    // Passes the reference price and both thresholds to the chart. Any exception
                    // earlier in this block skips the remaining steps, so fields that were already
                    // set stay updated.
                    mKLineView.setOpenPrice(Float.valueOf(priceContent.reference), priceContent.bullBearSell, priceContent.bullBearBuy,false);
                } catch (Exception e) {
                }
            } else if (obj instanceof ItemOwlData) {
                mKLineView.setItemOwlData((ItemOwlData) obj);
            } else if (obj instanceof ItemData) {
                mKLineView.setItemData(((ItemData) obj).list);
            }
        }
    }
}
