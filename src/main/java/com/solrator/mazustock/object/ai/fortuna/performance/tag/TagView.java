/*
 * Public face of the date strip, letting callers register the selection listener and read how many
 * entries the last response held.
 */
package com.solrator.mazustock.object.ai.fortuna.performance.tag;

import android.content.Context;
import android.util.AttributeSet;

public class TagView extends ConnectHolder{


    public TagView (Context context) {
        super(context);
    }

    public TagView (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Returns 0 until data has been received.
     */
    public int getTotleCount(){
        return totleCount;
    }
}
