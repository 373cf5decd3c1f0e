package com.talrevex.renderview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Measuring and dp-to-pixel helpers for RenderView. Like com.talrevex.graphview.utils.DrawUtil,
 * except that getWH returns float[], so sizes divided by it keep their fraction.
 */
public class DrawUtil {

	/**
	 * EXACTLY takes the spec size, AT_MOST gives at most 100 px, and UNSPECIFIED gives 100 px.
	 */
	public static int measureWidth(int widthMeasureSpec) {
		int mWidth = 100;
		int mWidthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int mWidthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		switch (mWidthMode) {
		case View.MeasureSpec.EXACTLY:
			mWidth = mWidthSize;
			break;
		case View.MeasureSpec.AT_MOST:
			mWidth = Math.min(mWidth, mWidthSize);
			break;
		default:
			break;
		}
		return mWidth;
	}

	public static int measureHeight(int heightMeasureSpec) {
		int mHeight = 100;
		int mHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int mHeightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		switch (mHeightMode) {
		case View.MeasureSpec.EXACTLY:
			mHeight = mHeightSize;
			break;
		case View.MeasureSpec.AT_MOST:
			mHeight = Math.min(mHeight, mHeightSize);
			break;
		default:
			break;
		}
		return mHeight;
	}

	/**
	 * Returns {width, height} of the tight glyph bounds, with textS taken as dp.
	 */
	public static float[] getWH(Context mContext, String text, int textS) {
		float[] wh = new float[2];
		Paint paintText = new Paint();
		paintText.setTextSize(dp2px(mContext, textS));
		Rect rect = new Rect();
		paintText.getTextBounds(text, 0, text.length(), rect);
		wh[0] = rect.width();
		wh[1] = rect.height();
		return wh;
	}

	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
