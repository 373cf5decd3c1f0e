/*
 * Screen that shows AddStockView for a pool stock, under a title from its intent or a default
 * string. The stock and the title survive recreation through the saved state, but the pool data is
 * reread from the intent on every creation.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.object.pool.add.stock.AddStockView;
import com.solrator.mazustock.object.title.TitleView;

public class ActivityAddStock extends BaseActivity {
    private AddStockView mAddStockView;
    private String addStock, title;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pool_stock", addStock);
        outState.putString("add_stock_title", title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stock);

        // On first creation the values come from the intent; after recreation they come from the
        // bundle written in onSaveInstanceState under the same keys.
        if (savedInstanceState == null) {
            addStock = getIntent().getStringExtra("pool_stock");
            title = getIntent().getStringExtra("add_stock_title");
        } else {
            addStock = savedInstanceState.getString("pool_stock");
            title = savedInstanceState.getString("add_stock_title");
        }

        ItemKnifeList poolData = (ItemKnifeList) getIntent().getSerializableExtra("pool_data");

        TitleView titleView = findViewById(R.id.add_stock_title_view);
        titleView.setIsAddStock(true);
        // A null or empty title falls back to the default add-stock title string.
        if (title != null && !"".equals(title))
            titleView.setTitle(title);
        else
            titleView.setTitle(getString(R.string.add_stock_title));

        mAddStockView = findViewById(R.id.add_stock_view);
        mAddStockView.setItemData(addStock, poolData);
    }

    public void sandSave() {
        mAddStockView.sandSave();
    }
}
