/*
 * A LinearLayout that delegates all setup and behaviour to an InitStockInfoView instance: it
 * builds the child views during construction and forwards data and lifecycle calls.
 */
package com.solrator.mazustock.object.stock.info;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrator.mazustock.domain.ItemStockData;

public class StockInfoView extends LinearLayout {
    private InitStockInfoView  handler;

    public StockInfoView(Context context) {
        super(context);
        init(context);
    }

    public StockInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors end here, so the widgets exist before any setDataItem, onResume or onPause
     * call is forwarded.
     */
    private void init(Context context) {
        handler = new InitStockInfoView();
        handler.init(context, this);
    }

    public void setDataItem(ItemStockData item) {
        handler.setDataItem(item);
    }
    public void onResume() {
        handler.onResume();
    }

    public void onPause() {
        handler.onPause();
    }
}
