/*
 * A PopupWindow that hands all work to its own InitPoolPlus, initialised in the constructor. It
 * forwards show with the pool, close, the update listener and onPause, which the owner should call
 * when pausing so open dialogs are dismissed.
 */
package com.solrator.mazustock.object.pop.pool.plus;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.solrator.mazustock.domain.ItemKnifeList;

public class PopPoolPlus extends PopupWindow {
	private InitPoolPlus handler = new InitPoolPlus();

	public PopPoolPlus(Context context, View contentView) {
		handler.init(context, contentView,this);
	}

	public void show(ItemKnifeList pool) {
		handler.show(pool);
	}

	public void close() {
		handler.close();
	}
	
	public void setOnUpdateListener(InitPoolPlus.OnUpdateListener listener){
		handler.setOnUpdateListener(listener);
	}
	public void onPause(){
		handler.onPause();
	}
}
