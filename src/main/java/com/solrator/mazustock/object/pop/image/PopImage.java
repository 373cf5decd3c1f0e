/*
 * A PopupWindow subclass that forwards show, close and the click-listener setter to an
 * InitPopImage helper. The constructor creates that helper and initialises it with this window and
 * the anchor view.
 */
package com.solrator.mazustock.object.pop.image;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class PopImage extends PopupWindow{
	
	private InitPopImage handler;
	
	public PopImage(Context context, View contentView) {
		handler = new InitPopImage();
		handler.init(context, contentView, this);
	}
	
	public void show(String url) {
		handler.show(url);
	}
	
	public void close() {
		handler.close();
	}
	
	public void setOnImageClickListener(InitPopImage.OnImageClickListener listener) {
		handler.setOnImageClickListener(listener);
	}

}
