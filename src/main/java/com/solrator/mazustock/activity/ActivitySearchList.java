/*
 * Shows the search results for the keyword passed in the launching intent, under a title bar.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.object.video.search.SearchListView;
import com.solrator.mazustock.utils.Constant;

@SuppressWarnings("ALL")
public class ActivitySearchList extends BaseActivity {
    private SearchListView mSearchListView;
    private TitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        mTitleView = (TitleView) findViewById(R.id.search_list_title_view);
        mTitleView.setTitle(getString(R.string.search_list_title));

        mSearchListView = (SearchListView) findViewById(R.id.search_list_view);
        // The keyword comes from the Constant.KEYWORD extra and is null when that extra is absent;
        // it is handed to the list once, here in onCreate.
        mSearchListView.stKeyWord(getIntent().getStringExtra(Constant.KEYWORD));
    }
}
