/*
 * Callback that hands each forwarded socket item, typed as Object, to a widget.
 */
package com.solrator.mazustock.object.realTime.content;

public interface OnGetDataListener {
    void onData(Object object);
}
