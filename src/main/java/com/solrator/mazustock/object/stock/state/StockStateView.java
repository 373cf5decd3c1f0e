/*
 * RelativeLayout whose two constructors both hand setup to a new InitStockStateView, so views
 * built in code or inflated from XML get the same badge. setStockState simply forwards to that
 * handler.
 */
package com.solrator.mazustock.object.stock.state;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class StockStateView extends RelativeLayout {

    private InitStockStateView handler;

    public StockStateView(Context context) {
        super(context);
        init(context);
    }

    public StockStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitStockStateView();
        handler.init(context, this);
    }

    public void setStockState(String state) {
        handler.setStockState(state);
    }

}
