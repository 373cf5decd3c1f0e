/*
 * Vertical LinearLayout showing one bar row per vote option. Both constructors hand setup to
 * InitPercentageView, and setItemData forwards the total, the index-to-count map and the ItemVote
 * to it, which builds and appends the rows.
 */
package com.solrator.mazustock.object.vote.result.percentage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.solrator.mazustock.domain.ItemVote;

public class PercentageView extends LinearLayout {

	private InitPercentageView handler;

	public PercentageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PercentageView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context aContext) {
		handler = new InitPercentageView();
		handler.init(aContext, this);
	}

	public void setItemData(int aTotle, SparseArray<Integer> aListCount,
			ItemVote aItemVote) {
		handler.setItemData(aTotle, aListCount,aItemVote);
	}
}
