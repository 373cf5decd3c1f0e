/*
 * Custom RelativeLayout that holds a group-name entry box and hands its work to an
 * InitAddGroupView, which builds the box and later opens the add-stock screen. Both constructors
 * run the same setup, so inflated and code-built views behave alike.
 */
package com.solrator.mazustock.object.pool.add.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrator.mazustock.domain.ItemKnifeList;

public class AddGroupView extends RelativeLayout {
    private InitAddGroupView handler;

    public AddGroupView(Context context) {
        super(context);
        init(context);
    }

    public AddGroupView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        handler = new InitAddGroupView();
        handler.init(context, this);
    }

    public void goNext() {
        handler.goNext();
    }

    public void setItemData(String addStock, ItemKnifeList itemPool) {
        handler.setItemData(addStock, itemPool);
    }
}
