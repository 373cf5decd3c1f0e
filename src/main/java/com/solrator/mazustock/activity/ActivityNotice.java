/*
 * Shows the notice layout with a title from the notice_title string resource; it holds no other
 * state and forwards no lifecycle events.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.TitleView;

@SuppressWarnings("ALL")
public class ActivityNotice extends BaseActivity {
    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        mTitleView = (TitleView) findViewById(R.id.notice_title);
        mTitleView.setTitle(getString(R.string.notice_title));
    }
}
