/*
 * Concrete point list view that keeps ConnectHolder's behaviour and offers both standard view
 * constructors.
 */
package com.solrator.mazustock.object.ai.fortuna.point.list;

import android.content.Context;
import android.util.AttributeSet;

public class PointListView extends ConnectHolder {

    public PointListView(Context context) {
        super(context);
    }

    public PointListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
