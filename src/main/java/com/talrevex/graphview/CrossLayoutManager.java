package com.talrevex.graphview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout whose scrolling can be switched off, e.g. while a row's selection frame is
 * shown.
 */
public class CrossLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public CrossLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
