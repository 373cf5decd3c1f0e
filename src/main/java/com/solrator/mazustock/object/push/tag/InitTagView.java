/*
 * Drives a scrollable row of text tags, one for each entry of push_item, with one tag highlighted
 * at a time. init fills a shared holder, has LayoutTagView build the container, and then adds one
 * tag view per item. The holder's position starts at 0, so the first tag is highlighted. A single
 * click listener in the holder moves the highlight and passes the new index to the optional
 * OnItemSelectListener.
 */
package com.solrator.mazustock.object.push.tag;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.resolution.SetResolution;

public class InitTagView {
	private LayoutTagView layout;
	private ClassVariable variable;

	private OnItemSelectListener selectListener;

	void init(Context context, TagView view) {
		variable = new ClassVariable();
		variable.mContext = context;
		variable.mTagView = view;
		variable.items = variable.mContext.getResources().getStringArray(R.array.push_item);
		variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, 0);
		layout = new LayoutTagView();
		layout.setView(variable);
		setItemData();
	}

	void setOnSelectItemListener(OnItemSelectListener listener) {
		selectListener = listener;
	}

	private void setItemData() {
		variable.layout.removeAllViews();
		
		for (int i = 0; i < variable.items.length; i++) {
			variable.layout.addView(layout.getItemView(variable, i));
		}
	}

    class ClassVariable {
		TagView mTagView;
		Context mContext;
		SharedPreferences mPrefs;
		LinearLayout layout;
		String[] items;

		/**
		 * This is the index of the highlighted tag. It must equal a child index of layout, because
		 * the listener finds the children to restyle by this index.
		 */
		int position = 0;

		// Moves the highlight from the current tag to the tapped one and reports the new index
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer)v.getTag();
				
				// A tap on the tag that is already highlighted changes nothing and notifies
				// nobody. For example, with position 2, tapping tag 0 restores child 2 to white on
				// transparent, highlights child 0, and reports 0.
				if (variable.position == index) {
					return;
				}
				
				TextView textView = (TextView) variable.layout.getChildAt(variable.position);
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundColor(ContextCompat.getColor(variable.mContext, android.R.color.transparent));
				variable.position = (Integer)v.getTag();
								
				textView = (TextView) variable.layout.getChildAt(variable.position);
				textView.setTextColor(ContextCompat.getColor(variable.mContext, R.color.yellow));
				textView.setBackgroundResource(R.drawable.bg_tag_yellow);
				
				if (selectListener != null) {
					selectListener.onSelect(variable.position);
				}
			}
		};
    }

    public interface OnItemSelectListener {
		void onSelect(int position);
	}
}
