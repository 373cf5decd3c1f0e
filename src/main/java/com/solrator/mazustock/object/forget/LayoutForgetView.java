/*
 * Builds the page as one vertical, horizontally centred column added to the host scroll view. Each
 * helper creates one widget, sizes it by multiplying a design value by the RateX float read from
 * the preferences, and appends it to variable.layout, so the call order in setView is the
 * top-to-bottom order on screen. setStartButton also stores its button in the shared ClassVariable
 * for InitForgetView to wire.
 */
package com.solrator.mazustock.object.forget;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutForgetView {

	void setView(InitForgetView.ClassVariable variable) {
		variable.mForgetView.setBackgroundResource(R.mipmap.bg);

		// The column is the scroll view's only child; a ScrollView accepts a single direct child,
		// so every later widget goes into this layout.
		variable.layout = new LinearLayout(variable.mContext);
		variable.mForgetView.addView(variable.layout);
		variable.layout.setOrientation(LinearLayout.VERTICAL);
		variable.layout.setGravity(Gravity.CENTER_HORIZONTAL);

		// Resulting order: logo and title image, line, page title, line, two text blocks, the
		// button, then a last text block.
		setLogoTitle(variable);
		setLineView(variable);
		setTitleView(variable);
		setLineView(variable);
		setTextView(variable);
		setTextView2(variable);
		setStartButton(variable);
		setText2View(variable);
	}

	private void setText2View(InitForgetView.ClassVariable variable) {
		TextView memoTextView2 = new TextView(variable.mContext);
		// Width is 800 units times RateX, so a RateX of 0.9 gives (int) 720.0 = 720 px; if RateX
		// was never stored, getFloat returns 0 and the width becomes 0.
		LayoutParams memoTextView2Params = new LayoutParams((int) (800 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), LayoutParams.WRAP_CONTENT);
		// Padding is larger above (40 units) than below (20), separating this note from the button
		// above it.
		memoTextView2.setPadding(0, (int) (40 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, (int) (20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		memoTextView2.setTextColor(Color.WHITE);
		memoTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		memoTextView2.setText(R.string.forget_text2);
		memoTextView2.setGravity(Gravity.CENTER);
		variable.layout.addView(memoTextView2, memoTextView2Params);
	}

	private void setStartButton(InitForgetView.ClassVariable variable) {
		variable.start = new Button(variable.mContext);
		LayoutParams startParams = new LayoutParams((int) (800 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), LayoutParams.WRAP_CONTENT);
		startParams.setMargins(0, (int) (40 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
		variable.layout.addView(variable.start, startParams);
		// Vertical padding here uses a dp conversion instead of RateX, so it tracks screen density
		// rather than the RateX scale.
		variable.start.setPadding(0, Utils.convertDpToPixel(10, variable.mContext), 0, Utils.convertDpToPixel(10, variable.mContext));
		variable.start.setText(R.string.forget_button);
		variable.start.setTextColor(Color.WHITE);
		variable.start.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		variable.start.setBackgroundResource(R.drawable.bg_button_white);
	}

	private void setTextView(InitForgetView.ClassVariable variable) {
		TextView memoTextView2 = new TextView(variable.mContext);
		LayoutParams memoTextView2Params = new LayoutParams((int) (800 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), LayoutParams.WRAP_CONTENT);
		memoTextView2.setPadding(0, (int) (20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, (int) (20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		memoTextView2.setTextColor(Color.WHITE);
		memoTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		memoTextView2.setText(R.string.forget_text1);
		variable.layout.addView(memoTextView2, memoTextView2Params);
	}

	private void setTextView2(InitForgetView.ClassVariable variable) {
		TextView memoTextView2 = new TextView(variable.mContext);
		LayoutParams memoTextView2Params = new LayoutParams((int) (800 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), LayoutParams.WRAP_CONTENT);
		memoTextView2.setPadding(0, (int) (20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, (int) (20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		// Unlike the other text blocks, this one uses the yellow colour resource.
		memoTextView2.setTextColor(ContextCompat.getColor(variable.mContext, R.color.yellow));
		memoTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		memoTextView2.setText(R.string.forget_text3);
		variable.layout.addView(memoTextView2, memoTextView2Params);
	}

	private void setTitleView(InitForgetView.ClassVariable variable) {
		TextView titleText = new TextView(variable.mContext);
		LayoutParams titleParams = new LayoutParams((int) (800 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), LayoutParams.WRAP_CONTENT);
		titleText.setPadding(0, (int) (20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, (int) (20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleText.setText(R.string.login_forget);
		// Gravity centres the title text within its 800-unit box; the plain text blocks keep the
		// default start alignment.
		titleText.setGravity(Gravity.CENTER);
		variable.layout.addView(titleText, titleParams);
	}

	private void setLineView(InitForgetView.ClassVariable variable) {
		View viewLine = new View(variable.mContext);
		// The height is a fixed 2 px, not scaled by RateX, so the line keeps the same thickness on
		// every screen while its width follows the 800-unit scale.
		LayoutParams viewLineParams = new LayoutParams((int) (800 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 2);
		viewLine.setBackgroundColor(Color.WHITE);
		variable.layout.addView(viewLine, viewLineParams);
	}

	private void setLogoTitle(InitForgetView.ClassVariable variable) {
		ImageView logoView = new ImageView(variable.mContext);
		// A square of 250 units per side, scaled by RateX, placed first at the top of the column.
		LayoutParams logoParams = new LayoutParams((int) (250 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (250 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		variable.layout.addView(logoView, logoParams);

		ImageView titleView = new ImageView(variable.mContext);
		LayoutParams titleViewParams = new LayoutParams((int) (720 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (156 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		// Margins of 25 units above and 80 below the 720 by 156 title image; at a RateX of 0.5
		// that is 12 px above (12.5 truncated by the int cast) and 40 px below.
		titleViewParams.setMargins(0, (int) (25 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, (int) (80 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		titleView.setBackgroundResource(R.mipmap.icon_title);
		variable.layout.addView(titleView, titleViewParams);
	}
}
