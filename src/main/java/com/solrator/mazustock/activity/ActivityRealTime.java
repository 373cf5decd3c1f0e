/*
 * Hosts a RealTimeListView and passes onResume and onPause on to it, so the list works only while
 * the screen is in the foreground. The title and the stock numbers are set once, in onCreate.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.realTime.list.RealTimeListView;
import com.solrator.mazustock.object.title.TitleView;

@SuppressWarnings("ALL")
public class ActivityRealTime extends BaseActivity {
    private RealTimeListView mRealTimeListView;
    private TitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time);
        mTitleView = (TitleView) findViewById(R.id.real_time_title_view);
        mTitleView.setTitle(getString(R.string.real_time_title));

        mRealTimeListView = (RealTimeListView) findViewById(R.id.real_time_view);
        // The group's stock numbers, comma-joined; they must be set before the first onResume
        // connects.
        mRealTimeListView.setStockNos(getIntent().getStringExtra("real_time_stock"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, on the first show and each time the screen returns to the
        // front.
        mRealTimeListView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The list is paused each time the activity leaves the foreground.
        mRealTimeListView.onPause();
    }
}
