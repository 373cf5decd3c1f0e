/*
 * Shows the lottery screen: sets its title and the info-dialog title and text on TitleView, then
 * forwards resume and pause to that same view.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.TitleView;

@SuppressWarnings("ALL")
public class ActivityLottery extends BaseActivity {
    TitleView titleview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lottery);
        titleview = (TitleView) findViewById(R.id.lottery_title_view);
        titleview.setTitle(getString(R.string.lottery_title));
        // Both strings come from resources, so the info text follows the device locale.
        titleview.setLotteryInfo(getString(R.string.lottery_msg_title), getString(R.string.lottery_msg));
    }

    protected void onResume() {
        super.onResume();
        titleview.onResume();
    }

    protected void onPause() {
        super.onPause();
        titleview.onPause();
    }
}
