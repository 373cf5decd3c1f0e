/*
 * Screen that shows FlipListView for one tactics item taken from the intent or from saved state,
 * with the item's tacticsName as its title. It finishes itself when a child started with request
 * code ActivityClose returns RESULT_OK.
 */
package com.solrator.mazustock.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemTactics;
import com.solrator.mazustock.object.flip.list.FlipListView;
import com.solrator.mazustock.object.title.TitleView;

public class ActivityFlipList extends BaseActivity {
    private ItemTactics itemT;
    private FlipListView mFlipListView;
    private TitleView mTitleView;
    public static final int ActivityClose = 1000;

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("data_item", itemT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flip_list);

        if (savedInstanceState == null) {
            //取得itemT
            itemT = (ItemTactics) getIntent().getSerializableExtra("data_item");
        } else {
            itemT = (ItemTactics) savedInstanceState.getSerializable("data_item");
        }

        mTitleView = findViewById(R.id.title_view);
        // itemT must be present: a missing data_item extra leaves it null, and reading tacticsName
        // then throws.
        mTitleView.setTitle(itemT.tacticsName);

        mFlipListView = findViewById(R.id.flip_listview);
        //設置
        mFlipListView.setItemData(itemT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancel, leaves this screen open; RESULT_OK from that child
        // also closes this list.
        if (requestCode == ActivityClose && resultCode == RESULT_OK) {
            finish();
        }
    }
}
