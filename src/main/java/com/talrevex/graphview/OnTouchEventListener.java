package com.talrevex.graphview;

/**
 * Touch report: b is true for a plain touch (col is -1), false when the selection frame was
 * toggled at row col.
 */
public interface OnTouchEventListener {
    void onEvent(boolean b, int col);
}
