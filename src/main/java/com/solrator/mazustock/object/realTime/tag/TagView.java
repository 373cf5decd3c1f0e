/*
 * Subclass of LayoutHolder with no behaviour of its own; both constructors pass straight through
 * and so build the same tab strip.
 */
package com.solrator.mazustock.object.realTime.tag;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class TagView extends LayoutHolder {

	@SuppressWarnings("unused")
	public TagView(Context context) {
		super(context);
	}

	@SuppressWarnings("unused")
	public TagView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
}
