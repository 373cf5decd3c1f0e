/*
 * Builds the full-screen duty popup. It sets up the PopupWindow held in the shared ClassVariable,
 * inflates its layout, scales fixed design sizes by the stored RateX factor, and stores each child
 * view back into that holder for later use. setView expects mContext, mPopDuty and mPrefs to be
 * set already. setAdapterView inflates one item row and hands back its text view through the row
 * holder.
 */
package com.solrator.mazustock.object.pop.duty;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrator.mazustock.R;
import com.project.object.listview.ScrollListView;
import com.project.object.marquee.MarqueeTextView;
import com.project.util.resolution.SetResolution;

public class LayoutPopDuty {

	void setView(InitPopDuty.ClassVariable variable) {
		variable.mPopDuty.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		variable.mPopDuty.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		variable.mPopDuty.setOutsideTouchable(false); 
		variable.mPopDuty.setFocusable(true);
		// The window gets a non-null but empty background, so the inflated layout supplies all the
		// visuals.
		variable.mPopDuty.setBackgroundDrawable(new BitmapDrawable());
		
		View root = View.inflate(variable.mContext, R.layout.view_pop_duty, null);
		root.setFocusable(true); 
		root.setFocusableInTouchMode(true);
		variable.mPopDuty.setContentView(root);
		
		RelativeLayout layout = (RelativeLayout)root.findViewById(R.id.pop_duty_layout);
		// Both dimensions are multiplied by RateX, so the box keeps its design proportions. For
		// RateX 0.5 this gives 435 by 810 pixels, and the (int) cast drops any fraction, for
		// example 652.5 becomes 652. With no stored rate, the default 0 makes the size 0.
		layout.getLayoutParams().width = (int) (870 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
		layout.getLayoutParams().height = (int) (1620 * variable.mPrefs.getFloat(SetResolution.RateX, 0));

		variable.mViewPager = (ViewPager)root.findViewById(R.id.pop_duty_viewpager);
		// The pager and title are sized from 780 design units, which is narrower than the 870 used
		// for the surrounding box.
		variable.mViewPager.getLayoutParams().width = (int) (780 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
		variable.mViewPager.getLayoutParams().height = (int) (312 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
		
		variable.title = (MarqueeTextView)root.findViewById(R.id.pop_duty_title);
		variable.title.getLayoutParams().width = (int) (780 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
		
		variable.duty = (Button)root.findViewById(R.id.pop_duty_button);
		variable.close = (Button)root.findViewById(R.id.pop_duty_close);
		variable.item1 = (TextView)root.findViewById(R.id.pop_duty_item1);
		variable.item2 = (TextView)root.findViewById(R.id.pop_duty_item2);
		variable.item3 = (TextView)root.findViewById(R.id.pop_duty_item3);
		variable.item4 = (TextView)root.findViewById(R.id.pop_duty_item4);
		variable.mListView = (ScrollListView)root.findViewById(R.id.pop_duty_listview);
	}
	
	/**
	 * Inflates a fresh row on every call. viewVar receives the row's text view so the caller can
	 * fill it without searching the row again.
	 */
	View setAdapterView(InitPopDuty.ClassVariable variable, InitPopDuty.AdapterListView.ViewVariable viewVar) {
		View root = View.inflate(variable.mContext, R.layout.adapter_duty_item, null);

		viewVar.title = (TextView)root.findViewById(R.id.adapter_duty_text);
		
		return root;
	}
}
