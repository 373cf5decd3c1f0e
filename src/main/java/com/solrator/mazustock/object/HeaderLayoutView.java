package com.solrator.mazustock.object;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.talrevex.graphview.OnTouchEventListener;

/**
 * Header row of a real-time panel. Every touch is reported like a chart's, so the panel list can
 * scroll again, and is then delivered as usual, so clicks still work.
 */
public class HeaderLayoutView extends RelativeLayout {

    private OnTouchEventListener touchListener;

    public HeaderLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchEventListener(OnTouchEventListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) touchListener.onEvent(true, -1);
        return super.dispatchTouchEvent(ev);
    }
}
