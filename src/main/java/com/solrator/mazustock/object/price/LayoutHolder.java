/*
 * Base layout for price displays: construction inflates the price layout, sizes it by the RateX
 * scale factor read from shared preferences, and keeps references to the arrow, the rate container
 * and the three text views for subclasses such as PriceView to fill in.
 */
package com.solrator.mazustock.object.price;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.StockJumpLayout;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.resolution.SetResolution;

public class LayoutHolder extends RelativeLayout{
	
	/**
	 * Package-private, so PriceView in the same package reaches the context and widgets directly.
	 */
	Context mContext;
	SharedPreferences mPrefs;

	StockJumpLayout rateLayout;
	View arrow;
	AutoResizeTextView spreads; // 價差
	AutoResizeTextView rate; // 漲跌幅
	AutoResizeTextView point; // 點數
	
	public LayoutHolder(Context context) {
		super(context);
		init(context);
	}

	public LayoutHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context mContext)
	{
		this.mContext = mContext;
		mPrefs = this.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE); 
		setLayoutView();
	}

	private void setLayoutView()
	{
		View itemView = View.inflate(mContext, R.layout.view_stock_jump_price, null);
		// Sizes come from a 315 by 160 base scaled by RateX; with RateX 1.5 that gives 472 by 240
		// pixels after truncation, and a missing preference gives 0 and so a zero-sized view.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(315*mPrefs.getFloat(SetResolution.RateX, 0)),(int)(160*mPrefs.getFloat(SetResolution.RateX, 0)));
		addView(itemView, layoutParams);
		rateLayout = (StockJumpLayout)itemView.findViewById(R.id.stock_jump_price_layout);
		arrow = (View)itemView.findViewById(R.id.stock_jump_price_arrow2);
		spreads = (AutoResizeTextView)itemView.findViewById(R.id.stock_jump_price_spreads);
		rate = (AutoResizeTextView)itemView.findViewById(R.id.stock_jump_price_rate);
		point = (AutoResizeTextView)itemView.findViewById(R.id.stock_jump_price_point);
		
		// The inner layout gets the same scaled size as the wrapper; rateBg below uses a base of
		// 60, so RateX 1.5 gives 90 pixels.
		rateLayout.getLayoutParams().width = (int)(315*mPrefs.getFloat(SetResolution.RateX, 0)); // 版面寬度
		rateLayout.getLayoutParams().height = (int)(160*mPrefs.getFloat(SetResolution.RateX, 0)); // 版面高度
		RelativeLayout rateBg = (RelativeLayout)itemView.findViewById(R.id.stock_jump_price_layout_rate2);
		rateBg.getLayoutParams().height = (int)(60*mPrefs.getFloat(SetResolution.RateX, 0));
		
		rate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		spreads.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		point.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
		point.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
	}
	
}
