/*
 * Stacks a tag row above three full-size views (cross, trend and kline), of which only the cross
 * view is visible at first, and hands the filtered stock codes to all three. The fields are
 * package-private so ConnectHolder and RealTimeListView can drive them.
 */
package com.solrator.mazustock.object.realTime.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.object.realTime.list.cross.CrossView;
import com.solrator.mazustock.object.realTime.list.kline.KLineView;
import com.solrator.mazustock.object.realTime.list.trend.TrendView;
import com.solrator.mazustock.object.realTime.tag.TagView;

public class LayoutHandler extends LinearLayout {
    Context mContext;
    TagView mTagView;
    CrossView mCrossView;
    TrendView mTrendView;
    KLineView mKLineView;
    String[] stockNo;

    public LayoutHandler(Context context) {
        super(context);
        init(context);
    }

    public LayoutHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        // Children are added in this order, so the tag row sits on top and the three views follow
        // it in the vertical stack.
        setTagView();
        setCrossView();
        setTrendView();
        setKLineView();
    }

    private void setKLineView() {
        mKLineView = new KLineView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mKLineView, layoutParams);
        // The trend and kline views start hidden. Because all three views have MATCH_PARENT
        // heights, only the one left visible fills the space under the tags.
        mKLineView.setVisibility(GONE);
    }

    private void setTrendView() {
        mTrendView = new TrendView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mTrendView, layoutParams);
        mTrendView.setVisibility(GONE);
    }

    private void setCrossView() {
        mCrossView = new CrossView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mCrossView, layoutParams);
    }

    private void setTagView() {
        mTagView = new TagView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mTagView, layoutParams);
    }

    // drops stock codes that are not in AppApplication.mapStock
    public void setStockNos(String stockNos) {
        // Null or empty input returns early and leaves stockNo and the views as they were.
        if (stockNos == null || "".equals(stockNos)) return;
        stockNo = stockNos.split(",");
        StringBuilder kept = new StringBuilder();
        for (int i = 0; i < stockNo.length; i++) {
            if (AppApplication.mapStock.containsKey(stockNo[i])) {
                // Only whole known codes are kept; e.g. "1101,9999,2330" with 9999 unknown
                // becomes "1101,2330".
                if (kept.length() > 0) kept.append(",");
                kept.append(stockNo[i]);
            }
        }
        stockNos = kept.toString();
        // If no code is known, kept is empty and split yields one empty string, so stockNo has
        // length 1 and the views receive an empty string.
        stockNo = stockNos.split(",");
        mCrossView.setStockNo(stockNos);
        mTrendView.setStockNo(stockNos);
        mKLineView.setStockNo(stockNos);
    }
}
