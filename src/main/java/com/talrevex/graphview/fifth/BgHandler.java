/*
 * Fills the whole viewX by viewY area with one colour on a filled, anti-aliased paint;
 * setBackgroundColor sets that colour and trendDraw paints it, and FifthOderView calls
 * super.trendDraw first so this fill lies under its rows.
 */
package com.talrevex.graphview.fifth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.talrevex.graphview.GraphBase;

/**
 * 5档委托 背景处理
 */
public class BgHandler extends GraphBase{
    Paint paintBG;
    float drawStartX, drawStartY;
	public BgHandler(Context context) {
		super(context);
		init();
	}

    public BgHandler(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
		init();
    }
	private void init() {
		paintBG = new Paint();
		paintBG.setAntiAlias(true);
        paintBG.setStyle(Paint.Style.FILL);
	}
	@Override
	public void updateDate() {
		
	}

	@Override
	public void trendDraw(Canvas canvas) {
		canvas.drawRect(0,0,viewX,viewY,paintBG);
	}
	@Override
	public void setBackgroundColor(int color) {
		// Only the paint colour is set here and super is not called, so the colour shows up
		// through the rectangle that trendDraw draws.
		paintBG.setColor(color);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        drawStartX = leftRightMarge;
          // Worked example: with viewY 400 and topBottonMarge 20, drawStartY = 380 - 100 = 280.
          drawStartY = (viewY - topBottonMarge)-(viewY/4.0F);


    }
}
