/*
 * Usable from code or XML; both constructors call init at once, so the child views and listeners
 * are ready when construction returns.
 */
package com.solrator.mazustock.object.pool.list;

import android.content.Context;
import android.util.AttributeSet;

public class PoolListView extends InitPoolView{
    public PoolListView(Context context) {
        super(context);
        init(context);
    }

    public PoolListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void init(Context context){
        super.init(context);
    }

}
