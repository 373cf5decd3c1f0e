/*
 * Builds a horizontally scrolling strip of tab items inside a single horizontal LinearLayout. A
 * subclass must call initLayout before getItemView, since that call sets the context and the
 * preferences that item sizes are read from. Each item from getItemView is a RelativeLayout whose
 * child 0 is a red underline and child 1 is the label, and both are highlighted only when the
 * item's position equals intPosition.
 */
package com.solrator.mazustock.object.news.tag;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.util.resolution.SetResolution;

/**
 *	LayoutHolder.java
 *	************************************************************************************************************
 * 	3.0可滑动容器
 */
public class LayoutHolder extends HorizontalScrollView {
	Context mContext;
	LinearLayout layout;
	SharedPreferences mPrefs;
	/**
	 * Index of the highlighted item; it starts at 0, so the first item built is selected until a
	 * subclass changes it.
	 */
	int intPosition;
	
	public LayoutHolder(Context context) {
		super(context);
	}
	
	public LayoutHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//初始化框架
	void initLayout(Context context){
		mContext = context;
		mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
		layout = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(layout, params);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		// The strip stays hidden until a subclass has filled it and shows it.
		setVisibility(View.GONE);//不可見
	}

	//获取 tag_item布局
	View getItemView(String time, int position, OnClickListener listener){
		RelativeLayout ralYPadding = new RelativeLayout(mContext);
		// Width is a fifth of the stored PixelX value, so five items span that width; for PixelX
		// 1080 each item is 216 px wide, and a missing key gives 0 and a zero-sized item.
		LinearLayout.LayoutParams parYPadding = new LinearLayout.LayoutParams((int) (mPrefs.getFloat(SetResolution.PixelX, 0) / 5),  (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 120));
		ralYPadding.setPadding((int) (mPrefs.getFloat(SetResolution.RateX, 0) * 20), 0, (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 20), 0);
		ralYPadding.setLayoutParams(parYPadding);
		// The tag carries the position so a shared click listener can tell which item was tapped.
		ralYPadding.setTag(position);
		ralYPadding.setOnClickListener(listener);

		View view = new View(mContext);
		RelativeLayout.LayoutParams parLine = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10);
		parLine.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ralYPadding.addView(view, parLine);
		view.setBackgroundColor(Color.RED);
		if(intPosition == position){
			view.setVisibility(View.VISIBLE);
		}else{
			view.setVisibility(View.GONE);
		}

		TextView title = new TextView(mContext);
		RelativeLayout.LayoutParams parTitle = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		ralYPadding.addView(title, parTitle);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		if(intPosition == position){
			title.setTextColor(Color.RED);
		}else{
			title.setTextColor(Color.BLACK);
		}
		title.setText(time);

		return ralYPadding;
	}
	
}
