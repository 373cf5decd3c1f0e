/*
 * Backs the group-name screen. init builds the shared state and the input box through
 * LayoutAddGroupView, and setItemData stores the pool and the stock number. goNext checks the
 * typed name, appends a new group to the pool and starts the add-stock activity for a result.
 * setItemData must run before goNext, because goNext writes into the stored pool.
 */
package com.solrator.mazustock.object.pool.add.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityAddStock;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.ItemKnifeStocks;
import com.project.util.AlertDialog;

public class InitAddGroupView {
    private ClassVariable variable;
    private LayoutAddGroupView layout;

    void init(Context mContext, AddGroupView mAddGroupView) {
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mAddGroupView = mAddGroupView;
        layout = new LayoutAddGroupView();
        layout.setView(variable);
    }

    void goNext() {
        String name = variable.editText.getText().toString();
        // Compares the untrimmed text, so only a box with no characters at all raises the alert
        // and stops here.
        if ("".equals(name)) {
            new AlertDialog().showAlartDialog(variable.mContext, variable.mContext.getString(R.string.alert_button_ok),
                    new AlertDialog.OnAlertClickListener() {

                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }
                    , null, null, variable.mContext.getString(R.string.alert_add_group_name_empty));
            return;
        }
        ItemKnifeStocks item = new ItemKnifeStocks();
        item.groupName = name;
        // The new group goes into the caller's pool object in place, before that pool is put on
        // the intent.
        variable.itemPool.stocks.add(item);
        Intent intent = new Intent(variable.mContext, ActivityAddStock.class);
        intent.putExtra("pool_stock", variable.addStock);
        intent.putExtra("pool_data", variable.itemPool);
        ((Activity) variable.mContext).startActivityForResult(intent, 100);
    }

    void setItemData(String addStock, ItemKnifeList itemPool) {
        variable.addStock = addStock;
        variable.itemPool = itemPool;
    }

    class ClassVariable {
        String addStock;
        ItemKnifeList itemPool;
        EditText editText;
        Context mContext;
        AddGroupView mAddGroupView;
    }
}
