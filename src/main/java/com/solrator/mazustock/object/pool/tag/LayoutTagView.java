/*
 * Holds the context and preferences that InitTagView.init fills in, and applies one fixed colour
 * scheme to the tag view through setView.
 */
package com.solrator.mazustock.object.pool.tag;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.object.tag.AnimView;

public class LayoutTagView extends AnimView{

	Context mContext;
	SharedPreferences mPrefs;
	
	public LayoutTagView(Context context) {
		super(context);
	}
	
	public LayoutTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Reads colours through mContext, so it must run only after mContext is set; InitTagView.init
	 * assigns it first and then calls this.
	 */
	void setView() {

		setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray));
		
		enableMoveAnim(false);
		setTextColor(Color.WHITE);
		setSelectTextColor(ContextCompat.getColor(mContext, R.color.yellow));
		setFrameColor(ContextCompat.getColor(mContext, R.color.yellow));
		setFull(true);
	}
}
