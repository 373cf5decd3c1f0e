/*
 * A PopupWindow whose constructor hands itself to an InitPopContactView that builds its content;
 * show and close forward to that helper's checked versions.
 */
package com.solrator.mazustock.object.pop.contact;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class PopContactView extends PopupWindow{

	/**
	 * Field initializers run before the constructor body, so handler already exists when init is
	 * called.
	 */
	private InitPopContactView handler = new InitPopContactView();
	
	public PopContactView(Context mContext, View contentView) {
		handler.init(mContext, contentView, this);
	}
	
	public void show() {
		handler.show();
	}
	
	public void close() {
		handler.close();
	}
}
