/*
 * Fills the stock panel built by LayoutHolder with data and handles taps on it. Callers push
 * candle bars into the trend chart with setPriceKbar, the stock identity and strategy rows with
 * setVipPoint, and quotes with setPriceContent; each writes into views created by the parent
 * constructor. Tapping the name column looks up the stock shown in code and opens a detail
 * activity. The nested AdapterList renders each strategy item as buy and sell prices and times,
 * using row views built by getAdapterLayout.
 */
package com.solrator.mazustock.object.ai.fortuna.point;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.domain.ItemVipPoint;
import com.solrator.mazustock.utils.ApiUtils;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.talrevex.graphview.ItemOwlData;

import java.util.ArrayList;
import java.util.List;

public class PointView extends LayoutHolder implements View.OnClickListener {


    public PointView(Context context) {
        super(context);
        init();
    }

    public PointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // nameL is created in the parent constructor, which finishes before this runs.
        nameL.setOnClickListener(this);
    }

    /**
     * Converts bars into an ItemOwlData table with seven column titles, one for each value added
     * per row, and hands it to the chart. A failure while building the rows, such as a string with
     * fewer than six fields or a non-numeric price, is swallowed, and the chart is left unchanged.
     */
    public void setPriceKbar(List<ItemPriceKbar> list) {
        try {
            ItemOwlData data = new ItemOwlData();
            data.addTitle("日期");
            data.addTitle("股票代號");
            data.addTitle("開盤價");
            data.addTitle("最高價");
            data.addTitle("最低價");
            data.addTitle("收盤價");
            data.addTitle("成交量");
            ArrayList<ArrayList<String>> list2 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Each kbar string is split on '^': field 0 goes in as given, the row's symbol is
                // inserted second, fields 1 to 4 are divided by 100, and field 5 is kept as text.
                String[] kbar = list.get(i).kbar.split("\\^");
                ArrayList<String> list3 = new ArrayList<>();
                list3.add(kbar[0]);
                list3.add(list.get(i).symbol);
                // For example "d^1050^1100^1000^1080^500" gives the prices "10.5", "11.0", "10.0"
                // and "10.8" and the volume "500".
                list3.add(String.valueOf(Float.valueOf(kbar[1]) / 100));
                list3.add(String.valueOf(Float.valueOf(kbar[2]) / 100));
                list3.add(String.valueOf(Float.valueOf(kbar[3])/100));
                list3.add(String.valueOf(Float.valueOf(kbar[4])/100));
                list3.add(kbar[5]);
                list2.add(list3);
            }
            data.setData(list2);
            mTrendView.setItemOwlData(data);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the name and code, maps the market type from AppApplication.mapStock to a label, and
     * replaces the strategy list adapter with the array's items.
     */
    public void setVipPoint(ItemVipPoint.Array array) {
        name.setText(array.stock_name);
        code.setText(array.stock_no);
        try {
            if (AppApplication.mapStock.containsKey(array.stock_no)) {
                // A market type that matches no case leaves the previous label text in place; a
                // missing stock or any exception clears it.
                switch (AppApplication.mapStock.get(array.stock_no).marketType) {
                    case "TWSE"://上市
                        market.setText("上市");
                        break;
                    case "OTC"://上櫃
                        market.setText("上櫃");
                        break;
                    case "EMG"://興櫃
                        market.setText("興櫃");
                        break;
                }
            } else
                market.setText("");
        } catch (Exception ignored) {
            market.setText("");
        }

        mStrategyList.setAdapter(new AdapterList(array.listData));
    }

    /**
     * Writes a quote into the price block. The price values "0", "-" and " -- " all show " -- " in
     * white.
     */
    public void setPriceContent(ItemPriceContent itemPriceContent, boolean animator) {
        try {
            AppUtil.setCheckData(itemPriceContent);
            if ("0".equals(itemPriceContent.price) || "-".equals(itemPriceContent.price)
                    || " -- ".equals(itemPriceContent.price)) {
                price.setText(" -- ");
                price.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                price.setText(itemPriceContent.price);
            }
            if ("-".equals(itemPriceContent.spread) || " -- ".equals(itemPriceContent.spread)) {
                spread.setText(" -- ");
                spread.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                // The sign of spread picks the arrow and background: "1.5" gets the up arrow and
                // bg_gradient1 with the text "+1.5", "-0.5" gets the down arrow and bg_gradient2
                // with "-0.5", and "0" hides the arrow and uses bg_gradient3 with "0". A
                // non-numeric spread throws here, and the catch below then skips the rate, light
                // and mark updates.
                if (Float.valueOf(itemPriceContent.spread) > 0) {
                    arrow.setVisibility(View.VISIBLE);
                    arrow.setBackgroundResource(R.mipmap.ico_stockup);
                    rateL.setBackgroundResource(R.drawable.bg_gradient1);
                } else if (Float.valueOf(itemPriceContent.spread) < 0) {
                    arrow.setVisibility(View.VISIBLE);
                    arrow.setBackgroundResource(R.mipmap.ico_stockdown);
                    rateL.setBackgroundResource(R.drawable.bg_gradient2);
                } else {
                    arrow.setVisibility(View.INVISIBLE);
                    rateL.setBackgroundResource(R.drawable.bg_gradient3);
                }
                if (Float.valueOf(itemPriceContent.spread) > 0) {
                    spread.setText("+" + itemPriceContent.spread);
                } else {
                    spread.setText(itemPriceContent.spread);
                }
            }
            // The rate is wrapped in parentheses with a percent sign, so "2.3" shows "(2.3%)".
            if ("-".equals(itemPriceContent.rate) || " -- ".equals(itemPriceContent.rate)) {
                rate.setText("( -- %)");
                rate.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else
                rate.setText("(" + itemPriceContent.rate + "%)");
            // A tradingSession of "3" turns the light off whatever the clock says; otherwise
            // AppUtil.checkOpenTime decides.
            if ("3".equals(itemPriceContent.tradingSession))
                mTrendView.setLightClose(false);
            else if (AppUtil.checkOpenTime()) {
                mTrendView.setLightClose(true);
            } else
                mTrendView.setLightClose(false);
            // When animator is set, a mark is added to the price block after all the text is
            // updated.
            if (animator)
                rateL.addMarkView();
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View view) {
        // The code text set by setVipPoint identifies the stock; before that it is empty and the
        // tap is ignored.
        String symbol = code.getText().toString();
        if ("".equals(symbol))
            return;
        // The detail screen opens only when the lookup response parses to non-null data.
        new ApiUtils().httpGetStockData(mContext, symbol, new HttpApiUtil.OnHttpApiFinishListener() {
            @Override
            public void onFinish(String response, ApiHttpClient client) {
                ItemStockData data = new AnalyzeJson(mContext, client).analyzeJsonStockData(response, mContext.getString(R.string.api_stock_by_no));
                if (data != null) {
                    // The context must be an Activity, because it is cast to one for the
                    // transition animation.
                    Intent intent = new Intent(mContext, ActivityOutpatient.class);
                    intent.putExtra("stock_data", data);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
                }
            }
        });

    }

    /**
     * Adapter over strategy items for mStrategyList; getItem returns the index rather than the
     * item.
     */
    class AdapterList extends BaseAdapter {
        private List<ItemVipPoint.Item> listData;

        public AdapterList(List<ItemVipPoint.Item> listData) {
            this.listData = listData;
        }

        /**
         * Replaces the list and tells the list view to redraw.
         */
        public void setUpdataData(List<ItemVipPoint.Item> data) {
            this.listData = data;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled row through the ViewHolder kept in its tag, and creates one with
         * getAdapterLayout only when no row is given.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            AdapterList.ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = getAdapterLayout(holder);
                view.setTag(holder);
            } else
                holder = (ViewHolder) view.getTag();
            ItemVipPoint.Item item = listData.get(i);

            // Empty prices and times show " --- ".
            if ("".equals(item.start_price))
                holder.buyPrice.setText(" --- ");
            else
                holder.buyPrice.setText(item.start_price);
            if ("".equals(item.end_price))
                holder.sellPrice.setText(" --- ");
            else
                holder.sellPrice.setText(item.end_price);
            if ("".equals(item.start_time)) {
                holder.buyTime.setText(" --- ");
            } else {
                // A time holding exactly one space, such as "A B", shows only "B"; any other value
                // shows unchanged.
                String[] date = item.start_time.split(" ");
                if (date.length == 2)
                    holder.buyTime.setText(date[1]);
                else
                    holder.buyTime.setText(item.start_time);
            }
            if ("".equals(item.end_time))
                holder.sellTime.setText(" --- ");
            else {
                String[] date = item.end_time.split(" ");
                if (date.length == 2)
                    holder.sellTime.setText(date[1]);
                else
                    holder.sellTime.setText(item.end_time);
            }
            return view;
        }

        /**
         * The four text views of one row, assigned in LayoutHolder.getAdapterLayout.
         */
        class ViewHolder {
            TextView buyPrice, sellPrice, buyTime, sellTime;
        }
    }
}
