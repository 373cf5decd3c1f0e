package com.project.object.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a ScrollView. With auto height (the default) it measures tall enough to
 * show every row, so the outer ScrollView does the scrolling; setAutoHeight(false) gives normal
 * ListView measuring, e.g. for a list with a fixed height.
 */
public class ScrollListView extends ListView {

	private boolean autoHeight = true;

	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoHeight(boolean autoHeight) {
		this.autoHeight = autoHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (autoHeight) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
