/*
 * Turns a TagView into a two-button toggle. init gathers the context, the host view and a
 * preferences handle into a shared holder, and LayoutTagView creates the two buttons in that
 * holder. Only then are click listeners attached to them. Each listener paints its own button as
 * the active side and clears the other button's background, so after a tap only the tapped side
 * shows a drawable.
 */
package com.solrator.mazustock.object.push.morning.tag;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.solrator.mazustock.R;
import com.project.util.resolution.SetResolution;

public class InitTagView {
	private LayoutTagView layout;
	private ClassVariable variable;
	
	void init(Context context, TagView view) {
		variable = new ClassVariable();
		variable.mContext = context;
		variable.mTagView = view;
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, 0);
		layout = new LayoutTagView();
		layout.setView(variable);
		// This must run after setView, because the buttons are created there and are still null
		// before it.
		initListener();
	}

	private void initListener() {
		variable.stocks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				variable.stocks.setBackgroundResource(R.drawable.bg_tag_red_left);
				variable.stocks.setTextColor(Color.WHITE);
				variable.classification.setTextColor(Color.RED);

				// setBackground exists only from API 16; older releases offer only
				// setBackgroundDrawable. Passing null to either call removes the drawable.
				if (Build.VERSION.SDK_INT >= 16) {
					variable.classification.setBackground(null);
				} else {
					variable.classification.setBackgroundDrawable(null);
				}
			}
		});
		
		variable.classification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				variable.classification.setBackgroundResource(R.drawable.bg_tag_red_right);
				variable.classification.setTextColor(Color.WHITE);
				variable.stocks.setTextColor(Color.RED);

				if (Build.VERSION.SDK_INT >= 16) {
					variable.stocks.setBackground(null);
				} else {
					variable.stocks.setBackgroundDrawable(null);
				}
			}
		});
	}
	

    class ClassVariable {
		TagView mTagView;
		Context mContext;
		SharedPreferences mPrefs;

		Button stocks;
		Button classification;
    }
}
