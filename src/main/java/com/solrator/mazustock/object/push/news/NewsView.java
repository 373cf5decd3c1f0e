/*
 * A ListView that, from either constructor, hands itself to an InitNewsView, which styles the list
 * and installs its adapter.
 */
package com.solrator.mazustock.object.push.news;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NewsView extends ListView {
	private InitNewsView handler;
	
	public NewsView(Context context) {
		super(context);
		init(context);
	}

	public NewsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		handler = new InitNewsView();
		handler.init(context, this);	
	}
}
