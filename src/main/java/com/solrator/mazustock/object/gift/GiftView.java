/*
 * Linear layout container that can be built in code or inflated from XML; both constructors run
 * the same init step after the superclass setup.
 */
package com.solrator.mazustock.object.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GiftView extends LinearLayout {

    public GiftView(Context context) {
        super(context);
        init(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }
}
