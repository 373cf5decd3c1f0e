/*
 * A coin amount picker view: construction hands the view to an InitCoinView, which builds the
 * child widgets and click logic, and every public method forwards to that handler, so the handler
 * holds the amount and enabled flag.
 */
package com.solrator.mazustock.object.prediction.coin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CoinView extends RelativeLayout{
	private InitCoinView handler;
	public CoinView(Context context) {
		super(context);
		init(context);
	}

	public CoinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		handler = new InitCoinView();
		handler.init(context, this);
	}
	
	public int getCoin()
	{
		return handler.getCoin();
	}
	
	public void setEnable(boolean isEnable)
	{
		handler.setEnable(isEnable);
	}
	
	public boolean getEnable()
	{
		return handler.getEnable();
	}
	
	public void setBasePoint(int basePoint)
	{
		handler.setBasePoint(basePoint);
	}
	
	public void setLeastPoint(int leastPoint)
	{
		handler.setLeastPoint(leastPoint);
	}
}
