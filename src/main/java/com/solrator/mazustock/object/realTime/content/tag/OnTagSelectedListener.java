/*
 * Callback that receives the index of the tag just selected by a click.
 */
package com.solrator.mazustock.object.realTime.content.tag;

public interface OnTagSelectedListener {
    void onSelected(int position);
}
