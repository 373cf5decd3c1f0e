/*
 * Callback interface that receives a clicked position and its item.
 */
package com.solrator.mazustock.object.pool;

public interface OnItemClickListener{
	void onItem(int position, Object item);
}
