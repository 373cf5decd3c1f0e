/*
 * Screen that shows DutyView with a go-next flag and a URL from its intent. It is titled with the
 * duty_title extra when one is present and a default string otherwise.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.duty.DutyView;
import com.solrator.mazustock.object.title.TitleView;

public class ActivityDuty extends BaseActivity {
    private TitleView mTitleView;
    private DutyView mDutyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duty);

        // go_next defaults to false when absent, and the URL is null when absent.
        boolean goNext = getIntent().getBooleanExtra("go_next", false);
        String title = getIntent().getStringExtra("duty_title");
        String url = getIntent().getStringExtra("duty_url");
        mTitleView = findViewById(R.id.duty_title);
        mTitleView.setTitle(getString(R.string.duty_title));

        // The default title is set first and is overwritten only by a non-null, non-empty extra.
        if (title != null && !title.isEmpty()) {
            mTitleView.setTitle(title);
        }

        mDutyView = findViewById(R.id.duty_view);
        mDutyView.setGoNext(goNext, url);
    }

    /**
     * Pause and resume are forwarded so that the view can pause and resume its own work.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mDutyView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDutyView.onResume();
    }
}
