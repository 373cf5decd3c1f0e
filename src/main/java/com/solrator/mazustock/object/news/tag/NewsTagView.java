/*
 * Fills the scrolling strip with five date tabs, today first and then each earlier day, and
 * reports the chosen day to an optional listener. setItemData builds the tabs and announces the
 * initial selection; tapping a tab moves the highlight and announces that tab's day. The listener
 * receives the full year/month/day string, while the tab shows only a zero-padded month/day.
 */
package com.solrator.mazustock.object.news.tag;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 *	NewsTagView.java
 *	************************************************************************************************************
 * 	2.0繼承LayoutHolder建構每日日期tag(5)
 */
public class NewsTagView extends LayoutHolder{
	private String []dayList;
	private OnNewsTagSelectListener tagListener;
	
	public interface OnNewsTagSelectListener{
		void onSelect(String tag);
	}

	public void setOnNewsTagSelectListener(OnNewsTagSelectListener listener){
		tagListener = listener;
	}

	public NewsTagView(Context context) {
		super(context);
		initLayout(context);
	}

	public NewsTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}
		
	//建構item tag
	public void setItemData(){
		dayList = new String[5];
		SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("yyyy/M/d");
		Calendar calendar = Calendar.getInstance();
		for(int i = 0; i < 5; i++){
			String day = simpleDateFormat.format(calendar.getTime());
			dayList[i] = day;
			String []split = day.split("/");
			// Reformats the label to two-digit month and day, e.g. a date formatted with month 3
			// and day 7 becomes 03/07; dayList keeps the unpadded original.
			day = String.format("%02d", Integer.valueOf(split[1]))+ "/"+String.format("%02d", Integer.valueOf(split[2]));
			layout.addView(getItemView(day,i, itemListener));
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
		setVisibility(View.VISIBLE);
		if(tagListener != null){
			// Reports the initial selection, which is day 0, today, unless intPosition was changed
			// earlier.
			tagListener.onSelect(dayList[intPosition]);
		}
	}
	
	private OnClickListener itemListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Clears the old highlight first, relying on child 0 being the underline and child 1
			// the title as built by getItemView, then reads the new index from the tapped view's
			// tag.
			RelativeLayout ralYPadding = (RelativeLayout) layout.getChildAt(intPosition);
			ralYPadding.getChildAt(0).setVisibility(View.GONE);
			TextView title = (TextView) ralYPadding.getChildAt(1);
			title.setTextColor(Color.BLACK);

			intPosition = (Integer) view.getTag();
			ralYPadding = (RelativeLayout) layout.getChildAt(intPosition);
			ralYPadding.getChildAt(0).setVisibility(View.VISIBLE);
			title = (TextView) ralYPadding.getChildAt(1);
			title.setTextColor(Color.RED);

			if(tagListener != null){
				tagListener.onSelect(dayList[intPosition]);
			}
		}
	};

}
