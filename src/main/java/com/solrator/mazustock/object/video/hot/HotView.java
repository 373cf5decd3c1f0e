/*
 * A RelativeLayout whose constructors create an InitHotView, which builds the thumbnail pager
 * inside it and requests the video list.
 */
package com.solrator.mazustock.object.video.hot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class HotView extends RelativeLayout {
    private InitHotView handler;

    public HotView(Context context) {
        super(context);
        init(context);
    }

    public HotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitHotView();
        handler.init(context, this);
    }
}
