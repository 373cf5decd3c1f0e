/*
 * Stock page laid out in a RelativeLayout; each constructor creates an InitFortuneView that builds
 * and wires it, and keyboard visibility changes are passed on to that handler.
 */
package com.solrator.mazustock.object.fortune;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FortuneView extends RelativeLayout {

	private InitFortuneView handler;

	public FortuneView(Context context) {
		super(context);
		init(context);
	}

	public FortuneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		handler = new InitFortuneView();
		handler.init(context, this);
	}

	public void onToggleSoftKeyboard(boolean isVisible) {
		handler.onToggleSoftKeyboard(isVisible);
	}
}
