/*
 * Shows one vote's content by handing the "vote_id" string extra from the launching intent to a
 * VoteContentView, under a title bar labelled with the vote title.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.object.vote.content.VoteContentView;

public class ActivityVoteContent extends BaseActivity {
    private VoteContentView mVoteContentView;
    private TitleView mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vote_content);
        // Null when the intent carries no "vote_id" extra, and that null is passed on to setVoteId
        // unchecked.
        String vote_id = this.getIntent().getStringExtra("vote_id");

        this.mTitleView = (TitleView) this.findViewById(R.id.vote_content_titleview);
        this.mTitleView.setTitle(this.getString(R.string.vote_title));
        this.mVoteContentView = (VoteContentView) this.findViewById(R.id.vote_content_voteview);
        this.mVoteContentView.setVoteId(vote_id);
    }
}
