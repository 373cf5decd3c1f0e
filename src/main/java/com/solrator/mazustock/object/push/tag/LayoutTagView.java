/*
 * Builds the contents of the tag strip in code. setView gives the host a gray background, adds one
 * horizontal LinearLayout as its single scrollable child, and hides the host. getItemView makes
 * one TextView per tag and styles it as highlighted or plain by comparing its index with the
 * holder's position. Each padding is a base number multiplied by the RateX float from preferences,
 * which defaults to 0.
 */
package com.solrator.mazustock.object.push.tag;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.resolution.SetResolution;

public class LayoutTagView {
	void setView(InitTagView.ClassVariable v) {
		v.mTagView.setBackgroundColor(ContextCompat.getColor(v.mContext, R.color.gray));
		
		v.layout = new LinearLayout(v.mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// With a RateX of 1.5, this gives 60 px on the left and right and 45 px on top and bottom.
		// If RateX was never saved, every side gets 0.
		v.layout.setPadding((int) (v.mPrefs.getFloat(SetResolution.RateX, 0) * 40), (int) (v.mPrefs.getFloat(SetResolution.RateX, 0) * 30), (int) (v.mPrefs.getFloat(SetResolution.RateX, 0) * 40), (int) (v.mPrefs.getFloat(SetResolution.RateX, 0) * 30));
		v.mTagView.addView(v.layout, params);

		v.layout.setOrientation(LinearLayout.HORIZONTAL);
		v.mTagView.setVisibility(View.GONE);
	}

	public View getItemView(InitTagView.ClassVariable v, int position) {
		TextView view = new TextView(v.mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The int cast drops any fraction; for example, a RateX of 0.75 gives 37 px at the sides
		// and 7 px above and below.
		view.setPadding((int) (v.mPrefs.getFloat(SetResolution.RateX, 0) * 50), (int) (v.mPrefs.getFloat(SetResolution.RateX, 0) * 10), (int) (v.mPrefs.getFloat(SetResolution.RateX, 0) * 50), (int) (v.mPrefs.getFloat(SetResolution.RateX, 0) * 10));
		view.setLayoutParams(params);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		if (v.position == position) {
			view.setTextColor(ContextCompat.getColor(v.mContext, R.color.yellow));
			view.setBackgroundResource(R.drawable.bg_tag_yellow);
		} else {
			view.setTextColor(Color.WHITE);
			view.setBackgroundColor(ContextCompat.getColor(v.mContext, android.R.color.transparent));
		}

		// The shared click listener reads this index back to learn which tag was tapped.
		view.setTag(position);
		view.setText(v.items[position]);
		view.setOnClickListener(v.listener);
		
		return view;
	}}
