/*
 * Draws a stock's quote header and a price chart with volume and MACD panes, with a four-tab bar
 * (即時, 日, 週, 月) that chooses the period. Quotes and K-bar lists arrive through onData. Daily,
 * weekly and monthly bars are fetched through OwlDataUtil once both a token from OwlAuthUtil and a
 * first quote are present, and MACD series come from three encrypted POST requests whose results
 * MACDUtils passes back through onChange. Each period's bars and MACD series are cached in their
 * own fields, so returning to a tab redraws from memory instead of requesting again. intPosition,
 * set by onSelected, decides which cached series is drawn, and responses for a tab that is not
 * showing are only stored.
 */
package com.solrator.mazustock.object.realTime.content;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKbarList;
import com.solrator.mazustock.domain.ItemMACDData;
import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.result.ItemResultMACD;
import com.solrator.mazustock.object.realTime.content.tag.OnTagSelectedListener;
import com.solrator.mazustock.object.realTime.content.tag.TagView;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.solrator.mazustock.utils.http.MACDUtils;
import com.solrator.mazustock.utils.http.OnOwlAuthListener;
import com.solrator.mazustock.utils.http.OnOwlFinishListener;
import com.solrator.mazustock.utils.http.OwlAuthUtil;
import com.solrator.mazustock.utils.http.OwlDataUtil;
import com.google.gson.Gson;
import com.talrevex.graphview.ItemOwlData;
import com.talrevex.graphview.trend.TrendView;
import com.project.util.Utils;
import com.project.util.http.RequestParams;

import java.util.ArrayList;

/**
 * 即時看盤 K線, 分時走勢
 */

