/*
 * Concrete tag view whose constructors both run init, so every instance is styled as soon as it is
 * created.
 */
package com.solrator.mazustock.object.pool.tag;

import android.content.Context;
import android.util.AttributeSet;

public class TagView extends InitTagView{

	public TagView(Context context) {
		super(context);
		init(context);
	}
	
	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@Override
	public void init(Context mContext) {
		super.init(mContext);
	}
}
