/*
 * Builds the content of a PercentageView. setView only turns the view into a vertical, centred
 * column. getItemView builds one row for an option index: a coloured bar whose length is that
 * option's share of the total, with the option text over it. Below the bar is a line with the
 * rounded percentage and the raw count followed by 票. The index picks both the option fields and
 * the matching vote_bg colour, and the row width and bar size scale with the RateX preference.
 */
package com.solrator.mazustock.object.vote.result.percentage;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutPercentageView {

	void setView(InitPercentageView.ClassVariable aVariable) {
		aVariable.mPercentageView.setOrientation(LinearLayout.VERTICAL);
		aVariable.mPercentageView.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * aPosition is 0-based, so 0 shows option1 and 7 shows option8, and it is also the key read
	 * from listCount.
	 */
	View getItemView(InitPercentageView.ClassVariable aVariable, int aPosition) {

		LinearLayout layout = new LinearLayout(aVariable.mContext);
		// Uses the same 800-unit width scaled by RateX as the count box on the result screen.
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
				(int) (800*aVariable.mPrefs.getFloat(SetResolution.RateX, 0f)),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		para.setMargins(0, Utils.convertDpToPixel(5, aVariable.mContext), 0, 0);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(para);

		// The RelativeLayout lets the option text sit on top of the bar, vertically centred,
		// rather than beside it.
		RelativeLayout viewLayout = new RelativeLayout(aVariable.mContext);
		// layout already holds the first params object, so reusing para for later children does
		// not change the row's own size or margin.
		para = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(viewLayout, para);

		// bar width proportional to this option's share of all votes
		float z = (float)aVariable.listCount.get(aPosition) / aVariable.totle * 800;

		// The bar is a plain View shown only by its background colour. For 3 of 8 votes, z is 300,
		// so with RateX 1.35 the bar is 405 px wide and 148 px tall (110 × 1.35 = 148.5, cast
		// down).
		View mView = new View(aVariable.mContext);
		RelativeLayout.LayoutParams viewPara = new RelativeLayout.LayoutParams((int) (z * aVariable.mPrefs.getFloat(
				SetResolution.RateX, 0f)), (int) (110 * aVariable.mPrefs.getFloat(
						SetResolution.RateX, 0f)));
		viewLayout.addView(mView, viewPara);

		// The padding keeps the label off the bar's left edge, and MATCH_PARENT width lets a long
		// label run past a short bar.
		TextView mTextView = new TextView(aVariable.mContext);
		RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		viewLayout.addView(mTextView, params);
		mTextView.setTextColor(Color.BLACK);
		mTextView.setPadding(Utils.convertDpToPixel(15, aVariable.mContext), 0,
				Utils.convertDpToPixel(15, aVariable.mContext), 0);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		// Second line under the bar, holding the percentage and the vote count side by side.
		LinearLayout linearLayout = new LinearLayout(aVariable.mContext);
		layout.addView(linearLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView parcentage = new TextView(aVariable.mContext);
		linearLayout.addView(parcentage, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Uses the same float division and rounding as the rate on the result screen: 3 of 8 gives
		// 37.5, shown as 38%.
		parcentage.setText(Math.round(((float) aVariable.listCount.get(aPosition) / aVariable.totle) * 100) + "%");
		parcentage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		TextView votes = new TextView(aVariable.mContext);
		para = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		para.setMargins(Utils.convertDpToPixel(20, aVariable.mContext), 0, 0, 0);
		linearLayout.addView(votes, para);
		votes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		votes.setTextColor(Color.BLACK);
		
		// Only the block equal to aPosition runs. Each block sets the label, the count text, the
		// bar colour and the percentage colour from option number aPosition + 1.
		if (aPosition==0) {
			mTextView.setText(aVariable.itemVote.option1);
			// Shows the raw count string from ItemVote, not the parsed number stored in listCount.
			votes.setText(aVariable.itemVote.option1_count+"票");
			mView.setBackgroundColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg1));
			parcentage.setTextColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg1));
		}
		
		if (aPosition==1) {
			mTextView.setText(aVariable.itemVote.option2);
			votes.setText(aVariable.itemVote.option2_count+"票");
			mView.setBackgroundColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg2));
			parcentage.setTextColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg2));
		}
		
		if (aPosition==2) {
			mTextView.setText(aVariable.itemVote.option3);
			votes.setText(aVariable.itemVote.option3_count+"票");
			mView.setBackgroundColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg3));
			parcentage.setTextColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg3));
		}
		
		if (aPosition==3) {
			mTextView.setText(aVariable.itemVote.option4);
			votes.setText(aVariable.itemVote.option4_count+"票");
			mView.setBackgroundColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg4));
			parcentage.setTextColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg4));
		}
		
		if (aPosition==4) {
			mTextView.setText(aVariable.itemVote.option5);
			votes.setText(aVariable.itemVote.option5_count+"票");
			mView.setBackgroundColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg5));
			parcentage.setTextColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg5));
		}
		
		if (aPosition==5) {
			mTextView.setText(aVariable.itemVote.option6);
			votes.setText(aVariable.itemVote.option6_count+"票");
			mView.setBackgroundColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg6));
			parcentage.setTextColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg6));
		}
		
		if (aPosition==6) {
			mTextView.setText(aVariable.itemVote.option7);
			votes.setText(aVariable.itemVote.option7_count+"票");
			mView.setBackgroundColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg7));
			parcentage.setTextColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg7));
		}
		
		if (aPosition==7) {
			mTextView.setText(aVariable.itemVote.option8);
			votes.setText(aVariable.itemVote.option8_count+"票");
			mView.setBackgroundColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg8));
			parcentage.setTextColor(ContextCompat.getColor(aVariable.mContext,R.color.vote_bg8));
		}
		// Returned unattached; InitPercentageView appends it to the PercentageView.
		return layout;
	}
}
