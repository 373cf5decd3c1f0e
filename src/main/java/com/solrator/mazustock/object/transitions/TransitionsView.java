/*
 * A RelativeLayout that hands all its work to an InitTransitionsView created in either
 * constructor. The host must forward onResume, onPause and onDestroy, and calls gotoPage to start
 * the update check.
 */
package com.solrator.mazustock.object.transitions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TransitionsView extends RelativeLayout {
    private InitTransitionsView handler;

    public TransitionsView(Context context) {
        super(context);
        init(context);
    }

    public TransitionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitTransitionsView();
        handler.init(context, this);
    }

    public void onResume() {
        handler.onResume();
    }

    public void onPause() {
        handler.onPause();
    }

    public void onDestroy() {
        handler.onDestroy();
    }

    public void gotoPage(boolean b){
        handler.gotoPage(b);
    }
}
