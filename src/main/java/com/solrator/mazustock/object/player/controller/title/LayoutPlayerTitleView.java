/*
 * Creates the title bar's child widgets and stores them in the holder that InitPlayerTitleView
 * passes in. The host gets a half-transparent black background. A small back button is pinned at
 * the left, and a title text is laid out to its right.
 */
package com.solrator.mazustock.object.player.controller.title;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solrator.mazustock.R;
import com.project.object.marquee.MarqueeTextView;
import com.project.util.Utils;

public class LayoutPlayerTitleView {

	void setView(InitPlayerTitleView.PlayerTitleVariable variable){
		// An alpha of 127 out of 255 gives roughly half opacity over whatever is behind the bar.
		variable.mPlayerTitleView.setBackgroundColor(Color.argb(127, 0, 0, 0));
		// The back button must be created and given its id before the title view uses that id in
		// its RIGHT_OF rule.
		setBackButton(variable);
		setTitleView(variable);
	}

	private void setBackButton(InitPlayerTitleView.PlayerTitleVariable variable){
		variable.back = new Button(variable.mContext);
		// The button is 20dp square, converted to pixels for the current screen density.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(20.0f, variable.mContext), Utils.convertDpToPixel(20.0f, variable.mContext));
		// This leaves 5dp on both sides of the button horizontally, separating it from the screen
		// edge and from the title.
		params.setMargins(Utils.convertDpToPixel(5f, variable.mContext), 0,  Utils.convertDpToPixel(5f, variable.mContext), 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		variable.mPlayerTitleView.addView(variable.back, params);
		variable.back.setId(R.id.player_title_back);
		variable.back.setBackgroundResource(R.mipmap.btn_back);
	}

	private void setTitleView(InitPlayerTitleView.PlayerTitleVariable variable){
		variable.title = new MarqueeTextView(variable.mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// These side margins are raw pixels, not converted from dp, so their visual size changes
		// with screen density.
		params.setMargins(15, 0, 15, 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.RIGHT_OF, variable.back.getId());
		variable.mPlayerTitleView.addView(variable.title, params);

		variable.title.setGravity(Gravity.CENTER_VERTICAL);
		variable.title.setTextColor(Color.WHITE);
		variable.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
	}
}
