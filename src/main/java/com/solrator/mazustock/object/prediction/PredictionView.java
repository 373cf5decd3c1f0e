/*
 * Custom RelativeLayout that hands its construction to an InitPredictionView, which builds the
 * card's children into it; setDataItem forwards item data to that handler.
 */
package com.solrator.mazustock.object.prediction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrator.mazustock.domain.ItemPrediction;

public class PredictionView extends RelativeLayout {

    private InitPredictionView handler;

    public PredictionView(Context context) {
        super(context);
        init(context);
    }

    public PredictionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 開始init
     * @param mContext
     */
    private void init(Context mContext) {
        handler = new InitPredictionView();
        // Both constructors call this, so views created in code or from XML get the same children.
        handler.init(mContext, this);
    }

    /**
     * 設定data
     * @param itemP
     */
    public void setDataItem(ItemPrediction itemP) {
        handler.setDataItem(itemP);
    }
}
