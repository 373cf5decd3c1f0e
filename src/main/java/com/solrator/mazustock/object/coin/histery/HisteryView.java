/*
 * A vertical LinearLayout whose two constructors both pass the context and the view itself to a
 * new InitHisteryView, which builds the children and loads the member's coin data.
 */
package com.solrator.mazustock.object.coin.histery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HisteryView extends LinearLayout {

    private InitHisteryView handler;

    public HisteryView(Context context) {
        super(context);
        init(context);
    }

    public HisteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors share this path, so code placed in XML and code created in Java get the
     * same setup.
     */
    private void init(Context context) {
        handler = new InitHisteryView();
        handler.init(context, this);
    }
}
