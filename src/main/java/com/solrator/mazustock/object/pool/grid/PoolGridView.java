/*
 * Calls init from both constructors, so the pool view is ready for data as soon as it is created
 * in code or inflated from XML.
 */
package com.solrator.mazustock.object.pool.grid;

import android.content.Context;
import android.util.AttributeSet;

public class PoolGridView extends InitPoolView{
    public PoolGridView(Context context) {
        super(context);
        init(context);
    }

    public PoolGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }
}
