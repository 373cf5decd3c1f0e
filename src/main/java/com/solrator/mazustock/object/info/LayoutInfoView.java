/*
 * Fills the info view with a background image, a full-width close button pinned to the bottom, and
 * a padded message text filling the space above it. The button's height scales with the stored
 * RateX preference. The button is stored in the shared ClassVariable so that InitInfoView can
 * attach its click listener after setView returns.
 */
package com.solrator.mazustock.object.info;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutInfoView
{
	/**
	 * Set this view
	 *
	 * @param variable
	 */
	void setView(final InitInfoView.ClassVariable variable)
	{
		variable.mInfoView.setBackgroundResource(R.mipmap.bg);

		variable.close = new Button(variable.mContext);
		// Height is 120 times RateX, truncated to int; e.g. RateX 1.5 gives 180 px, and a missing
		// preference defaults to 0, giving a zero-height button.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (120 * variable.mPrefs.getFloat(
				SetResolution.RateX, 0)));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		variable.mInfoView.addView(variable.close, lp);
		// The id lets the text view's ABOVE rule find this button; without it the text would fill
		// the whole parent under the button.
		variable.close.setId(R.id.info_close_id);
		variable.close.setText(R.string.alert_button_close);
		variable.close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		variable.close.setTextColor(Color.WHITE);
		variable.close.setGravity(Gravity.CENTER);
		variable.close.setBackgroundColor(ContextCompat.getColor(variable.mContext, android.R.color.transparent));
		
		TextView mTextView = new TextView(variable.mContext);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp1.addRule(RelativeLayout.ABOVE, R.id.info_close_id);
		variable.mInfoView.addView(mTextView, lp1);
		mTextView.setPadding(Utils.convertDpToPixel(15f, variable.mContext), Utils.convertDpToPixel(15f, variable.mContext), Utils.convertDpToPixel(15f, variable.mContext), Utils.convertDpToPixel(15f, variable.mContext));
		mTextView.setText(R.string.info_msg);
		mTextView.setTextColor(Color.BLACK);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mTextView.setBackgroundColor(Color.WHITE);

	}
}
