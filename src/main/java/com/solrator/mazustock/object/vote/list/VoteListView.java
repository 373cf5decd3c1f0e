/*
 * Relative layout for the vote list: each constructor creates an InitVoteListView, which builds
 * the children and may start loading the votes.
 */
package com.solrator.mazustock.object.vote.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VoteListView extends RelativeLayout {
	
	private InitVoteListView handler;

	public VoteListView(Context context) {
		super(context);
		init(context);
	}

	public VoteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		handler = new InitVoteListView();
		handler.init(context, this);
	}
	
}
