/*
 * Holds the look of the news list and its rows. setView gives the list a white background and a
 * gray2 divider, whose height comes from Utils.convertDpToPixel(1.0F). setAdapterView inflates a
 * new row from adapter_push_news_item.
 */
package com.solrator.mazustock.object.push.news;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;

public class LayoutNewsView {
	void setView(InitNewsView.ClassVariable v) {
		v.mNewsView.setBackgroundColor(Color.WHITE);
		v.mNewsView.setDivider(new ColorDrawable(ContextCompat.getColor(v.mContext, R.color.gray2)));
		v.mNewsView.setDividerHeight(Utils.convertDpToPixel(1.0F, v.mContext));
	}

	View setAdapterView(InitNewsView.ClassVariable v, InitNewsView.AdapterListView.ViewHolder holder) {
		// With a null root, inflate returns the new row unattached, and the list adds it itself.
		View view = View.inflate(v.mContext, R.layout.adapter_push_news_item, null);

		return view;
	}
}
