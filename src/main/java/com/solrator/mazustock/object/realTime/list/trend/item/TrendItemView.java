/*
 * Makes one grid cell a live stock tile. The grid calls setPriceContent and the setPriceKbar
 * overloads; the overloads parse bar strings, and every update is handed to the inner asyncUpdate
 * task. The task's onPostExecute checks the object's type and updates the text views or the chart
 * on the UI thread. A click on the name area fetches stock data and opens ActivityOutpatient, and
 * a double click on the chart opens ActivityRealTimeContent. Both actions need the symbol label,
 * which the first price update sets.
 */
package com.solrator.mazustock.object.realTime.list.trend.item;

import android.annotation.SuppressLint;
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

public class TrendItemView extends LayoutHolder implements View.OnClickListener, OnDoubleClickListener {

    public TrendItemView(Context context) {
        super(context);
        init();
    }

    public TrendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs after the base constructor's init, so nameLayout and mTrendView already exist;
     * attaching listeners earlier would hit null views.
     */
    private void init() {

        nameLayout.setOnClickListener(this);

        mTrendView.setOnDoubleClickListener(this);
    }

    /**
     * 單擊事件
     */
    @Override
    public void onClick(View v) {

        // The symbol comes from the label, which stays empty until a price update sets it.
        String stockNo = no.getText().toString();

        if ("".equals(stockNo)) {
            return;
        }

        new ApiUtils().httpGetStockData(mContext, stockNo, new HttpApiUtil.OnHttpApiFinishListener() {
            @Override
            public void onFinish(String json, ApiHttpClient httpClient) {

                // A null result leaves the screen unchanged.
                ItemStockData stockData = new AnalyzeJson(mContext, httpClient).analyzeJsonStockData(json, mContext.getString(R.string.api_stock_by_no));

                if (stockData != null) {
                    Intent intent = new Intent(mContext, ActivityOutpatient.class);
                    intent.putExtra("stock_data", stockData);
                    // The transition override must follow startActivity to apply to the screen
                    // just started, and the cast below requires the view's context to be an
                    // Activity.
                    mContext.startActivity(intent);

                    // 設定轉換動畫
                    ((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
                }
            }
        });
    }

    @Override
    public void onDouble() {
        // As in onClick, double clicks before the first update are ignored.
        if ("".equals(no.getText().toString())) {
            return;
        }

        Intent intent = new Intent(mContext, ActivityRealTimeContent.class);
        intent.putExtra("real_time_type", 0);
        intent.putExtra("real_time_stock", no.getText().toString());
        mContext.startActivity(intent);
    }

    public void setPriceContent(ItemPriceContent priceContent) {
        // The task only carries the object to onPostExecute, so the view changes happen on the UI
        // thread.
        new asyncUpdate().execute(priceContent);
    }

    public void setPriceKbar(List<ItemPriceKbar> priceKbarList) {
        try {
            // One row is built per bar under the seven titles; a malformed bar throws inside this
            // try and drops the whole batch, so the chart keeps its previous data.
            ItemOwlData owlData = new ItemOwlData();

            owlData.addTitle("日期");
            owlData.addTitle("股票代號");
            owlData.addTitle("開盤價");
            owlData.addTitle("最高價");
            owlData.addTitle("最低價");
            owlData.addTitle("收盤價");
            owlData.addTitle("成交量");

            ArrayList<ArrayList<String>> arrayLists = new ArrayList<>();

            for (int i = 0; i < priceKbarList.size(); i++) {
                // The caret is escaped because split takes a regex; prices are divided by 100, so
                // "12345" becomes "123.45", and fewer than six fields or a non-numeric price throw
                // into the catch.
                String[] kbar = priceKbarList.get(i).kbar.split("\\^"); // 日期、開盤價、最高價、最低價、收盤價、成交量

                ArrayList<String> list = new ArrayList<>();

                list.add(kbar[0]); // 日期
                list.add(priceKbarList.get(i).symbol); // 代號
                list.add(String.valueOf(Float.valueOf(kbar[1]) / 100)); // 開盤價
                list.add(String.valueOf(Float.valueOf(kbar[2]) / 100)); // 最高價
                list.add(String.valueOf(Float.valueOf(kbar[3]) / 100)); // 最低價
                list.add(String.valueOf(Float.valueOf(kbar[4]) / 100)); // 收盤價
                list.add(kbar[5]); // 成交量

                arrayLists.add(list);
            }

            owlData.setData(arrayLists);

            new asyncUpdate().execute(owlData);
        } catch (Exception e) {

        }
    }

    public void setPriceKbar(ItemPriceKbar priceKbar) {
        try {
            String[] kbar = priceKbar.kbar.split("\\^"); // 日期、開盤價、最高價、最低價、收盤價、成交量

            // Same row layout as one row of the list overload, but it is wrapped in ItemData so
            // onPostExecute sends it to setItemData rather than setItemOwlData.
            ItemData itemData = new ItemData();

            itemData.list.add(kbar[0]); // 日期
            itemData.list.add(priceKbar.symbol); // 代號
            itemData.list.add(String.valueOf(Float.valueOf(kbar[1]) / 100)); // 開盤價
            itemData.list.add(String.valueOf(Float.valueOf(kbar[2]) / 100)); // 最高價
            itemData.list.add(String.valueOf(Float.valueOf(kbar[3]) / 100)); // 最低價
            itemData.list.add(String.valueOf(Float.valueOf(kbar[4]) / 100)); // 收盤價
            itemData.list.add(kbar[5]); // 成交量

            new asyncUpdate().execute(itemData);

        } catch (Exception e) {

        }
    }

    /**
     * Non-static so onPostExecute can reach the enclosing view's fields; the lint warning about
     * holding that view is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class asyncUpdate extends AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // No background work: the argument passes straight through so onPostExecute handles it
            // on the UI thread.
            return params[0];
        }

        @Override
        protected void onPostExecute(Object object) {

            if (object instanceof ItemPriceContent) {
                ItemPriceContent priceContent = (ItemPriceContent) object;

                // A parse failure anywhere in this block skips the remaining steps; texts already
                // set stay, while later coloring and the chart's reference price are not updated.
                try {
                    AppUtil.setCheckData(priceContent);

                    name.setText(priceContent.name);
                    price.setText(priceContent.price);
                    no.setText(priceContent.symbol);

                    // The pattern matches "0.00" at the start or after a non-digit: "0.00%" and
                    // "-0.00" turn white, while "10.00" fails it and falls through to the sign
                    // check.
                    if (priceContent.rate.matches("(.*[^0-9])?0\\.00.*")) {
                        price.setTextColor(Color.WHITE);
                    } else if (priceContent.rate.contains("-")) {
                        price.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
                    } else {
                        price.setTextColor(ContextCompat.getColor(mContext, R.color.red3));
                    }

                    // These bound checks run after the rate coloring, so a hit overrides it with
                    // white text on the bound's background; both bounds must be nonzero for either
                    // to apply.
                    if (priceContent.bullBearSell != 0 && priceContent.bullBearBuy != 0) {

                        // With bullBearSell 100, a price of "105" gets the sell background; with
                        // bullBearBuy 90, "85" gets the buy background; "95" clears it.
                        if (Float.valueOf(priceContent.price) >= priceContent.bullBearSell) {
                            price.setTextColor(Color.WHITE);
                            price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_sell));

                        } else if (Float.valueOf(priceContent.price) <= priceContent.bullBearBuy) {
                            price.setTextColor(Color.WHITE);
                            price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_buy));

                        } else {
                            price.setBackgroundColor(0);
                        }
                    } else {
                        price.setBackgroundColor(0);
                    }

                    // Checked last, so a zero totalAmount replaces both text and color set above
                    // while any bound background stays.
                    if (Integer.valueOf(priceContent.totalAmount) == 0) {
                        price.setText(" -- ");
                        price.setTextColor(Color.WHITE);
                    }

                    mTrendView.setOpenPrice(Float.valueOf(priceContent.reference), priceContent.bullBearSell, priceContent.bullBearBuy, false);

                } catch (Exception e) {

                }
            } else if (object instanceof ItemOwlData) {
                mTrendView.setItemOwlData((ItemOwlData) object);

            } else if (object instanceof ItemData) {
                mTrendView.setItemData(((ItemData) object).list);
            }
        }
    }

    /**
     * Wrapper that lets onPostExecute tell a single bar apart from a full ItemOwlData table.
     */
    private class ItemData {
        public ArrayList<String> list = new ArrayList<String>();
    }
}
