/*
 * Provides the scrolling grid container that the symbol-level view fills with cells. init nests a
 * RelativeLayout inside this ScrollView and a GridLayout inside that. setItemView builds one cell
 * at a given position, records the symbol's position in index and returns the wrapper for the
 * caller to add. The caller must add cells in position order, because lookups use index values as
 * child positions. Cell sizes come from screen values stored in SharedPreferences.
 */
package com.solrator.mazustock.object.realTime.list.kline;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.solrator.mazustock.object.realTime.list.kline.item.KLineItemView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

import java.util.HashMap;
import java.util.Map;

public class LayoutHolder extends ScrollView {

    private Context mContext;
    GridLayout mGridView;
    SharedPreferences mPrefs;
    /**
     * Maps each symbol to its child position in mGridView. If a symbol is repeated, put overwrites
     * its entry, so only the later cell receives updates.
     */
    Map<String, Integer> index = new HashMap<>();

    public LayoutHolder(Context context) {
        super(context);
        init(context);
    }

    public LayoutHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context c) {
        mContext = c;
        // Reads screen measurements saved under SetResolution.UserData, which setItemView uses to
        // size cells.
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, 0);
        RelativeLayout layout = new RelativeLayout(mContext);
        // A ScrollView hosts only one direct child, so the grid is placed inside this
        // RelativeLayout rather than added directly.
        addView(layout);
        mGridView = new GridLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(mGridView, layoutParams);
    }

    View setItemView(int i, String stockno) {
        // The row is i / 2 and the column is i % 2, which gives two cells per row; for example, i
        // = 5 goes to row 2, column 1.
        GridLayout.Spec spec1 = GridLayout.spec(i / 2);
        GridLayout.Spec spec2 = GridLayout.spec(i % 2);
        RelativeLayout layout = new RelativeLayout(mContext);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(spec1, spec2);
        layout.setLayoutParams(params);
        KLineItemView klineview = new KLineItemView(mContext);
        klineview.setPadding(Utils.convertDpToPixel(1, mContext), Utils.convertDpToPixel(1, mContext), Utils.convertDpToPixel(1, mContext), Utils.convertDpToPixel(1, mContext));
        // The width is half the stored screen width in pixels, so two cells fill a row. The height
        // is RateX * 540, the same height the item view gives its inner layout. Missing preference
        // keys default to 0 for both.
        layout.addView(klineview, new RelativeLayout.LayoutParams((int) (mPrefs.getFloat(SetResolution.PixelX, 0) / 2), (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 540)));
        // Records the position passed in, which matches the child order only because setStockNo
        // passes the current child count plus the offset.
        index.put(stockno, i);
        return layout;
    }

}
