/*
 * Callback that receives the index of a newly selected LayoutHolder tab.
 */
package com.solrator.mazustock.object.realTime.tag;

public interface OnSelecedListener {
	void onSelected(int intPosition);
}
