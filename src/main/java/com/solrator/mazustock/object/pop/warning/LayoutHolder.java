/*
 * Builds a full-screen, focusable warning popup in code. The root is a RelativeLayout tinted with
 * bg_progress and padded 15dp on the left and right, and it centres the inflated pop_pool_warning
 * card. The title and message are set to the API-error title and the pool warning text, and the
 * first button is made visible with OK text. The button and checkbox are kept in package fields so
 * a subclass can attach behaviour.
 */
package com.solrator.mazustock.object.pop.warning;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;

public class LayoutHolder extends PopupWindow
{

	/**
	 * mContext is kept for the subclass's Activity check and time saving, and contentView is kept
	 * as the anchor for showing.
	 */
	Context mContext;
	View contentView;
	CheckBox checkBox;
	Button button;

	public LayoutHolder(Context mContext, View contentView)
	{
		this.mContext = mContext;
		this.contentView = contentView;

		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		setOutsideTouchable(false);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		RelativeLayout relativeLayout = new RelativeLayout(this.mContext);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		relativeLayout.setBackgroundColor(ContextCompat.getColor(this.mContext, R.color.bg_progress));
		// The root is set as content before it is configured; it is the same object, so the later
		// focus and padding calls still apply.
		setContentView(relativeLayout);
		relativeLayout.setFocusable(true);
		relativeLayout.setFocusableInTouchMode(true);
		relativeLayout.setPadding(Utils.convertDpToPixel(15.0F, this.mContext), 0, Utils.convertDpToPixel(15.0F, this.mContext), 0);
		View view = View.inflate(this.mContext, R.layout.pop_pool_warning, null);
		RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT keeps the wrap-content card in the middle of the full-screen root,
		// inside the side padding.
		lpView.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(view, lpView);

		((TextView) view.findViewById(R.id.pop_pool_warning_title)).setText(R.string.alert_api_error_title);
		((TextView) view.findViewById(R.id.pop_pool_warning_msg)).setText(R.string.alert_pool_warning);

		button = (Button) view.findViewById(R.id.pop_pool_warning_button1);
		button.setText(R.string.alert_button_ok);
		button.setVisibility(View.VISIBLE);

		checkBox = (CheckBox) view.findViewById(R.id.pop_pool_warning_checkbox);
	}

}
