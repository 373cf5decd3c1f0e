/*
 * Callback receiving the selected label index and its year, zero-based month and day.
 */
package com.solrator.mazustock.object.ai.fortuna.performance.tag;

public interface OnSelectedListener {
    void onSelected(int position,int year,int month,int day);
}
