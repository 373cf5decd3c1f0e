/*
 * A RelativeLayout that, in both constructors, has an InitEmptyView build a centred image with a
 * message below it. setText replaces the default message.
 */
package com.solrator.mazustock.object.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EmptyView extends RelativeLayout{

    private InitEmptyView handler;

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitEmptyView();
        handler.init(context, this);
    }

    public void setText(String text) {handler.setText(text);}
}
