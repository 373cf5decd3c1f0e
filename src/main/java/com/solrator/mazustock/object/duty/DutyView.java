/*
 * A RelativeLayout that builds its content through an InitDutyView created in both constructors,
 * and forwards its public calls to it. Callers must call setGoNext to load the page, and pass the
 * host's pause and resume on so the web view follows the screen's lifecycle.
 */
package com.solrator.mazustock.object.duty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DutyView extends RelativeLayout {

    private InitDutyView handler;

    public DutyView(Context context) {
        super(context);
        init(context);
    }

    public DutyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitDutyView();
        handler.init(context, this);
    }

    public void setGoNext(boolean goNext, String url) {
        handler.setGoNext(goNext, url);
    }

    public void onPause() {
        handler.onPause();
    }

    public void onResume() {
        handler.onResume();
    }
}
