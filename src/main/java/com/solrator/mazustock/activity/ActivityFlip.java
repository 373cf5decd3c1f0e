/*
 * Screen that feeds FlipView one of two serializable item types stored under the key data_item.
 * Whichever type matches goes into its own field, and the other field stays null. The same key
 * carries the item through the saved state, and resume, pause and destroy are forwarded to the
 * view.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKnifeStocks;
import com.solrator.mazustock.domain.ItemTactics;
import com.solrator.mazustock.object.flip.FlipView;

import java.io.Serializable;

public class ActivityFlip extends BaseActivity {
    private ItemTactics itemT;
    private ItemKnifeStocks itemKS;
    private FlipView mFlipView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // One key serves both types; on reading, the instanceof checks put the object into
        // whichever field matches its type.
        if (itemT != null)
            outState.putSerializable("data_item", itemT);
        if (itemKS != null)
            outState.putSerializable("data_item", itemKS);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flip);

        //取得data
        if (savedInstanceState == null) {
            //一般(選股大師)
            Serializable data = getIntent().getSerializableExtra("data_item");
            // Data of any other type, or a missing extra, leaves both fields null, and the view
            // then receives two nulls.
            if (data instanceof ItemTactics)
                itemT = (ItemTactics) data;
            //前進
            if (data instanceof ItemKnifeStocks)
                itemKS = (ItemKnifeStocks) data;
        } else {
            Serializable data = savedInstanceState.getSerializable("data_item");
            if (data instanceof ItemTactics)
                itemT = (ItemTactics) data;
            //前進
            if (data instanceof ItemKnifeStocks)
                itemKS = (ItemKnifeStocks) data;
        }

        mFlipView = findViewById(R.id.flip_view);
        mFlipView.setItemData(itemT, itemKS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFlipView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFlipView.onPause();
    }


    /**
     * The view's onDestroy runs after the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFlipView.onDestroy();
    }
}
