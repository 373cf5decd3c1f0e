/*
 * A RelativeLayout that stays empty until init is called; init hands it to InitSelectView, and
 * goNext chooses what happens after a successful save.
 */
package com.solrator.mazustock.object.select;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SelectView extends RelativeLayout {

    private InitSelectView handler;

    public SelectView(Context context) {
        super(context);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context,boolean goNext) {
        handler = new InitSelectView();
        handler.init(context, this,goNext);
    }

}
