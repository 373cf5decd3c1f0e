package com.talrevex.graphview;

/**
 * Called on a double tap on a chart or list.
 */
public interface OnDoubleClickListener {
    void onDouble();
}
