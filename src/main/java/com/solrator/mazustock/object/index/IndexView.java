/*
 * Relative layout that hands all setup and data binding to an InitIndexView created in the
 * constructor. init builds the empty view and the list inside this view, and setDataItem passes
 * the chosen stock on to load its index entries.
 */
package com.solrator.mazustock.object.index;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrator.mazustock.domain.ItemStockData;

public class IndexView extends RelativeLayout {

    private InitIndexView handler;

    public IndexView(Context context) {
        super(context);
        init(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitIndexView();
        handler.init(context, this);
    }

    public void setDataItem(ItemStockData data) {
        handler.setDataItem(data);
    }
}
