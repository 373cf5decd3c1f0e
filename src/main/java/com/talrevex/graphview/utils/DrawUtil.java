/*
 * Static helpers for drawing and for prices sorted into six bands. Each price method multiplies
 * its input by 100, truncates it to int and tests the same thresholds, 1000, 5000, 10000, 50000
 * and 100000. As a result, the band index, the step size, the on-step check and the display format
 * all agree for a given value. The other helpers turn a MeasureSpec into a size with a 100 px
 * default, convert dp to pixels and measure text bounds.
 */
package com.talrevex.graphview.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.text.DecimalFormat;

public class DrawUtil {
	
	// Adds a small offset before scaling so the truncation does not lose the last digit.
	public static int FloatToInt(float inFloat , int parse) {
		inFloat = (float) (inFloat + Math.pow(0.1f, parse + 1));
		// Worked case: 1.23 with parse 2 becomes 1.231, times 100 is 123.1, truncated to 123. A
		// value stored just under the decimal would otherwise truncate one unit low.
		int data = (int)(inFloat * Math.pow(10.0f, parse));
		return data;
	}
	
	/**
	 * Bands 0 and 1 get two decimals, bands 2 and 3 get one, and bands 4 and 5 get none.
	 * applyPattern replaces the constructor pattern, so trailing zeros are kept: 12.5 is band 1
	 * and prints "12.50". getStockTickType returns only 0 to 5, so the result is never null.
	 */
	public static DecimalFormat getDecimalFormat(float price) {
		DecimalFormat decimalFormat = null;
		switch (getStockTickType(price)) {
		case 0:
			decimalFormat = new DecimalFormat("#.##");
			decimalFormat.applyPattern("0.00");
			break;

		case 1:
			decimalFormat = new DecimalFormat("#.##");
			decimalFormat.applyPattern("0.00");
			break;

		case 2:
			decimalFormat = new DecimalFormat("#.#");
			decimalFormat.applyPattern("0.0");
			break;
		case 3:
			decimalFormat = new DecimalFormat("#.#");
			decimalFormat.applyPattern("0.0");
			break;
		case 4:
			decimalFormat = new DecimalFormat("#");
			decimalFormat.applyPattern("0");
			break;
		case 5:
			decimalFormat = new DecimalFormat("#");
			decimalFormat.applyPattern("0");
			break;

		default:
			break;
		}
		return decimalFormat;
	}
	
	/**
	 * Tests whether the value in hundredths is a multiple of its band's step, the step
	 * getStockTick returns. Any value below 10.00, negatives included, passes. 12.5 gives 1250, a
	 * multiple of 5, so it passes.
	 */
	public static boolean checkStockTickType(float src) {
		boolean checked = false;
		int srcInt = (int) (src * 100);
		if (srcInt < 1000) {
			checked = true;
		} else if (srcInt < 5000) {
			if ((srcInt % 5) == 0) {
				checked = true;
			}
		} else if (srcInt < 10000) {
			if ((srcInt % 10) == 0) {
				checked = true;
			}
		} else if (srcInt < 50000) {
			if ((srcInt % 50) == 0) {
				checked = true;
			}
		} else if (srcInt < 100000) {
			if ((srcInt % 100) == 0) {
				checked = true;
			}
		} else {
			if ((srcInt % 500) == 0) {
				checked = true;
			}
		}
		return checked;
	}
	
	/**
	 * AT_MOST caps the 100 px default at the spec size: AT_MOST 60 gives 60, and AT_MOST 400 gives
	 * 100. UNSPECIFIED keeps 100. measureHeight follows the same rule.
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
		int mHeightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int mHeightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		int mHedaght = 100;
		switch (mHeightMode) {
		case View.MeasureSpec.EXACTLY:
			mHedaght = mHeightSize;
			break;
		case View.MeasureSpec.AT_MOST:
			mHedaght = Math.min(mHedaght, mHeightSize);
			break;
		default:
			break;
		}
		return mHedaght;
	}
	
	/**
	 * textS is in dp. The result holds the tight glyph bounds, with width at index 0 and height at
	 * index 1. text must not be null.
	 */
	public static int[]	getWH(Context mContext, String text, int textS) {
		int[] wh = new int[2];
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
		// Adding 0.5 rounds non-negative results to the nearest pixel: 14 dp at density 2.625 is
		// 36.75, giving 37.
		return (int) (dpValue * scale + 0.5f);
	}

	public static float getStockTick(float src) {
		float stockTick;
		int srcInt = (int) (src * 100);
		if (srcInt < 1000) {
			stockTick = 0.01f;
		} else if (srcInt < 5000) {
			stockTick = 0.05f;
		} else if (srcInt < 10000) {
			stockTick = 0.10f;
		} else if (srcInt < 50000) {
			stockTick = 0.50f;
		} else if (srcInt < 100000) {
			stockTick = 1.00f;
		} else {
			stockTick = 5.00f;
		}
		return stockTick;
	}

	/**
	 * 75.00 becomes 7500, which is band 2, whose step is 0.10.
	 */
	public static int getStockTickType(float src) {
		int type = 0;
		int srcInt = (int) (src * 100);
		if (srcInt < 1000) {
			type = 0;
		} else if (srcInt < 5000) {
			type = 1;
		} else if (srcInt < 10000) {
			type = 2;
		} else if (srcInt < 50000) {
			type = 3;
		} else if (srcInt < 100000) {
			type = 4;
		} else {
			type = 5;
		}
		return type;
	}
}
