/*
 * Screen that passes a title, a data item string and an API key to DiyListView. It takes them from
 * the intent on first launch and from the saved bundle after recreation, so the list keeps its
 * source when the activity is rebuilt.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.diy.list.DiyListView;

public class ActivityDiyList extends BaseActivity {
    private String title, dataItem, apiKey;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("data_item", dataItem);
        outState.putString("api_key", apiKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_list);

        // Both paths use the same three keys; any missing value arrives as null.
        if (savedInstanceState == null) {
            title = getIntent().getStringExtra("title");
            dataItem = getIntent().getStringExtra("data_item");
            apiKey = getIntent().getStringExtra("api_key");
        } else {
            title = savedInstanceState.getString("title");
            dataItem = savedInstanceState.getString("data_item");
            apiKey = savedInstanceState.getString("api_key");
        }

        //set資料
        DiyListView mListView = findViewById(R.id.diy_listview);
        mListView.setDataItem(title, dataItem, apiKey);
    }
}
