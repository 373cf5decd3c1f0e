/*
 * Creates the vote list screen's views and inflates its rows. setView places an EmptyView and a
 * ListView in mVoteListView, both filling the parent. The list starts GONE, so the empty view
 * shows until InitVoteListView switches them. setAdapterView inflates adapter_vote_item and stores
 * its three child views in the given ViewHolder for reuse.
 */
package com.solrator.mazustock.object.vote.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.empty.EmptyView;
import com.project.util.Utils;

public class LayoutVoteListView {
	
	void setView(InitVoteListView.ClassVariable variable) {
		variable.mVoteListView.setBackgroundColor(Color.WHITE);
		
		variable.mEmptyView = new EmptyView(variable.mContext);
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		variable.mVoteListView.addView(variable.mEmptyView, lp2);
		
		variable.mListView = new ListView(variable.mContext);
		lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The list is added after the empty view, so if both were visible the list would draw on
		// top.
		variable.mVoteListView.addView(variable.mListView, lp2);
		variable.mListView.setDivider(new ColorDrawable(ContextCompat.getColor(variable.mContext, R.color.gray2)));
		variable.mListView.setDividerHeight(Utils.convertDpToPixel(1f, variable.mContext));
		variable.mListView.setVisibility(View.GONE);
	}
	
	View setAdapterView(InitVoteListView.ClassVariable variable, InitVoteListView.AdapterListView.ViewHolder holder) {
		View view = View.inflate(variable.mContext, R.layout.adapter_vote_item, null);
		holder.content = (TextView) view.findViewById(R.id.adapter_vote_content);
		holder.dot = view.findViewById(R.id.adapter_vote_dot);
		holder.arrow = view.findViewById(R.id.adapter_vote_arrow);
		
		return view;
	}
}
