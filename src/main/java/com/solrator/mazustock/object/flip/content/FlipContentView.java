/*
 * Wraps a RelativeLayout so a flip card can be built in code or from XML; both constructors hand
 * the view to one InitFlipContentView, and each public call (stock data, resume, pause, destroy)
 * is forwarded to that handler.
 */
package com.solrator.mazustock.object.flip.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FlipContentView extends RelativeLayout {

    private InitFlipContentView handler;

    public FlipContentView(Context context) {
        super(context);
        init(context);
    }

    public FlipContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context mContext) {
        handler = new InitFlipContentView();
        handler.init(mContext, this);
    }

    public void setItemData(String strStockNo, String isETF) {
        handler.setItemData(strStockNo, isETF);
    }

    public void onResume() {
        handler.onResume();
    }

    public void onPause() {
        handler.onPause();
    }

    public void onDestroy() {
        handler.onDestroy();
    }

}
