/*
 * A PopupWindow subclass that passes all setup, showing and closing to an InitPopImage-style
 * helper, InitPopDuty, created in the constructor and given this window.
 */
package com.solrator.mazustock.object.pop.duty;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class PopDuty extends PopupWindow{
	
	private InitPopDuty handler;
	
	public PopDuty(Context context, View contentView) {
		handler = new InitPopDuty();
		handler.init(context, contentView, this);
	}
	
	public void show() {
		handler.show();
	}
	
	public void close() {
		handler.close();
	}
}
