/*
 * RelativeLayout that shows the loading indicator. Both constructors hand the view to
 * InitProgressView, so it looks the same whether it is built in code or inflated from XML.
 */
package com.solrator.mazustock.object.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class ProgressView extends RelativeLayout{

    private InitProgressView handler;
    public ProgressView(Context context) {
        super(context);
        init(context);
    }
    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitProgressView();
        handler.init(context, this);
    }
}
