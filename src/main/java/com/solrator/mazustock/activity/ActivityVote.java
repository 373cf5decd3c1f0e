/*
 * Displays the vote list layout under a title bar set to the vote title string; onCreate does
 * nothing beyond inflating that layout and setting the title.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.TitleView;

public class ActivityVote extends BaseActivity {
    private TitleView mTitleView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vote);
        this.mTitleView = (TitleView) this.findViewById(R.id.vote_list_titleview);
        this.mTitleView.setTitle(this.getString(R.string.vote_title));
    }
}
