/*
 * A vertical LinearLayout that hands its construction and data loading to one InitFlipListView,
 * created in either constructor; setItemData passes the chosen tactics item through to it.
 */
package com.solrator.mazustock.object.flip.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrator.mazustock.domain.ItemTactics;

public class FlipListView extends LinearLayout{
    private InitFlipListView handler;

    public FlipListView(Context context) {
        super(context);
        init(context);
    }

    public FlipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        handler = new InitFlipListView();
        handler.init(context,this);
    }

    public void setItemData(ItemTactics item) {
        handler.setItemData(item);
    }

}
