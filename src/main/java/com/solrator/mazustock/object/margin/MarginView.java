/*
 * RelativeLayout that hosts the margin table. Each constructor hands itself to a new
 * InitMarginView, which builds the child views, and setDataItem passes the chosen stock on to
 * start a delayed load.
 */
package com.solrator.mazustock.object.margin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrator.mazustock.domain.ItemStockData;

public class MarginView extends RelativeLayout {

    private InitMarginView handler;

    public MarginView(Context context) {
        super(context);
        init(context);
    }

    public MarginView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context mContext) {
        handler = new InitMarginView();
        handler.init(mContext, this);
    }

    public void setDataItem(ItemStockData itemStockData) {
        handler.setDataItem(itemStockData);
    }

}
