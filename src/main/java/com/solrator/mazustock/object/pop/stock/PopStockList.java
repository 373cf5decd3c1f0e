/*
 * A PopupWindow for the stock drop-down. Its constructor hands itself, the anchor view and the
 * width to an InitStockList, and the listener, show and close calls forward to that handler.
 */
package com.solrator.mazustock.object.pop.stock;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class PopStockList extends PopupWindow
{

	private InitStockList handler = new InitStockList();

	/**
	 * A width of 0 makes the layout use its scaled default width.
	 */
	public PopStockList(Context mContext, View contentView, int width)
	{

		handler.init(mContext, contentView, this, width);

	}

	public void setOnSelectStockListener(InitStockList.OnSelectStockListener stockListener)
	{

		handler.setOnSelectStockListener(stockListener);

	}

	public void show(String keyword)
	{

		handler.show(keyword);

	}

	public void close()
	{

		handler.close();

	}

}
