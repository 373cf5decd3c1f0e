/*
 * Custom View whose whole state is the toggleOn flag plus one optional listener. Every change to
 * the flag calls invalidate, and onDraw paints from the flag and the view's size alone. The height
 * therefore sets both the corner radius of the track and the size of the knob.
 */
package com.solrator.mazustock.object;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap flips it and reports the new
 * state; setToggleOn and setToggleOff change it without reporting.
 */
public class DiyToggleButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean toggleOn;
    private OnToggleChanged listener;

    public DiyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            toggleOn = !toggleOn;
            invalidate();
            // The listener receives the value after it has been flipped; with no listener set, a
            // click only redraws.
            if (listener != null) listener.onToggle(toggleOn);
        });
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    /**
     * Passing null removes the listener, because the click handler checks for null.
     */
    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height rounds both ends of the track fully. For example, a 120 by 60 px view
        // gives radius 30 and a knob of radius 24, centred at x 90 when on or x 30 when off.
        float radius = getHeight() / 2f;
        paint.setColor(toggleOn ? 0xff4ebb7f : 0xffdadbda);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(toggleOn ? getWidth() - radius : radius, radius, radius * 0.8f, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
