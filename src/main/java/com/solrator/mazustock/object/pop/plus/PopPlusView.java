/*
 * A PopupWindow subclass that creates an InitPlusView helper in its constructor and forwards show
 * and close to it.
 */
package com.solrator.mazustock.object.pop.plus;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class PopPlusView extends PopupWindow {
	
	private InitPlusView handler;

	public PopPlusView(Context context, View contentView) {
		handler = new InitPlusView();
		handler.init(context, contentView, this);
	}

	public void show(){
		handler.show();
	}

	public void close(){
		handler.close();
	}
	
}
