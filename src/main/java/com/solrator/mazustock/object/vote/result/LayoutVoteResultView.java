/*
 * Creates the widget tree of the vote-result screen inside the VoteResultView and stores the
 * widgets that are filled later in the shared ClassVariable. A vertical, horizontally centred
 * LinearLayout becomes the scroll view's child. A fixed heading, the answer text, the rate text,
 * the option-count box and a PercentageView are stacked in it in that order. Only the answer,
 * rate, count and percentage widgets are kept, for setItemData to fill.
 */
package com.solrator.mazustock.object.vote.result;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.vote.result.percentage.PercentageView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutVoteResultView {

	/**
	 * Requires mContext, mPrefs and mVoteResultView to be set already. It must run before
	 * InitVoteResultView.setItemData, which writes into aswer, rate, count and mPercentageView.
	 */
	void setView(InitVoteResultView.ClassVariable aVariable) {
		aVariable.mVoteResultView.setBackgroundColor(Color.WHITE);
		aVariable.layout = new LinearLayout(aVariable.mContext);
		// A ScrollView hosts only one direct child, so every row goes into this inner layout.
		aVariable.mVoteResultView.addView(aVariable.layout);
		aVariable.layout.setOrientation(LinearLayout.VERTICAL);
		aVariable.layout.setGravity(Gravity.CENTER_HORIZONTAL);

		// Static heading from a string resource; setItemData never changes it.
		TextView question = new TextView(aVariable.mContext);
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		para.setMargins(0, Utils.convertDpToPixel(20, aVariable.mContext), 0, 0);
		aVariable.layout.addView(question, para);
		question.setGravity(Gravity.CENTER_HORIZONTAL);
		question.setText(R.string.vote_result_text);
		question.setTextColor(ContextCompat.getColor(aVariable.mContext,R.color.gray));
		question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		aVariable.aswer = new TextView(aVariable.mContext);
		para = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		para.setMargins(0, Utils.convertDpToPixel(20, aVariable.mContext), 0, 0);
		aVariable.layout.addView(aVariable.aswer, para);
		aVariable.aswer.setGravity(Gravity.CENTER_HORIZONTAL);
		aVariable.aswer.setTextColor(ContextCompat.getColor(aVariable.mContext,R.color.gray));
		aVariable.aswer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		aVariable.rate = new TextView(aVariable.mContext);
		para = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		para.setMargins(0, Utils.convertDpToPixel(20, aVariable.mContext), 0, 0);
		aVariable.layout.addView(aVariable.rate, para);
		aVariable.rate.setGravity(Gravity.CENTER_HORIZONTAL);
		aVariable.rate.setTextColor(ContextCompat.getColor(aVariable.mContext,R.color.blue));
		aVariable.rate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		
		aVariable.count = new TextView(aVariable.mContext);
		// The width is an 800-unit design size scaled by the RateX float stored in preferences;
		// for example, a stored 1.35 gives 1080 px. The bar rows in PercentageView use the same
		// scaling, so they line up with this box.
		para = new LinearLayout.LayoutParams(
				(int) (800 * aVariable.mPrefs.getFloat(
						SetResolution.RateX, 0f)),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		para.setMargins(Utils.convertDpToPixel(10, aVariable.mContext), 0, Utils.convertDpToPixel(10, aVariable.mContext), 0);
		aVariable.layout.addView(aVariable.count, para);
		aVariable.count.setPadding(Utils.convertDpToPixel(10, aVariable.mContext), Utils.convertDpToPixel(5, aVariable.mContext),
				Utils.convertDpToPixel(10, aVariable.mContext), Utils.convertDpToPixel(5, aVariable.mContext));
		aVariable.count.setTextColor(Color.BLACK);
		aVariable.count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		aVariable.count.setBackgroundColor(ContextCompat.getColor(aVariable.mContext,R.color.white2));

		// Created empty; InitPercentageView adds its rows when setItemData hands over the counts.
		aVariable.mPercentageView = new PercentageView(aVariable.mContext);
		para = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		para.setMargins(0, Utils.convertDpToPixel(15, aVariable.mContext), 0, 0);
		aVariable.layout.addView(aVariable.mPercentageView, para);
		
	}
}
