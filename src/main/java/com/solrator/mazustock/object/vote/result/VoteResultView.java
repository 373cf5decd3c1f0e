/*
 * Scrollable result view for a single vote. Both constructors delegate to InitVoteResultView to
 * build the widgets, and setItemData passes an ItemVote on to it for display.
 */
package com.solrator.mazustock.object.vote.result;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.solrator.mazustock.domain.ItemVote;

public class VoteResultView extends ScrollView {

	private InitVoteResultView handler;

	public VoteResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VoteResultView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context aContext) {
		handler = new InitVoteResultView();
		handler.init(aContext, this);
	}

	public void setItemData(ItemVote aItemVote) {
		handler.setItemData(aItemVote);
	}
}
