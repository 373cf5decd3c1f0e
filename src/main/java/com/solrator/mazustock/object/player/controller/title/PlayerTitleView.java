/*
 * A RelativeLayout that can be built from code or from XML. Both constructors hand the building of
 * its children and the setting of its text to an InitPlayerTitleView.
 */
package com.solrator.mazustock.object.player.controller.title;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PlayerTitleView extends RelativeLayout {

	private InitPlayerTitleView handler;

	public PlayerTitleView(Context mContext) {
		super(mContext);
		init(mContext);
	}

	public PlayerTitleView(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		init(mContext);
	}

	private void init(Context mContext) {
		handler = new InitPlayerTitleView();
		handler.init(this, mContext);
	}

	/**
	 * The handler is assigned in both constructors, so it is already set whenever this is called.
	 */
	public void setTitle(String title){
		handler.setTitle(title);
	}
}
