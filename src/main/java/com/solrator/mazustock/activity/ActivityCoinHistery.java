/*
 * Screen that sets its layout and puts a fixed string resource as the title of its TitleView; it
 * reads no intent extras and keeps no other state.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.TitleView;

public class ActivityCoinHistery extends BaseActivity {
    private TitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_histery);

        mTitleView = findViewById(R.id.histery_title_view);
        mTitleView.setTitle(getString(R.string.histery_titlte));

    }
}
