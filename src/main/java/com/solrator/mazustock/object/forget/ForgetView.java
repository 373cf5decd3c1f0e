/*
 * Scrolling page whose widgets and click handling are built by an InitForgetView created in each
 * constructor and kept in handler.
 */
package com.solrator.mazustock.object.forget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ForgetView extends ScrollView {

	private InitForgetView handler;

	public ForgetView(Context context) {
		super(context);
		init(context);
	}

	public ForgetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		handler = new InitForgetView();
		handler.init(context, this);
	}
}