public class RealTimeTrendView extends LayoutHandler implements OnGetDataListener, OnTagSelectedListener,
        OnOwlAuthListener, OnOwlFinishListener, MACDUtils.OnGetMACDListener {

    private TagView mTagView;
    private TrendView mTrendView;

    /**
     * Latest quote; null until the first one, which getMACD and httpData need before they send any
     * request.
     */
    private ItemPriceContent itemPC;
    /**
     * itemKB feeds the 即時 tab; itemDate, itemWeek and itemMonth hold bars per tab; the three MACD
     * fields are filled by onChange. A null bar field makes getData request that period again.
     */
    private ItemOwlData itemKB, itemDate, itemWeek, itemMonth, itemMACDDate, itemMACDWeek, itemMACDMonth;

    /**
     * Null until onFinish delivers it; httpData sends it with every bar request.
     */
    private String strToken;
    /**
     * Tab index 0 to 3 in the same order as the labels given to mTagView; it starts at 1, so the
     * first load is daily bars.
     */
    private int intPosition = 1;


    public RealTimeTrendView(Context context) {
        super(context);
        init();
    }

    public RealTimeTrendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * The tag bar is added before the chart, so it comes first in the layout, and authentication
     * runs last because its token is only needed for the later bar requests.
     */
    private void init() {

        // 設定tagView
        setTagView();

        // 設定trendView
        setTrendView();

        // 設定下載資料物件
        setOnGetDataListener(this);

        mPercentView.setVisibility(GONE);

        // http api 認證登入
        httpAuth();
    }

    private void setTagView() {
        mTagView = new TagView(mContext);
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, Utils.convertDpToPixel(5.0F, mContext), 0, 0);
        addView(mTagView, params);
        // tag點擊事件
        mTagView.setOnTagSelectedListener(this);
        // The label order fixes the positions reported to onSelected: 0 即時, 1 日, 2 週, 3 月.
        mTagView.setItemType(new String[]{"即時", "日", "週", "月"});
    }

    private View setTrendView() {
        mTrendView = new TrendView(mContext);
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mTrendView, params);

        // 漲線 顏色
        mTrendView.setRiseLineColor(Color.WHITE);
        // 跌線 顏色
        mTrendView.setFallenLineColor(Color.WHITE);
        // 上漲 陰影顏色 頂部 - 底部
        mTrendView.setShaderRiseColor(
                ContextCompat.getColor(mContext, android.R.color.transparent),
                ContextCompat.getColor(mContext, android.R.color.transparent));
        // 下跌陰影顏色 頂部 - 底部
        mTrendView.setShaderFallenColor(
                ContextCompat.getColor(mContext, android.R.color.transparent),
                ContextCompat.getColor(mContext, android.R.color.transparent));

        // 成交量文字數字顯示設定
        mTrendView.showLVPrice(0);
        // 是否顯示點燈 false:不顯示 true:顯示
        mTrendView.showLight(false);
        // 背景顏色(底圖背景顏色)
        mTrendView.setBackgroundColor(Color.BLACK);
        // BG線的顏色
        mTrendView.setTrendBGLine(Color.GRAY);
        // 設定是否有Scroll效果
        mTrendView.setHaveScroll(true);
        // 是否顯示時間文字
        mTrendView.showTime(true);
        // 是否顯示成交量圖表
        mTrendView.showAmount(true);
        // 是否要顯示MACD圖表
        mTrendView.showMACD(true);
        // 是否顯示最高價格/最低價格
        mTrendView.showMaxMinPrice(true);
        // 最高價與最低價的座標位移修正
        mTrendView.setHightLowOffset(true);
        // 設置圖表風格
        mTrendView.setPriceMode(1);

        return mTrendView;

    }

    // http api 認證登入
    private void httpAuth() {
        // The util is not kept; this view only registers as its listener, and the token comes back
        // through onFinish.
        OwlAuthUtil mOwlAuthUtil = new OwlAuthUtil(mContext);
        mOwlAuthUtil.setOnOwlAuthListener(this);
    }


    @Override
    public void onData(Object object) {
        if (object instanceof ItemPriceContent) {
            // Taken before the assignment, so only the very first quote can start the loading
            // below.
            boolean firstQuote = itemPC == null;
            itemPC = (ItemPriceContent) object; // 報價物件

            // 設定容器資料
            AppUtil.setCheckData(itemPC);

            // 公司名稱
            name.setText(itemPC.name);
            // 股票代號
            code.setText(itemPC.symbol);
            // 股票價格
            price.setText(itemPC.price);

            // Order matters here. " -- " contains "-", so it must be caught before the fall
            // branch. A rate of "-0.00" is also treated as zero and shown as neutral in white.
            if (itemPC.rate.matches("[+-]?0\\.00") || " -- ".equals(itemPC.rate)) {
                // Reached for rates such as "0.00", "+0.00", "-0.00" or " -- "; a rate of "-1.25"
                // goes to the green branch and "1.25" to the red one.
                price.setTextColor(Color.WHITE); // 股票價格顏色
                range.setTextColor(Color.WHITE); // 股票漲跌幅顏色
                // setBackground exists from API 16 on; older versions need the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    arrow.setBackground(null); // 上下箭頭
                } else {
                    arrow.setBackgroundDrawable(null); // 上下箭頭
                }
                // The format string takes the spread and the percent text; the neutral branch
                // passes a fixed percent instead of the rate.
                String spread = mContext.getString(R.string.stock_spread); // 股票漲跌數+百分比
                if (" -- ".equals(itemPC.rate)) {
                    range.setText(String.format(spread, itemPC.spread, " -- %"));
                } else {
                    range.setText(String.format(spread, itemPC.spread, "0.00%"));
                }
            } else if (itemPC.rate.contains("-")) {
                price.setTextColor(ContextCompat.getColor(mContext, R.color.green2)); // 股票價格顏色
                range.setTextColor(ContextCompat.getColor(mContext, R.color.green2)); // 股票漲跌幅顏色
                arrow.setBackgroundResource(R.mipmap.icon_dropping);
                String spread = mContext.getString(R.string.stock_spread); // 股票漲跌數+百分比
                range.setText(String.format(spread, itemPC.spread, itemPC.rate + "%"));
            } else { // 紅
                price.setTextColor(ContextCompat.getColor(mContext, R.color.red3)); // 股票價格顏色
                range.setTextColor(ContextCompat.getColor(mContext, R.color.red3)); // 股票漲跌幅顏色
                arrow.setBackgroundResource(R.mipmap.icon_rising);
                String spread = mContext.getString(R.string.stock_spread); // 股票漲跌數+百分比
                range.setText(String.format(spread, itemPC.spread, itemPC.rate + "%"));
            }

            // 股票上限下限與股票價格比較
            if (itemPC.bullBearSell == 0.0 || itemPC.bullBearBuy == 0.0) {
                // Colour 0 is fully transparent.
                price.setBackgroundColor(0);
            } else {
                if (Float.valueOf(itemPC.price) >= itemPC.bullBearSell) {
                    price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_sell));
                } else if (Float.valueOf(itemPC.price) <= itemPC.bullBearBuy) {
                    price.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bull_bear_buy));
                } else {
                    price.setBackgroundColor(0);
                }
            }

            // 參考價設定
            mTrendView.setOpenPrice(Float.valueOf(itemPC.reference), itemPC.bullBearSell, itemPC.bullBearBuy, false);

            if (firstQuote && strToken != null) {
                // If the token is still missing, onFinish starts the load when it arrives.
                getData();
            }

        } else if (object instanceof ItemKbarList) {

            ItemKbarList itemKbarList = (ItemKbarList) object; // K線物件
            ItemOwlData previousKB = itemKB;

            // itemKB is rebuilt for every K-bar list and replaces the previous one unless the list
            // fails to parse.
            try {
                // 設定項目
                itemKB = new ItemOwlData();

                itemKB.addTitle("日期");
                itemKB.addTitle("股票代號");
                itemKB.addTitle("開盤價");
                itemKB.addTitle("最高價");
                itemKB.addTitle("最低價");
                itemKB.addTitle("收盤價");
                itemKB.addTitle("成交量");

                // 設定內容
                ArrayList<ArrayList<String>> listData = new ArrayList<>();

                for (int i = 0; i < itemKbarList.listKbar.size(); i++) {
                    ArrayList<String> listTemp = new ArrayList<>();

                    // Fields are split on '^'. Field 0 and field 5 are copied as they are, and
                    // fields 1 to 4 are divided by 100, so "12345" becomes "123.45". A row with
                    // fewer than six fields or a non-numeric price throws, and the catch restores
                    // the previous series.
                    String[] strArray = itemKbarList.listKbar.get(i).kbar.split("\\^");

                    listTemp.add(strArray[0]); // 日期
                    listTemp.add(itemKbarList.listKbar.get(i).symbol); // 股票代號
                    listTemp.add(String.valueOf(Float.valueOf(strArray[1]) / 100f)); // 開盤價
                    listTemp.add(String.valueOf(Float.valueOf(strArray[2]) / 100f)); // 最高價
                    listTemp.add(String.valueOf(Float.valueOf(strArray[3]) / 100f)); // 最低價
                    listTemp.add(String.valueOf(Float.valueOf(strArray[4]) / 100f)); // 收盤價
                    listTemp.add(strArray[5]); // 成交量
                    listData.add(listTemp);
                }

                itemKB.setData(listData);

                // On other tabs the series is only stored; getData draws it when the 即時 tab is
                // chosen.
                if (intPosition == 0) {
                    mTrendView.setItemOwlData(itemKB); // K線圖設定
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                itemKB = previousKB;
            }
        }
    }

    @Override
    public void onSelected(int position) {
        intPosition = position;

        // Redraws the chosen tab from its cache, or requests it when that cache is empty.
        getData();
    }

    @Override
    public void onFinish(String information) {
        strToken = information; // token

        // Loading waits for the token, because httpData passes strToken, which stays null until
        // this callback. Without a quote yet, onData starts it instead.
        if (itemPC != null) {
            // Without a quote there is no symbol to ask for, so loading waits for onData.
            getData();
        }
    }

    private void getData() {
        // Every case sets the MACD label and scrolling before drawing, so switching tabs always
        // resets them even while data is still loading.
        switch (intPosition) {
            case 0: // 即時
                // With no K-bar list yet, the chart is left as it is and nothing is requested;
                // onData draws the list when one arrives.
                if (itemKB != null) {
                    mTrendView.setHaveScroll(false);

                    mTrendView.setItemOwlData(itemKB); // K線圖設定
                    mTrendView.setMACDData(itemMACDDate); // MACD設定
                    mTrendView.setMACDText("日MACD");
                }
                break;
            case 1: // 日
                mTrendView.setHaveScroll(true);

                mTrendView.setMACDText("日MACD");

                if (itemDate == null) {
                    // Bars and MACD are requested together and land separately in onOwlData and
                    // onChange. If there is no quote yet, both return at once and the cache stays
                    // null, so the next getData tries again.
                    httpData();

                    getMACD();
                } else {
                    mTrendView.setItemOwlData(itemDate); // 日K線設定
                    mTrendView.setMACDData(itemMACDDate); // MACD設定
                }
                break;
            case 2: // 週
                mTrendView.setHaveScroll(true);

                mTrendView.setMACDText("週MACD");

                if (itemWeek == null) {
                    httpData();

                    getMACD();
                } else {
                    mTrendView.setItemOwlData(itemWeek); // 週K線設定
                    mTrendView.setMACDData(itemMACDWeek); // MACD設定
                }
                break;
            case 3: // 月
                mTrendView.setHaveScroll(true);

                mTrendView.setMACDText("月MACD");

                if (itemMonth == null) {
                    httpData();

                    getMACD();
                } else {
                    mTrendView.setItemOwlData(itemMonth); // 月K線設定
                    mTrendView.setMACDData(itemMACDMonth); // MACD設定
                }
                break;
            default:
                break;
        }
    }

    private void getMACD() {
        // The public httpGetMACDBy methods read itemPC.symbol without checking it, so this guard
        // is what keeps them from running before a quote exists.
        if (itemPC == null) return;
        switch (intPosition) {
            case 0: // 即時
                // 即時 has no MACD series of its own and uses the daily one, matching the label set
                // in getData.
                httpGetMACDByDay();
                break;
            case 1: // 日
                httpGetMACDByDay();
                break;
            case 2: // 週
                httpGetMACDByWeek();
                break;
            case 3: // 月
                httpGetMACDByMonth();
                break;
            default:
                break;
        }
    }

    private HttpApiUtil.OnHttpApiFinishListener dayMACDListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String depositoryReceipts, ApiHttpClient response) {


            // The response is parsed against the same transaction id that the request sent, here
            // the daily one.
            ItemMACDData itemMACDData = new AnalyzeJson(mContext, response).analyzeJsonObject(depositoryReceipts, mContext.getString(R.string.api_vip_macd_day),
                    ItemMACDData.class);

            if (itemMACDData != null) {
                // The index given here comes back as the position in onChange: 0 daily, 1 weekly,
                // 2 monthly.
                MACDUtils macdUtils = new MACDUtils(0);
                macdUtils.setOnGetMACDListener(RealTimeTrendView.this);
                macdUtils.getMACDChange(itemMACDData);
            }
        }
    };

    /**
     * The payload is built from the quote's symbol and a checksum of the transaction id,
     * serialised to JSON and encrypted with that id, then posted together with the plain txid.
     * itemPC must not be null when this runs.
     */
    public void httpGetMACDByDay() { // MACD日資料
        HttpApiUtil mHttpApiUtil = new HttpApiUtil(mContext);

        String txId = mContext.getString(R.string.api_vip_macd_day);

        AppUtil appUtil = new AppUtil();

        ItemResultMACD itemResultMACD = new ItemResultMACD();
        itemResultMACD.id = appUtil.addListValue(itemPC.symbol);
        itemResultMACD.checksum = appUtil.doEncrypt(txId);

        RequestParams POSTparams = new RequestParams();
        POSTparams.put("data", AppUtil.Encrypt(new Gson().toJson(itemResultMACD), txId));
        POSTparams.put("txid", txId);

        mHttpApiUtil.setOnHttpApiFinishListener(dayMACDListener);
        mHttpApiUtil.httpRequestParams(mContext.getString(R.string.server_vip_domain), POSTparams, true, false);
    }

    private HttpApiUtil.OnHttpApiFinishListener weekMACDListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String depositoryReceipts, ApiHttpClient response) {

            ItemMACDData itemMACDData = new AnalyzeJson(mContext, response).analyzeJsonObject(depositoryReceipts, mContext.getString(R.string.api_vip_macd_week),
                    ItemMACDData.class);

            if (itemMACDData != null) {
                // Index 1, so onChange stores the result in itemMACDWeek.
                MACDUtils macdUtils = new MACDUtils(1);
                macdUtils.setOnGetMACDListener(RealTimeTrendView.this);
                macdUtils.getMACDChange(itemMACDData);
            }

        }
    };

    /**
     * Same request as the daily one, but with the weekly transaction id and weekLY listener, so
     * the result arrives at onChange as position 1.
     */
    public void httpGetMACDByWeek() { // MACD週資料
        HttpApiUtil mHttpApiUtil = new HttpApiUtil(mContext);

        String txId = mContext.getString(R.string.api_vip_macd_week);

        AppUtil appUtil = new AppUtil();

        ItemResultMACD itemResultMACD = new ItemResultMACD();
        itemResultMACD.id = appUtil.addListValue(itemPC.symbol);
        itemResultMACD.checksum = appUtil.doEncrypt(txId);

        RequestParams POSTparams = new RequestParams();
        POSTparams.put("data", AppUtil.Encrypt(new Gson().toJson(itemResultMACD), txId));
        POSTparams.put("txid", txId);

        mHttpApiUtil.setOnHttpApiFinishListener(weekMACDListener);
        mHttpApiUtil.httpRequestParams(mContext.getString(R.string.server_vip_domain), POSTparams, true, false);
    }

    private HttpApiUtil.OnHttpApiFinishListener monthMACDListener = new HttpApiUtil.OnHttpApiFinishListener() {
        @Override
        public void onFinish(String depositoryReceipts, ApiHttpClient response) {

            ItemMACDData itemMACDData = new AnalyzeJson(mContext, response).analyzeJsonObject(depositoryReceipts, mContext.getString(R.string.api_vip_macd_month),
                    ItemMACDData.class);

            if (itemMACDData != null) {
                // Index 2, so onChange stores the result in itemMACDMonth.
                MACDUtils macdUtils = new MACDUtils(2);
                macdUtils.setOnGetMACDListener(RealTimeTrendView.this);
                macdUtils.getMACDChange(itemMACDData);
            }
        }
    };

    /**
     * Monthly version of the same request; its listener hands index 2 to MACDUtils.
     */
    public void httpGetMACDByMonth() { // MACD月資料
        HttpApiUtil mHttpApiUtil = new HttpApiUtil(mContext);

        String txId = mContext.getString(R.string.api_vip_macd_month);

        AppUtil appUtil = new AppUtil();

        ItemResultMACD itemResultMACD = new ItemResultMACD();
        itemResultMACD.id = appUtil.addListValue(itemPC.symbol);
        itemResultMACD.checksum = appUtil.doEncrypt(txId);

        RequestParams POSTparams = new RequestParams();
        POSTparams.put("data", AppUtil.Encrypt(new Gson().toJson(itemResultMACD), txId));
        POSTparams.put("txid", txId);

        mHttpApiUtil.setOnHttpApiFinishListener(monthMACDListener);
        mHttpApiUtil.httpRequestParams(mContext.getString(R.string.server_vip_domain), POSTparams, true, false);
    }

    private void httpData() { // owl資料
        if (itemPC == null) return;
        String itemCode = "", count = "";

        // Position 0 leaves code and count empty; getData calls this only for positions 1 to 3.
        switch (intPosition) {
            case 1: // 日
                // Each period sends its own code and its own fixed bar count.
                itemCode = mContext.getString(R.string.owl_app_day_code);
                count = "736";
                break;
            case 2: // 週
                itemCode = mContext.getString(R.string.owl_app_week_code);
                count = "174";
                break;
            case 3: // 月
                itemCode = mContext.getString(R.string.owl_app_month_code);
                count = "57";
                break;
            default:
                break;
        }

        // The tab is captured at request time. If the user opens 日 and then switches to 週 before
        // the reply arrives, the reply is still stored in itemDate and not drawn.
        final int requestPosition = intPosition;
        OwlDataUtil mOwlDataUtil = new OwlDataUtil(mContext);
        mOwlDataUtil.setOnOwlFinishListener(new OnOwlFinishListener() {
            @Override
            public void onOwlData(String data) {
                RealTimeTrendView.this.onOwlData(requestPosition, data);
            }
        });
        // A request sent before onFinish carries a null token.
        mOwlDataUtil.httpOwlData(itemPC.symbol, count, strToken, itemCode);
    }


    @Override
    public void onOwlData(String data) {
        // The requests in httpData register their own listener, so this interface path attributes
        // the data to whichever tab is current at arrival.
        onOwlData(intPosition, data);
    }

    private void onOwlData(int position, String data) {
        // Gson returns null for null or empty input, and then nothing is cached.
        ItemOwlData itemOwlData = new Gson().fromJson(data, ItemOwlData.class); // owl資料
        if (itemOwlData == null) return; // 如果為null的話，return結束

        // Reversed once before caching, so a cached series is drawn later exactly as it is stored
        // here.
        itemOwlData.reverse(); // 資料反轉

        // The result is stored under the tab that made the request, and drawn only while that
        // tab is showing.
        switch (position) {
            case 1: // 日
                itemDate = itemOwlData;

                if (position == intPosition) mTrendView.setItemOwlData(itemDate); // trendView
                break;
            case 2: // 週
                itemWeek = itemOwlData;

                if (position == intPosition) mTrendView.setItemOwlData(itemWeek); // trendView
                break;
            case 3: // 月
                itemMonth = itemOwlData;

                if (position == intPosition) mTrendView.setItemOwlData(itemMonth); // trendView
                break;
            default:
                break;
        }
    }

    @Override
    public void onChange(int position, ItemOwlData itemOwlData) {
        // MACD positions start at 0 for daily, one below the tab index, because they are the
        // indices given to MACDUtils in the listeners.
        switch (position) {
            case 0: // 日
                itemMACDDate = itemOwlData;
                break;
            case 1: // 週
                itemMACDWeek = itemOwlData;
                break;
            case 2: // 月
                itemMACDMonth = itemOwlData;
                break;
            default:
                break;
        }

        // The MACD series is pushed to the chart only while its period is showing; 即時 shows the
        // daily one.
        if (position + 1 == intPosition || (position == 0 && intPosition == 0)) {
            mTrendView.setMACDData(itemOwlData);
        }
    }
}
