/*
 * A PopupWindow that hands all work to its own InitFunction; the constructor runs init, so show
 * and close are usable right after construction.
 */
package com.solrator.mazustock.object.pop.pool.function;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class PopFunction extends PopupWindow {
	private InitFunction handler = new InitFunction();

	public PopFunction(Context context, View contentView) {
		handler.init(context, contentView,this);
	}

	public void show(String stockNo) {
		handler.show(stockNo);
	}

	public void close() {
		handler.close();
	}
}
