/*
 * Shows a ResearchView under a title bar and lets it refresh each time the screen returns to the
 * front.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.research.ResearchView;
import com.solrator.mazustock.object.title.TitleView;

@SuppressWarnings("ALL")
public class ActivityResearch extends BaseActivity {
    private ResearchView mResearchView;
    private TitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_research);
        mTitleView = (TitleView) findViewById(R.id.research_title_view);
        mTitleView.setTitle(getString(R.string.research_title));

        // Kept in a field so onResume can reach it; onResume always follows onCreate, so the field
        // is set by then.
        mResearchView = (ResearchView) findViewById(R.id.research_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the read marks after a report was opened.
        mResearchView.onResume();
    }
}
