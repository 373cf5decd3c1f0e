/*
 * A horizontal LinearLayout whose buttons and click behaviour are all set up by an InitTagView
 * created in either constructor, so it behaves the same when built in code or inflated from XML.
 */
package com.solrator.mazustock.object.push.morning.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TagView extends LinearLayout {
	private InitTagView handler;

	public TagView(Context context) {
		super(context);
		init(context);
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		handler = new InitTagView();
		handler.init(context, this);
	}
}
