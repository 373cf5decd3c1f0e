/*
 * Mission screen: sets the title and the info-dialog texts on TitleView, finds MissionNewView, and
 * forwards pause and destroy to it.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.missionNew.MissionNewView;
import com.solrator.mazustock.object.title.TitleView;

@SuppressWarnings("ALL")
public class ActivityMission extends BaseActivity {
    private MissionNewView mMissionView;
    private TitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);
        mTitleView = (TitleView) findViewById(R.id.mission_title_view);
        mTitleView.setTitle(getString(R.string.mission_title));
        mTitleView.setMissionInfo(getString(R.string.mission_msg_title), getString(R.string.mission_msg));

        // MissionNewView receives no data from this activity, only lifecycle calls.
        mMissionView = (MissionNewView) findViewById(R.id.mission_view);

    }

    protected void onPause() {
        super.onPause();
        mMissionView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view's cleanup runs after the activity's own onDestroy, once per destroy.
        mMissionView.onDestroy();
    }
}
