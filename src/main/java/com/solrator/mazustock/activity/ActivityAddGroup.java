/*
 * Screen that takes a pool stock string and pool data from its intent and hands them to
 * AddGroupView. It closes itself when a child started with request code ADD_STOCK returns
 * RESULT_OK.
 */
package com.solrator.mazustock.activity;

import android.content.Intent;
import android.os.Bundle;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.object.pool.add.group.AddGroupView;
import com.solrator.mazustock.object.title.TitleView;

public class ActivityAddGroup extends BaseActivity {
    private AddGroupView mAddGroupView;
    public static final int ADD_STOCK = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);

        // pool_stock is read as a serializable extra and cast to String; either extra is null when
        // absent.
        String poolStock = (String) getIntent().getSerializableExtra("pool_stock");
        ItemKnifeList poolData = (ItemKnifeList) getIntent().getSerializableExtra("pool_data");

        TitleView mTitleView = findViewById(R.id.add_group_title_view);
        mTitleView.setIsAddGroup(true);
        mTitleView.setTitle(getString(R.string.add_group_title));
        mAddGroupView = findViewById(R.id.add_group_view);
        mAddGroupView.setItemData(poolStock, poolData);

    }

    public void goNext() {
        mAddGroupView.goNext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the ADD_STOCK request with RESULT_OK finishes this screen, so a successful add also
        // closes it, while a cancel leaves it open.
        if (requestCode == ADD_STOCK && resultCode == RESULT_OK) {
            finish();
        }
    }
}
