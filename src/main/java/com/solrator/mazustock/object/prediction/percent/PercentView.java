/*
 * A bar view that draws a two-colour proportion line: setPercentNum passes the two counts to
 * InitPercentView, which stores the fraction and posts a redraw, and onDraw hands the canvas to
 * that same handler after the default drawing.
 */
package com.solrator.mazustock.object.prediction.percent;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class PercentView extends View{

	private InitPercentView handler;
	
	public PercentView(Context context) {
		super(context);
		init(context);
	}
	public PercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private void init(Context context)
	{
		handler = new InitPercentView();
		handler.init(context, this);
	}
	
	/**
	 * 設定百分比數字
	 * @param q1 第一項數量
	 * @param sec 第二項數量
	 */
	public void setPercentNum(int q1,int sec)
	{
		handler.setPercentNum(q1, sec);
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
        
        super.onDraw(canvas);
        handler.onDraw(canvas);
        
    }
	
}
