/*
 * Draws everything from its setter values. onMeasure sizes the view as the circle's full diameter
 * plus the left padding and the text width. onDraw paints the optional outer ring, the border
 * circle, the dot when checked, and the label centred vertically. Only setText and setChecked
 * trigger a redraw, and setText also a relayout. The other setters take effect at the next measure
 * or draw, so callers set them before the view is laid out.
 */
package com.solrator.mazustock.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Round radio button with its label on the right. The caller checks it; a click does not toggle
 * it. The circle has radius innerCircleRadius; when checked it holds a dot of half that radius,
 * and the optional outer circle is a ring outerCircleRadius wide around it.
 */
public class CircleCheckBox extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * All sizes are in pixels and start at 0, so an unconfigured box measures only the width of
     * its text.
     */
    private float borderThickness, innerCircleRadius, outerCircleRadius, textLeftPadding;
    private int circleBorderColor, innerCircleColor, outerCircleColor;
    private boolean showOuterCircle, checked;
    private String text = "";

    public CircleCheckBox(Context context) {
        super(context);
    }

    public void setBorderThickness(float borderThickness) {
        this.borderThickness = borderThickness;
    }

    public void setCircleBorderColor(int circleBorderColor) {
        this.circleBorderColor = circleBorderColor;
    }

    public void setInnerCircleColor(int innerCircleColor) {
        this.innerCircleColor = innerCircleColor;
    }

    public void setInnerCircleRadius(float innerCircleRadius) {
        this.innerCircleRadius = innerCircleRadius;
    }

    public void setShowOuterCircle(boolean showOuterCircle) {
        this.showOuterCircle = showOuterCircle;
    }

    public void setOuterCircleColor(int outerCircleColor) {
        this.outerCircleColor = outerCircleColor;
    }

    public void setOuterCircleRadius(float outerCircleRadius) {
        this.outerCircleRadius = outerCircleRadius;
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
    }

    /**
     * @param textSize in pixels
     */
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
    }

    public void setTextLeftPadding(float textLeftPadding) {
        this.textLeftPadding = textLeftPadding;
    }

    public void setText(String text) {
        this.text = text;
        requestLayout();
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    private float getCircleSize() {
        // Full diameter including the ring and the border. For example, inner radius 10, outer 4
        // and border 2 give 2 × 16 = 32 px. That value is both the measured height and the x where
        // the label's padding begins.
        return 2 * (innerCircleRadius + outerCircleRadius + borderThickness);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is truncated to int; resolveSize then honours an EXACTLY or AT_MOST spec from
        // the parent.
        int width = (int) (getCircleSize() + textLeftPadding + textPaint.measureText(text));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) getCircleSize(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // cx comes from the computed diameter, so the circle stays at the left even in a wider
        // view; cy follows the actual height.
        float cx = getCircleSize() / 2, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        if (showOuterCircle) {
            paint.setStrokeWidth(outerCircleRadius);
            paint.setColor(outerCircleColor);
            // The ring's stroke is centred on this radius. With inner 10, border 2 and outer 4 it
            // is 10 + 3 = 13, so the 4 px stroke covers 11 to 15.
            canvas.drawCircle(cx, cy, innerCircleRadius + (borderThickness + outerCircleRadius) / 2, paint);
        }
        paint.setStrokeWidth(borderThickness);
        paint.setColor(circleBorderColor);
        // The border stroke straddles innerCircleRadius by half its thickness on each side.
        canvas.drawCircle(cx, cy, innerCircleRadius, paint);
        if (checked) {
            // Style switches to FILL here and back to STROKE at the start of every draw, so the
            // shared paint's state does not carry over between frames.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(innerCircleColor);
            canvas.drawCircle(cx, cy, innerCircleRadius / 2, paint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent plus descent puts the text's visual middle on cy, since
        // ascent is negative.
        canvas.drawText(text, getCircleSize() + textLeftPadding, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
