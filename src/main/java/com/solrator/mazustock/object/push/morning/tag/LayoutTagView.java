/*
 * Builds the two-button tag bar in code. The host becomes a horizontal row with a red background,
 * and two buttons labelled from the first two entries of morning_tag are added to it. The first
 * button starts in the selected look, with white text on its left drawable. The second starts
 * unselected, with red text and no background. Both buttons are stored in the shared holder so the
 * listeners can restyle them later.
 */
package com.solrator.mazustock.object.push.morning.tag;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrator.mazustock.R;

public class LayoutTagView {
	void setView(InitTagView.ClassVariable v) {
		String[] items = v.mContext.getResources().getStringArray(R.array.morning_tag);
		
		v.mTagView.setOrientation(LinearLayout.HORIZONTAL);
		v.mTagView.setBackgroundResource(R.drawable.bg_button_red);
		
		v.stocks = new Button(v.mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Giving both buttons a weight of 1 splits the row's width evenly between them.
		params.weight = 1;
		v.mTagView.addView(v.stocks, params);
		v.stocks.setPadding(0, 0, 0, 0);
		v.stocks.setText(items[0]);
		v.stocks.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		v.stocks.setTextColor(Color.WHITE);
		v.stocks.setBackgroundResource(R.drawable.bg_tag_red_left);
		
		v.classification = new Button(v.mContext);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		v.mTagView.addView(v.classification, params);
		v.classification.setPadding(0, 0, 0, 0);
		v.classification.setText(items[1]);
		v.classification.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		v.classification.setTextColor(Color.RED);

		if (Build.VERSION.SDK_INT >= 16) {
			v.classification.setBackground(null);
		} else {
			v.classification.setBackgroundDrawable(null);
		}
	}
}
