/*
 * LinearLayout that holds the morning news list. Both constructors pass it to InitMorningView,
 * which builds the list and, when a member token exists, starts the news request, whether the view
 * is created in code or from XML.
 */
package com.solrator.mazustock.object.push.morning;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class MorningView extends LinearLayout {

    private InitMorningView handler;
    public MorningView(Context context) {
        super(context);
        init(context);
    }
    public MorningView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitMorningView();
        handler.init(context, this);
    }
}
