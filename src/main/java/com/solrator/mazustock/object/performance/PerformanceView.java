/*
 * Custom RelativeLayout for a stock's performance list: both constructors create an
 * InitPerformanceView that builds the children into this view, and setDataItme forwards the stock
 * whose figures are loaded and shown.
 */
package com.solrator.mazustock.object.performance;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrator.mazustock.domain.ItemStockData;

/*個股基本面*/

public class PerformanceView extends RelativeLayout {

	private InitPerformanceView handler;

	public PerformanceView(Context context) {
		super(context);
		this.init(context);
	}

	public PerformanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	private void init(Context context) {
		this.handler = new InitPerformanceView();
		this.handler.init(context, this);
	}

	public void setDataItme(ItemStockData itemSD) {
		this.handler.setDataItme(itemSD);
	}
	
}
