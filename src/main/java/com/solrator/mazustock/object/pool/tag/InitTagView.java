/*
 * Supplies the setup step for the tag view: init stores the context and the user-data preferences,
 * then applies the styling from LayoutTagView; setItemData passes the items on with index 0 unless
 * an index is given.
 */
package com.solrator.mazustock.object.pool.tag;

import android.content.Context;
import android.util.AttributeSet;

import com.project.util.resolution.SetResolution;

public class InitTagView extends LayoutTagView{

	public InitTagView(Context context) {
		super(context);
	}
	
	public InitTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void init(Context mContext) {
		super.mContext = mContext;
		super.mPrefs = mContext.getSharedPreferences(SetResolution.UserData, 0);
		setView();
	}
	
	public void setItemData(String[] mItems) {
		setTagItems(mItems, 0);
	}
	
	public void setItemData(String[] mItems, int index) {
		setTagItems(mItems, index);
	}
}
