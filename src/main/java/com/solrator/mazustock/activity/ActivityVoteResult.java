/*
 * Shows the result of a vote by handing the ItemVote that the launching intent carried as the
 * serializable extra "item_data" to a VoteResultView, under the shared vote title.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemVote;
import com.solrator.mazustock.object.title.TitleView;
import com.solrator.mazustock.object.vote.result.VoteResultView;

public class ActivityVoteResult extends BaseActivity {
    private TitleView mTitleView;
    private VoteResultView mVoteResultView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vote_result);
        // The cast assumes the sender stored an ItemVote; a missing extra yields null, and an
        // object of another type throws ClassCastException here.
        ItemVote itemVote = (ItemVote)getIntent().getSerializableExtra("item_data");
        this.mTitleView = (TitleView) this.findViewById(R.id.vote_result_titleview);
        this.mTitleView.setTitle(this.getString(R.string.vote_title));
        this.mVoteResultView = (VoteResultView) this.findViewById(R.id.vote_result_resultview);
        this.mVoteResultView.setItemData(itemVote);
    }
}
