package com.talrevex.renderview;

import android.content.Context;

/**
 * Measuring and dp-to-pixel helpers for RenderView: those of com.talrevex.graphview.utils.DrawUtil,
 * except that getWH returns float[], so sizes divided by it keep their fraction.
 */
public class DrawUtil {

	public static int measureWidth(int widthMeasureSpec) {
		return com.talrevex.graphview.utils.DrawUtil.measureWidth(widthMeasureSpec);
	}

	public static int measureHeight(int heightMeasureSpec) {
		return com.talrevex.graphview.utils.DrawUtil.measureHeight(heightMeasureSpec);
	}

	/**
	 * Returns {width, height} of the tight glyph bounds, with textS taken as dp.
	 */
	public static float[] getWH(Context mContext, String text, int textS) {
		int[] wh = com.talrevex.graphview.utils.DrawUtil.getWH(mContext, text, textS);
		return new float[]{wh[0], wh[1]};
	}

	public static int dp2px(Context context, float dpValue) {
		return com.talrevex.graphview.utils.DrawUtil.dp2px(context, dpValue);
	}
}
