/*
 * Shows the header plus a K-line chart with four tabs. Index 0, labelled 分, is built from K-bar
 * socket messages; indexes 1 to 3 are day, week and month data loaded over HTTP. The auth token
 * arrives in onFinish and the symbol comes from the first price update; an HTTP load starts once
 * both are present, whichever comes last. Each HTTP result is cached per tab, so going back to a
 * tab through onSelected redraws from the cache. On the day tab, price updates also push a live
 * row into the chart.
 */
package com.solrator.mazustock.object.realTime.content;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKbarList;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.object.realTime.content.tag.OnTagSelectedListener;
import com.solrator.mazustock.object.realTime.content.tag.TagView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.OnOwlAuthListener;
import com.solrator.mazustock.utils.http.OnOwlFinishListener;
import com.solrator.mazustock.utils.http.OwlAuthUtil;
import com.solrator.mazustock.utils.http.OwlDataUtil;
import com.google.gson.Gson;
import com.talrevex.graphview.ItemOwlData;
import com.talrevex.graphview.k_line.KLineView;
import com.project.util.Utils;

import java.util.ArrayList;

public class RealTimeKLineView extends LayoutHandler implements
        OnGetDataListener, OnOwlAuthListener, OnOwlFinishListener, OnTagSelectedListener {
    private KLineView mKLineView;
    private TagView mTagView;
    /**
     * Set by onFinish and sent with every HTTP request from httpData.
     */
    private String strToken;
    /**
     * Selected tab index, in the order of the tag labels; it starts at 1, the day tab.
     */
    private int intPosition = 1;

    /**
     * Latest price update; null until the first one, which lets onData spot the first arrival and
     * makes httpData return early.
     */
    private ItemPriceContent itemPC;
    /**
     * itemKB is rebuilt from each K-bar message; itemDate, itemWeek and itemMonth hold the last
     * HTTP result for their tab and stay null until it arrives.
     */
    private ItemOwlData itemKB, itemDate, itemWeek, itemMonth;


    public RealTimeKLineView(Context context) {
        super(context);
        init();
    }

    public RealTimeKLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTagView();
        setKLineView();
        setOnGetDataListener(this);
        // This view handles no depth data, so the header's percent bar is hidden.
        mPercentView.setVisibility(GONE);

        // The token arrives through onFinish, which performs the first load for the current tab
        // once a price update has arrived.
        httpAuth();
    }

    private void setTagView() {
        mTagView = new TagView(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, Utils.convertDpToPixel(5, mContext), 0, 0);
        addView(mTagView, params);
        mTagView.setOnTagSelectedListener(this);
        mTagView.setItemType(new String[]{"分", "日", "週", "月"});
    }

    private void httpAuth() {
        OwlAuthUtil mOwlAuthUtil = new OwlAuthUtil(mContext);
        mOwlAuthUtil.setOnOwlAuthListener(this);
    }

    private void setKLineView() {
        mKLineView = new KLineView(mContext);
        // Added after the tag bar, so the order from top is header, tabs, chart.
        addView(mKLineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mKLineView.setHaveScroll(true);
        mKLineView.showAmount(true);
        mKLineView.setClickClose(true);  //是否可點擊關閉
        mKLineView.showTime(true);
        mKLineView.setStateType(0);
        mKLineView.setBackgroundColor(Color.BLACK);
        mKLineView.setPriceMode(1);
        mKLineView.setHightLowOffset(true);
        mKLineView.showMaxMinPrice(true);
    }

    @Override
    public void onData(Object object) {
        if (object instanceof ItemPriceContent) {
            boolean firstPrice = itemPC == null;
            itemPC = (ItemPriceContent) object;
            // If the token came first, onFinish's load stopped in httpData for lack of a symbol,
            // so the first price starts it again; later prices never reload.
            if (firstPrice && strToken != null) {
                getData();
            }
            AppUtil.setCheckData(itemPC);
            name.setText(itemPC.name);
            code.setText(itemPC.symbol);
            price.setText(itemPC.price);
            // Parsing accepts any zero form, so "0", "+0.0" and "-0.00" all count as flat; " -- "
            // fails to parse and is matched by the explicit check instead.
            if (isZeroRate(itemPC.rate) || " -- ".equals(itemPC.rate)) {
                price.setTextColor(Color.WHITE);
                range.setTextColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= 16) {
                    arrow.setBackground(null);
                } else {
                    arrow.setBackgroundDrawable(null);
                }
                String sType = mContext.getString(R.string.stock_spread);
                if (" -- ".equals(itemPC.rate)) {
                    range.setText(String.format(sType, itemPC.spread, " -- %"));
                } else {
                    range.setText(String.format(sType, itemPC.spread, "0.00%"));
                }
            } else {
                if (itemPC.rate.contains("-")) {
                    price.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
                    range.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
                    arrow.setBackgroundResource(R.mipmap.icon_dropping);
                    String sType = mContext.getString(R.string.stock_spread);
                    range.setText(String.format(sType, itemPC.spread, itemPC.rate + "%"));
                } else {
                    price.setTextColor(ContextCompat.getColor(mContext, R.color.red3));
                    range.setTextColor(ContextCompat.getColor(mContext, R.color.red3));
                    arrow.setBackgroundResource(R.mipmap.icon_rising);
                    String sType = mContext.getString(R.string.stock_spread);
                    range.setText(String.format(sType, itemPC.spread, itemPC.rate + "%"));
                }
            }
            //多空訊號
            if (itemPC.bullBearSell != 0 && itemPC.bullBearBuy != 0) {
                if (Float.valueOf(itemPC.price) >= itemPC.bullBearSell) {
                    price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_sell));
                } else if (Float.valueOf(itemPC.price) <= itemPC.bullBearBuy) {
                    price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_buy));
                } else {
                    price.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                price.setBackgroundColor(Color.TRANSPARENT);
            }
            // The reference price and both bull/bear levels go to the chart on every price update.
            mKLineView.setOpenPrice(Float.valueOf(itemPC.reference), itemPC.bullBearSell, itemPC.bullBearBuy, false);
            // Only the day tab gets the live row: the first eight characters of updateTime, then
            // symbol, name, opening, maximum and minimum price, current price and total amount. An
            // updateTime shorter than eight characters skips it.
            if (intPosition == 1) {
                if (itemPC.updateTime.length() >= 8) {
                    ArrayList<String> itemTime = new ArrayList<>();
                    itemTime.add(itemPC.updateTime.substring(0, 8));
                    itemTime.add(itemPC.symbol);
                    itemTime.add(itemPC.name);
                    itemTime.add(itemPC.openingPrice);
                    itemTime.add(itemPC.maxPrice);
                    itemTime.add(itemPC.minPrice);
                    itemTime.add(itemPC.price);
                    itemTime.add(itemPC.totalAmount);

                    mKLineView.setItemData(itemTime);
                }
            }
        } else if (object instanceof ItemKbarList) {
            ItemKbarList kbarList = (ItemKbarList) object;
            try {
                itemKB = new ItemOwlData();
                itemKB.addTitle("日期");
                itemKB.addTitle("股票代號");
                itemKB.addTitle("開盤價");
                itemKB.addTitle("最高價");
                itemKB.addTitle("最低價");
                itemKB.addTitle("收盤價");
                itemKB.addTitle("成交量");
                ArrayList<ArrayList<String>> data = new ArrayList<>();
                for (int i = 0; i < kbarList.listKbar.size(); i++) {
                    // The pattern escapes ^, a regex anchor. Each bar needs at least six fields:
                    // "T^12300^12400^12250^12350^58" gives open 123.0, high 124.0, low 122.5 and
                    // close 123.5 after dividing by 100, with the first and last fields copied as
                    // text.
                    String[] kbar = kbarList.listKbar.get(i).kbar.split("\\^");
                    ArrayList<String> listStr = new ArrayList<>();
                    listStr.add(kbar[0]);
                    listStr.add(kbarList.listKbar.get(i).symbol);
                    listStr.add(String.valueOf(Float.valueOf(kbar[1]) / 100));
                    listStr.add(String.valueOf(Float.valueOf(kbar[2]) / 100));
                    listStr.add(String.valueOf(Float.valueOf(kbar[3]) / 100));
                    listStr.add(String.valueOf(Float.valueOf(kbar[4]) / 100));
                    listStr.add(kbar[5]);
                    data.add(listStr);
                }
                itemKB.setData(data);
                // Each message replaces itemKB, but the chart is redrawn here only while tab 0 is
                // shown; otherwise getData shows it when the user returns to that tab.
                if (intPosition == 0) {
                    mKLineView.setItemOwlData(itemKB);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFinish(String token) {
        strToken = token;
        getData();
    }

    /**
     * Cases 1 to 3 draw the tab's cache or call httpData when it is null; case 0 draws whatever
     * itemKB holds, which is null before the first K-bar message. Only case 1 sets day mode, and
     * case 0 turns scrolling off.
     */
    private void getData() {
        switch (intPosition) {
            case 0:
                mKLineView.setHaveScroll(false);
                mKLineView.setIsDay(false);
                mKLineView.setItemOwlData(itemKB);
                break;
            case 1:
                mKLineView.setHaveScroll(true);
                mKLineView.setIsDay(true);
                if (itemDate == null) {
                    httpData();
                } else {
                    mKLineView.setItemOwlData(itemDate);
                }
                break;
            case 2:
                mKLineView.setHaveScroll(true);
                mKLineView.setIsDay(false);
                if (itemWeek == null) {
                    httpData();
                } else {
                    mKLineView.setItemOwlData(itemWeek);
                }
                break;
            case 3:
                mKLineView.setHaveScroll(true);
                mKLineView.setIsDay(false);
                if (itemMonth == null) {
                    httpData();
                } else {
                    mKLineView.setItemOwlData(itemMonth);
                }
                break;
        }
    }

    /**
     * Needs strToken and itemPC from an earlier price update, because the symbol comes from
     * itemPC. Each tab sends its own URL key and bar count.
     */
    private void httpData() {
        // Each HTTP tab sets its own resource key and count value: day 736, week 174, month 57.
        String URL_KEY = "";
        String count = "";
        switch (intPosition) {
            case 1:
                URL_KEY = mContext.getString(R.string.owl_app_day_code);
                count = "736";
                break;
            case 2:
                URL_KEY = mContext.getString(R.string.owl_app_week_code);
                count = "174";
                break;
            case 3:
                URL_KEY = mContext.getString(R.string.owl_app_month_code);
                count = "57";
                break;
        }
        if (itemPC == null) {
            return;
        }
        // Captured so that a response arriving after a tab switch is cached under the tab that
        // asked for it, not the one now selected.
        final int requested = intPosition;
        OwlDataUtil mOwlDataUtil = new OwlDataUtil(mContext);
        mOwlDataUtil.setOnOwlFinishListener(new OnOwlFinishListener() {
            @Override
            public void onOwlData(String json) {
                showOwlData(json, requested);
            }
        });
        mOwlDataUtil.httpOwlData(itemPC.symbol, count, strToken, URL_KEY);
    }

    @Override
    public void onOwlData(String json) {
        // Uses the tab selected when this callback runs, not the one selected when the request was
        // made.
        showOwlData(json, intPosition);
    }

    private void showOwlData(String json, int position) {
        ItemOwlData itemOwlData = new Gson().fromJson(json, ItemOwlData.class);
        // Rows are reversed once here, before caching, so later redraws from the cache do not
        // reverse them again.
        itemOwlData.reverse();

        // The result is cached for the tab that requested it and drawn only while that tab is shown.
        switch (position) {
            case 1:
                itemDate = itemOwlData;
                if (intPosition == 1) mKLineView.setItemOwlData(itemDate);
                break;
            case 2:
                itemWeek = itemOwlData;
                if (intPosition == 2) mKLineView.setItemOwlData(itemWeek);
                break;
            case 3:
                itemMonth = itemOwlData;
                if (intPosition == 3) mKLineView.setItemOwlData(itemMonth);
                break;
        }
    }

    /**
     * Returns true for any string that parses to zero, and false for blanks or text such as "--"
     * that throw while parsing.
     */
    private static boolean isZeroRate(String rate) {
        try {
            return Float.parseFloat(rate.trim()) == 0f;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onSelected(int selected) {
        // A tab change only updates intPosition and calls getData, so going back to an already
        // loaded tab sends no new request.
        intPosition = selected;
        getData();
    }
}
