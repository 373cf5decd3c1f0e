/*
 * Sets the push layout and the title bar's text; everything else on this screen is done by the
 * views in that layout.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.TitleView;

@SuppressWarnings("ALL")
public class ActivityPush extends BaseActivity {
    private TitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The PushView in the layout puts its tab fragments into this activity.
        setContentView(R.layout.activity_push);
        // The title is set right after setContentView, as the view exists only from then on.
        mTitleView = (TitleView) findViewById(R.id.push_title_view);
        mTitleView.setTitle(getString(R.string.push_title));
    }
}
