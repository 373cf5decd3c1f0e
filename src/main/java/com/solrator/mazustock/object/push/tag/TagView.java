/*
 * A horizontally scrolling tag strip whose children and selection behaviour come from an
 * InitTagView built in either constructor. setOnSelectItemListener passes a listener through to
 * that handler, which calls it with the index of each newly selected tag.
 */
package com.solrator.mazustock.object.push.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TagView extends HorizontalScrollView {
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

	public void setOnSelectItemListener(InitTagView.OnItemSelectListener listener) {
		handler.setOnSelectItemListener(listener);
	}
}
