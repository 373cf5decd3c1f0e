/*
 * Builds a scrollable two-column grid of stock cells. init nests a GridLayout inside a
 * RelativeLayout inside this ScrollView. Each setItemView call then builds one TrendItemView cell,
 * places it by its position and records the symbol-to-position pair in index, which lets
 * subclasses route updates to that cell.
 */
package com.solrator.mazustock.object.realTime.list.trend;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.solrator.mazustock.object.realTime.list.trend.item.TrendItemView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

import java.util.HashMap;
import java.util.Map;

public class LayoutHolder extends ScrollView {

    private Context mContext;

    /**
     * Holds one wrapper RelativeLayout per cell, and each wrapper's only child is its
     * TrendItemView.
     */
    GridLayout mGridView;

    /**
     * Maps each symbol passed to setItemView to its grid position; a repeated symbol overwrites
     * the earlier entry, so lookups only find the later cell.
     */
    Map<String, Integer> index = new HashMap<>();

    SharedPreferences mPrefs;

    public LayoutHolder(Context context) {
        super(context);
        init(context);
    }

    public LayoutHolder(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // setItemView reads the cell sizes from these preferences; a missing key falls back to 0
        // and so gives a zero-sized cell.
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        RelativeLayout layoutHolder = new RelativeLayout(mContext);
        addView(layoutHolder);

        mGridView = new GridLayout(mContext);
        RelativeLayout.LayoutParams gridViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutHolder.addView(mGridView, gridViewParams);
    }

    View setItemView(int position, String no) {

        // two items per row
        GridLayout.Spec row = GridLayout.spec(position / 2);
        // Position 5, for example, lands in row 2, column 1.
        GridLayout.Spec colspan = GridLayout.spec(position % 2);

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        GridLayout.LayoutParams itemParams = new GridLayout.LayoutParams(row, colspan);
        relativeLayout.setLayoutParams(itemParams);

        TrendItemView trendItemView = new TrendItemView(mContext);
        // Width is half the stored PixelX value so two cells fill a row; height scales 540 by
        // RateX, the same height the item layout gives its content.
        int sideWidth = (int) (mPrefs.getFloat(SetResolution.PixelX, 0) / 2);
        int sideHeight = (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 540);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sideWidth, sideHeight);
        relativeLayout.addView(trendItemView, params);

        trendItemView.setPadding(Utils.convertDpToPixel(1, mContext), Utils.convertDpToPixel(1, mContext), Utils.convertDpToPixel(1, mContext), Utils.convertDpToPixel(1, mContext));

        // Lookups treat this position as the child index in mGridView, so the returned view must
        // be added there in the same order.
        index.put(no, position);

        return relativeLayout;
    }
}
