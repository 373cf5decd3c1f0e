/*
 * A custom RelativeLayout that hands setup, data binding and image saving to an InitStockTextView.
 */
package com.solrator.mazustock.object.stock.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrator.mazustock.domain.ItemStockData;

public class StockTextView extends RelativeLayout {
    private InitStockTextView handler;

    public StockTextView(Context context) {
        super(context);
        init(context);
    }
    public StockTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this, so handler exists before setDataItem or saveImage can run.
     */
    private void init(Context mContext){
         handler = new InitStockTextView();
         handler.init(mContext, this);
    }

    public void setDataItem(ItemStockData mData){
        handler.setDataItem(mData);
    }

    public void saveImage(){
        handler.saveImage();
    }
}
