package com.project.object.textview;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text until it fits inside the view. The size set from XML or with
 * setTextSize is the largest size used; the text never goes below MIN_TEXT_SIZE_SP. The text fits
 * when its lines fit the height (and maxLines) and no line break splits a Latin word or number.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE_SP = 8;

	/**
	 * Largest text size in pixels, the one the caller asked for.
	 */
	private float maxTextSize;
	private float minTextSize;
	private boolean needsResize;

	public AutoResizeTextView(Context context) {
		super(context);
		init();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		maxTextSize = getTextSize();
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		needsResize = true;
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		maxTextSize = getTextSize();
		needsResize = true;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		needsResize = true;
		requestLayout();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) needsResize = true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed || needsResize) {
			int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
			int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
			resizeText(width, height);
		}
	}

	private void resizeText(int width, int height) {
		CharSequence text = getText();
		if (text == null || text.length() == 0 || width <= 0 || height <= 0 || maxTextSize <= 0) return;
		needsResize = false;
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		if (!fits(text, paint, size, width, height)) {
			// Binary search between the smallest allowed size and the largest that failed.
			float low = Math.min(minTextSize, maxTextSize);
			float high = maxTextSize;
			while (high - low > 0.5f) {
				float mid = (low + high) / 2;
				if (fits(text, paint, mid, width, height)) low = mid;
				else high = mid;
			}
			size = low;
		}
		if (size != getTextSize()) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	private boolean fits(CharSequence text, TextPaint paint, float size, int width, int height) {
		paint.setTextSize(size);
		StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
				getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
		if (layout.getHeight() > height) return false;
		int lines = layout.getLineCount();
		if (getMaxLines() > 0 && lines > getMaxLines()) return false;
		for (int i = 0; i < lines - 1; i++) {
			int end = layout.getLineEnd(i);
			if (end <= 0 || end >= text.length()) continue;
			if (isWordChar(text.charAt(end - 1)) && isWordChar(text.charAt(end))) return false;
		}
		return true;
	}

	private static boolean isWordChar(char c) {
		return c < 0x80 && !Character.isWhitespace(c);
	}
}
