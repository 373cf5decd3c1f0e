/*
 * A RelativeLayout showing basic stock data: both constructors hand setup to a new InitBaseView,
 * and setDataItem passes the chosen item on to it for loading.
 */
package com.solrator.mazustock.object.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrator.mazustock.domain.ItemStockData;

public class BaseView extends RelativeLayout {

    private InitBaseView handler;

    private void init(Context mContext) {
        handler = new InitBaseView();
        handler.init(mContext, this);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Works only after a constructor has run, because init creates the handler.
     */
    public void setDataItem(ItemStockData itemSD) {
        handler.setDataItem(itemSD);
    }
}
