/*
 * Builds the stock page in two layers on the host RelativeLayout: first a padded panel holding a
 * red vertical column with a caption, the input field, the button and a note, then a centred icon
 * added afterwards so it draws over the panel's top. Every size is a design value times the RateX
 * float from the preferences. The input field and button are stored in ClassVariable for
 * InitFortuneView.
 */
package com.solrator.mazustock.object.fortune;

import android.graphics.Color;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.utils.AppUtil;
import com.project.util.resolution.SetResolution;

public class LayoutFortuneView {

	void setView(InitFortuneView.ClassVariable variable) {
		variable.mFortuneView.setBackgroundResource(R.mipmap.bg2);
		setContentView(variable);
		setIconView(variable);
	}

	private void setIconView(InitFortuneView.ClassVariable variable) {
		ImageView searchIcon = new ImageView(variable.mContext);
		RelativeLayout.LayoutParams searchIconParams = new RelativeLayout.LayoutParams((int) (450 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (450 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		// With a RateX of 1 the icon spans 45 to 495 px from the top, while the red panel starts
		// at 420 px of padding, so the two overlap by 75 px.
		searchIconParams.setMargins(0, (int) (45 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
		// Equal 60-unit padding on all sides shrinks the image inside its 450-unit box, leaving
		// the bg_btnpush background visible around it.
		searchIcon.setPadding((int) (60 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (60 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
				(int) (60 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (60 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		// Centring horizontally is the only position rule, so the icon sits at the top of the page
		// below its 45-unit margin.
		searchIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		variable.mFortuneView.addView(searchIcon, searchIconParams);
		searchIcon.setImageResource(R.mipmap.ch_fortunegod_m);
		searchIcon.setBackgroundResource(R.mipmap.bg_btnpush);
	}

	private void setContentView(InitFortuneView.ClassVariable variable) {
		RelativeLayout contentLayout = new RelativeLayout(variable.mContext);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Padding of 420 units on top leaves room for the icon; 36 units at the sides and 120
		// below frame the red column.
		contentLayout.setPadding((int) (36 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (420 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (36 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
				(int) (120 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		variable.mFortuneView.addView(contentLayout, contentLayoutParams);

		LinearLayout layout = new LinearLayout(variable.mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.addView(layout, layoutParams);
		layout.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.red));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView sandText = new TextView(variable.mContext);
		LayoutParams sandTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sandTextParams.setMargins(0, (int) (200 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
		layout.addView(sandText, sandTextParams);
		sandText.setTextColor(Color.WHITE);
		// TextView also runs its filters on setText, so the 20-character cap applies to the
		// resource caption as well.
		sandText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), AppUtil.typeFilter, AppUtil.specialCharFilter });
		sandText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		sandText.setText(R.string.fortune_text);

		variable.editText = new EditText(variable.mContext);
		LayoutParams editTextParams = new LayoutParams((int) (738 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), LayoutParams.WRAP_CONTENT);
		editTextParams.setMargins(0, (int) (90 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
		layout.addView(variable.editText, editTextParams);
		variable.editText.setSingleLine();
		variable.editText.setTextColor(Color.BLACK);
		variable.editText.setGravity(Gravity.CENTER);
		variable.editText.setBackgroundResource(R.drawable.bg_edittext_white);
		// The 20-character cap also applies when code sets the text, so a selected number and name
		// longer than 20 characters is cut off.
		variable.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20), AppUtil.typeFilter, AppUtil.specialCharFilter });
		// Padding is 50 units at the sides and 20 above and below, e.g. 25 and 10 px at a RateX of
		// 0.5.
		variable.editText.setPadding((int) (50 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
				(int) (50 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));

		variable.sand = new Button(variable.mContext);
		// The button matches the field's 738-unit width and 90-unit top margin, so the two line up
		// in the column.
		LayoutParams sandParams = new LayoutParams((int) (738 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), LayoutParams.WRAP_CONTENT);
		sandParams.setMargins(0, (int) (90 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
		layout.addView(variable.sand, sandParams);
		variable.sand.setText(R.string.sand_button);
		variable.sand.setTextColor(Color.WHITE);
		variable.sand.setBackgroundResource(R.drawable.bg_button_yellow);

		TextView memoText = new TextView(variable.mContext);
		LayoutParams memoTextParams = new LayoutParams((int) (738 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), LayoutParams.WRAP_CONTENT);
		memoTextParams.setMargins(0, (int) (90 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0);
		layout.addView(memoText, memoTextParams);
		// The closing note reuses the 738-unit width and is set in yellow at 16 sp, smaller than
		// the 20 sp caption.
		memoText.setTextColor(ContextCompat.getColor(variable.mContext, R.color.yellow));
		memoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		memoText.setText(R.string.fortune_text2);
	}
}
