/*
 * Holds the popup's widgets and shared state, and setView turns the PopupWindow into a
 * full-screen, focusable dialog by inflating pop_pool_function, looking up its widgets and scaling
 * the two buttons. The subclass must set mContext and mPrefs before calling setView.
 */
package com.solrator.mazustock.object.pop.pool;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.project.util.resolution.SetResolution;

/**
 * PopPoolFunction view
 */
public class LayoutPoolFunction extends PopupWindow{

	/**
	 * Set by InitPoolFunction.init before setView runs.
	 */
	Context mContext;
	SharedPreferences mPrefs;
	View contentView;

	LinearLayout layout;
	Button data;
	Button buy;
	TextView time;
	TextView addPrice;
	TextView price;
	TextView roi;
	TextView stock;
	
	void setView() {
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setOutsideTouchable(false);
		// Focus lets the popup take key events from the window beneath it.
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		View v = View.inflate(mContext, R.layout.pop_pool_function, null);
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		setContentView(v);

		layout = (LinearLayout) v.findViewById(R.id.pop_pool_function_layout);
		data = (Button) v.findViewById(R.id.pop_pool_function_data);
		buy = (Button) v.findViewById(R.id.pop_pool_function_buy);
		time = (TextView) v.findViewById(R.id.pop_pool_function_time);
		addPrice = (TextView) v.findViewById(R.id.pop_pool_function_addprice);
		price = (TextView) v.findViewById(R.id.pop_pool_function_price);
		roi = (TextView) v.findViewById(R.id.pop_pool_function_roi);
		stock = (TextView) v.findViewById(R.id.pop_pool_function_stock);

		// Both buttons become squares of 390 times RateX pixels, so a RateX of 0.5 gives 195 px.
		// If RateX is not stored, the default of 0 gives a size of 0.
		data.getLayoutParams().width = (int)(130*3*mPrefs.getFloat(SetResolution.RateX, 0));
		data.getLayoutParams().height = (int)(130*3*mPrefs.getFloat(SetResolution.RateX, 0));
		buy.getLayoutParams().width = (int)(130*3*mPrefs.getFloat(SetResolution.RateX, 0));
		buy.getLayoutParams().height = (int)(130*3*mPrefs.getFloat(SetResolution.RateX, 0));
	}
}
