/*
 * Vertical LinearLayout for choosing which groups hold a stock. Construction, data loading and
 * saving are all handed to one InitAddStockView. sandSave starts the save path, which on success
 * ends by finishing the hosting activity.
 */
package com.solrator.mazustock.object.pool.add.stock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solrator.mazustock.domain.ItemKnifeList;

public class AddStockView extends LinearLayout {
    private InitAddStockView handler;

    public AddStockView(Context context) {
        super(context);
        init(context);
    }

    public AddStockView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        handler = new InitAddStockView();
        handler.init(context, this);
    }

    public void setItemData(String addStock, ItemKnifeList itemPool) {
        handler.setItemData(addStock, itemPool);
    }

    public void sandSave() {
        handler.sandSave();
    }
}
