/*
 * Shows a MutliListView for one tactics item. The item, a selection count and a title come from
 * the launching intent and are passed on in onCreate. After that, resume and pause are forwarded
 * to the list.
 */
package com.solrator.mazustock.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemMutliTactics;
import com.solrator.mazustock.object.ai.fortuna.mutli.list.MutliListView;
import com.solrator.mazustock.object.title.TitleView;

@SuppressWarnings("ALL")
public class ActivityMutliList extends BaseActivity {
    private Context mContext;
    private MutliListView mMutliListView;
    private TitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_mutli_list);
        ItemMutliTactics data = (ItemMutliTactics) getIntent().getSerializableExtra("item_data");
        // A missing "select_count" extra becomes 0.
        int count = getIntent().getIntExtra("select_count", 0);
        String title = getIntent().getStringExtra("title");
        mTitleView = (TitleView) findViewById(R.id.mutli_list_title);
        mTitleView.setTitle(title);
        mMutliListView = (MutliListView) findViewById(R.id.mutli_list_view);
        // Item and count go together in one call; a missing "item_data" extra reaches the view as
        // null, as a missing "title" does for the title bar.
        mMutliListView.setDataItem(data, count);
    }

    protected void onResume() {
        super.onResume();
        mMutliListView.onResume();
    }

    protected void onPause() {
        super.onPause();
        mMutliListView.onPause();
    }
}
