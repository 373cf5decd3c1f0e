/*
 * Builds the children of the native player view and stores each in the shared PlayerVariable so
 * InitPlayerView's listeners can reach them. Every child is sized MATCH_PARENT, so they stack over
 * the whole view.
 */
package com.solrator.mazustock.object.player.na;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.player.controller.ControllerView;
import com.solrator.mazustock.object.player.controller.view.VolumeTouchView;
import com.project.object.player.NativeVideoPlayer;

public class LayoutPlayerView {
    /**
     * Children are added in this order, and a RelativeLayout draws later children on top: the
     * video surface at the bottom, then the volume-touch layer, the controller, and the loading
     * overlay uppermost.
     */
    void setView(InitPlayerView.PlayerVariable variable) {
        variable.mVideoPlayer = new NativeVideoPlayer(variable.mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        variable.mPlayerView.addView(variable.mVideoPlayer, params);

        setVolumeTouchView(variable);
        setControllerView(variable);
        setLoadingView(variable);
    }

    private void setVolumeTouchView(InitPlayerView.PlayerVariable variable) {
        variable.mVolumeTouchView = new VolumeTouchView(variable.mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        variable.mPlayerView.addView(variable.mVolumeTouchView, params);
    }

    private void setLoadingView(InitPlayerView.PlayerVariable variable) {
        // Inflated with a null parent and then added, so the params given here apply; mProgressBar
        // is looked up by the id pregress inside that inflated layout.
        View view = View.inflate(variable.mContext, R.layout.view_player_progress, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        variable.mPlayerView.addView(view, params);
        variable.mProgressBar = (ProgressBar) view.findViewById(R.id.pregress);
    }

    private void setControllerView(InitPlayerView.PlayerVariable variable) {
        variable.mControllerView = new ControllerView(variable.mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        variable.mPlayerView.addView(variable.mControllerView, params);
    }
}
