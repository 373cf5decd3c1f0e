/*
 * LinearLayout for the push screen. Both constructors pass it to InitPushView, which fills it and
 * loads the first fragment, whether the view is created in code or from XML.
 */
package com.solrator.mazustock.object.push;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PushView extends LinearLayout {

    private InitPushView handler;
    public PushView(Context context) {
        super(context);
        init(context);
    }
    public PushView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitPushView();
        handler.init(context, this);
    }
}
