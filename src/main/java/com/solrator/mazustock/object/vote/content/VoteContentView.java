/*
 * Scrollable vote detail view: both constructors pass the context and this view to a new
 * InitVoteContentView, and setVoteId forwards the id to it.
 */
package com.solrator.mazustock.object.vote.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class VoteContentView extends ScrollView {
	
	private InitVoteContentView holder;
	
	public VoteContentView(Context context) {
		super(context);
		init(context);
	}

	public VoteContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		holder = new InitVoteContentView();
		holder.init(context, this);
	}
	
	public void setVoteId(String id){
		holder.setVoteId(id);
	}
}
