/*
 * Vertical list view that hands its construction and data loading to an InitDiyListView helper,
 * which builds the children inside this view.
 */
package com.solrator.mazustock.object.diy.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DiyListView extends LinearLayout {

    private InitDiyListView handler;

    public DiyListView(Context context) {
        super(context);
        init(context);
    }

    public DiyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitDiyListView();
        handler.init(context,this);
    }

    /**
     * Forwards the title, JSON payload and type unchanged to the helper.
     */
    public void setDataItem(String title, String dataItem, String type) {
        handler.setDataItem(title, dataItem, type);
    }
}
