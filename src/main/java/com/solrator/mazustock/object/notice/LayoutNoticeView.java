/*
 * Inflates the notice panel layout into a NoticeView, stores its views in the shared
 * ClassVariable, scales the banner pager and title to the stored RateX, and inflates news rows for
 * the list adapter.
 */
package com.solrator.mazustock.object.notice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrator.mazustock.R;
import com.project.object.listview.ScrollListView;
import com.project.object.marquee.MarqueeTextView;
import com.project.util.resolution.SetResolution;

/**
 *	LayoutNoticeView.java
 *	************************************************************************************************************
 * 	1.0宣告View
 * 	2.0套用styled
 */
public class LayoutNoticeView {
	void setView(InitNoticeView.ClassVariable variable){
		View view = View.inflate(variable.mContext, R.layout.view_notice, null);
		variable.noticeView.addView(view);
		variable.mViewPager = (ViewPager) view.findViewById(R.id.notice_viewpager);//get_banner
		// Pager size is 780 by 312 times RateX, keeping a 5:2 ratio; RateX 1.5 gives 1170 by 468
		// px, and a missing RateX gives 0.
		variable.mViewPager.getLayoutParams().width = (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 780);
		variable.mViewPager.getLayoutParams().height = (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 312);
		variable.title = (MarqueeTextView) view.findViewById(R.id.notice_title);
		variable.title.getLayoutParams().width = (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 780);
		variable.duty = (Button) view.findViewById(R.id.notice_button);
		variable.item1 = (TextView) view.findViewById(R.id.notice_item1);
		variable.item2 = (TextView) view.findViewById(R.id.notice_item2);
		variable.item3 = (TextView) view.findViewById(R.id.notice_item3);
		variable.item4 = (TextView) view.findViewById(R.id.notice_item4);
		variable.mListView = (ScrollListView) view.findViewById(R.id.notice_listview);
	}

	View setAdapterView(InitNoticeView.ClassVariable variable, InitNoticeView.AdapterListView.ViewVariable vha){
		View view = View.inflate(variable.mContext, R.layout.adapter_duty_item, null);
		// Only the row's title view is recorded in the holder; the adapter stores the holder as
		// the view's tag.
		vha.title = (TextView) view.findViewById(R.id.adapter_duty_text);
		return view;
	}

}
