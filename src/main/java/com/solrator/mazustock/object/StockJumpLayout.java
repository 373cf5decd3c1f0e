package com.solrator.mazustock.object;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Price box that flashes when a new quote arrives.
 */
public class StockJumpLayout extends RelativeLayout {

    public StockJumpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays a light mark over the box, fades it out and removes it.
     */
    public void addMarkView() {
        final View mark = new View(getContext());
        mark.setBackgroundColor(0x80ffffff);
        addView(mark, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mark.animate().alpha(0f).setDuration(500).withEndAction(() -> removeView(mark));
    }
}
