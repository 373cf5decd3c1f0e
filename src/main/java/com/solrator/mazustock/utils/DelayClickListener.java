/*
 * Click handler base that drops repeated clicks: onClick forwards to the abstract onNClick only
 * when more than the delay in milliseconds has passed since the last accepted click, then records
 * that time.
 */
package com.solrator.mazustock.utils;

import android.content.Context;
import android.view.View;

public abstract class DelayClickListener implements View.OnClickListener  {

    private Context mContext;
    /**
     * Starting at 0 lets the first click through, since the current epoch time is far above any
     * delay.
     */
    private long lastClick = 0;
    private int _DELAY = 1500;

    public DelayClickListener(int DELAY) {
        _DELAY = DELAY;
    }

    public DelayClickListener(Context context, int DELAY) {
        mContext = context;
        _DELAY = DELAY;
    }

    public DelayClickListener(Context context, int DELAY, Boolean runOnStart) {
        mContext = context;
        _DELAY = DELAY;
        // Stamping the construction time makes clicks within the first delay period be ignored
        // too.
        if (runOnStart) {
            lastClick = System.currentTimeMillis();
        }
    }

    public void setlastClicktime(long time) {
        lastClick =  time;
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastClick > _DELAY) {
            lastClick = System.currentTimeMillis();
            onNClick(v);
        }
    }

    public abstract void onNClick(View v);

}
