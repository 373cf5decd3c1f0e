/*
 * LinearLayout that, on creation, hands itself to an InitNoticeView, which inflates the notice
 * panel into it and starts loading its data.
 */
package com.solrator.mazustock.object.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 *	NoticeView.java
 *	************************************************************************************************************
 * 	1.0實作方法，宣告InitNoticeView
 */
public class NoticeView extends LinearLayout {
	private InitNoticeView handler;
	
	public NoticeView(Context context){
		// Both constructors end in init, so the panel is built even without XML attributes.
		this(context, null);
	}
	
	public NoticeView(Context context, @Nullable AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		handler = new InitNoticeView();
		handler.init(context, this);
	}
	
}
