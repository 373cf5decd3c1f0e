/*
 * Builds the controller's child views in code and stores them in the shared ControllerViewVariable
 * for InitControllerView to use. setView adds a title bar, then a bottom panel holding a hidden
 * time row and the pause button, then a volume button, then a centred volume panel. Sizes differ
 * when SetResolution.isPad is true. Later children of a RelativeLayout draw above earlier ones, so
 * the volume panel, added last, sits on top.
 */
package com.solrator.mazustock.object.player.controller;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.player.controller.InitControllerView.ControllerViewVariable;
import com.solrator.mazustock.object.player.controller.title.PlayerTitleView;
import com.solrator.mazustock.object.player.controller.volume.UiVolume;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutControllerView {

	/**
	 * These four calls assign every view field that InitControllerView dereferences: title, both
	 * times, seek bar, pause button, volume button, volume panel and slider.
	 */
	void setView(ControllerViewVariable variable) {
		setTitleView(variable);
		setBottonLayout(variable);
		setVolumeButton(variable);
		setUiVolume(variable);
	}

	private void setBottonLayout(ControllerViewVariable variable) {

		RelativeLayout mBottonLayout;
		LayoutParams mBottonLayoutParam;
		mBottonLayout = new RelativeLayout(variable.mContext);
		// An 88 dp panel pinned to the bottom of the controller; everything else in this method is
		// added inside it.
		mBottonLayoutParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(88,
                        variable.mContext));
		mBottonLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		variable.mControllerView.addView(mBottonLayout, mBottonLayoutParam);

		mBottonLayout.setBackgroundResource(R.mipmap.pad_img_player_bg);

		RelativeLayout mControlBarParentLayout;
		mControlBarParentLayout = new RelativeLayout(variable.mContext);
		// A 38 dp control bar at the bottom of the panel. Its id is set here so the time row can
		// be placed above it.
		LayoutParams mControlBarParentLayoutParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(38,
                        variable.mContext));
		mControlBarParentLayoutParam
				.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mControlBarParentLayout.setId(R.id.player_baseId);
		mBottonLayout.addView(mControlBarParentLayout,
				mControlBarParentLayoutParam);

		RelativeLayout mTimeBarLayout;
		mTimeBarLayout = new RelativeLayout(variable.mContext);
		LayoutParams viewParamTime_parent = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		viewParamTime_parent
				.addRule(RelativeLayout.ABOVE, mControlBarParentLayout.getId());
		mBottonLayout.addView(mTimeBarLayout, viewParamTime_parent);
		// The time row starts GONE, so the elapsed time, total time and seek bar are built and
		// written to but not shown.
		mTimeBarLayout.setVisibility(View.GONE);

		variable.playTime = new TextView(variable.mContext);
		LayoutParams paramPlayTime = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Margins and padding use raw numbers, unlike the sizes passed through
		// Utils.convertDpToPixel.
		paramPlayTime.setMargins(20, 0, 0, 0);
		mTimeBarLayout.addView(variable.playTime, paramPlayTime);
		variable.playTime.setPadding(10, 0, 10, 0);
		// This id is what lets the seek bar be placed to its right.
		variable.playTime.setId(R.id.player_baseId_1);
		variable.playTime.setTextColor(Color.WHITE);
		if (SetResolution.isPad(variable.mContext)) {
			variable.playTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		} else {
			variable.playTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		// Stays at zero until setSeekBarPosition writes the elapsed time.
		variable.playTime.setText("00:00:00");

		// 總時間
		variable.totleTime = new TextView(variable.mContext);
		LayoutParams paramTotle = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		paramTotle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramTotle.setMargins(0, 0, 20, 0);
		mTimeBarLayout.addView(variable.totleTime, paramTotle);
		variable.totleTime.setPadding(10, 0, 10, 0);
		variable.totleTime.setId(R.id.player_baseId_2);
		variable.totleTime.setTextColor(Color.WHITE);

		if (SetResolution.isPad(variable.mContext)) {
			variable.totleTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		} else {
			variable.totleTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}

		// Stays at this value until setTotleTime is called.
		variable.totleTime.setText("00:00:00");

		// time
		View mTimeBar = View.inflate(variable.mContext,
				R.layout.view_player_seekbar, null);
		// The height is a fixed 80. The width fills the gap between the elapsed and total time,
		// which works only because both ids were set above.
		LayoutParams viewParamTime = new LayoutParams(LayoutParams.MATCH_PARENT,
				80);
		viewParamTime.addRule(RelativeLayout.LEFT_OF, variable.totleTime.getId());
		viewParamTime.addRule(RelativeLayout.RIGHT_OF, variable.playTime.getId());
		viewParamTime.setMargins(13, 0, 13, 0);
		mTimeBarLayout.addView(mTimeBar, viewParamTime);
		// The SeekBar is looked up by id inside the inflated layout; InitControllerView later sets
		// its max, listener and progress.
		variable.seekBar = (SeekBar) mTimeBar.findViewById(R.id.seekber);

		LinearLayout mPauseLayout;
		mPauseLayout = new LinearLayout(variable.mContext);
		LayoutParams layoutPauseLayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centred in the control bar; its id anchors the right-hand row.
		layoutPauseLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		mPauseLayout.setId(R.id.player_baseId_3);
		mControlBarParentLayout.addView(mPauseLayout, layoutPauseLayout);

		variable.mPauseButton = new Button(variable.mContext);
		LinearLayout.LayoutParams layoutParamspause;
		// On a pad the button is 38 by 38 dp with side margins of 60; otherwise it is 26 by 24 dp
		// with margins of 30.
		if (SetResolution.isPad(variable.mContext)) {
			layoutParamspause = new LinearLayout.LayoutParams(
                    Utils.convertDpToPixel(38, variable.mContext),
                    Utils.convertDpToPixel(38, variable.mContext));
			layoutParamspause.setMargins(60, 0, 60, 0);
		} else {
			layoutParamspause = new LinearLayout.LayoutParams(
                    Utils.convertDpToPixel(26, variable.mContext),
                    Utils.convertDpToPixel(24, variable.mContext));
			layoutParamspause.setMargins(30, 0, 30, 0);
		}
		mPauseLayout.addView(variable.mPauseButton, layoutParamspause);
		variable.mPauseButton.setBackgroundResource(R.mipmap.pad_btn_stop_n);

		// An empty horizontal row that fills the space to the right of the pause button, with
		// right and centre gravity.
		LinearLayout rightLayout = new LinearLayout(variable.mContext);
		LayoutParams rightLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rightLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightLayoutParams.addRule(RelativeLayout.RIGHT_OF,
				mPauseLayout.getId());
		rightLayout.setGravity(Gravity.RIGHT | Gravity.CENTER);
		mControlBarParentLayout.addView(rightLayout, rightLayoutParams);

	}

	private void setVolumeButton(ControllerViewVariable variable) {
		variable.mVolumeButton = new Button(variable.mContext);

		LayoutParams layoutVolumeparams;

		if (SetResolution.isPad(variable.mContext)) {
			layoutVolumeparams = new RelativeLayout.LayoutParams(
                    Utils.convertDpToPixel(52, variable.mContext),
                    Utils.convertDpToPixel(48, variable.mContext));
		} else {
			layoutVolumeparams = new RelativeLayout.LayoutParams(
                    Utils.convertDpToPixel(26, variable.mContext),
                    Utils.convertDpToPixel(24, variable.mContext));
		}
		// Anchored to the right edge and vertically centred in the whole controller, not in the
		// bottom panel.
		layoutVolumeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutVolumeparams.addRule(RelativeLayout.CENTER_VERTICAL);
		variable.mControllerView.addView(variable.mVolumeButton,
				layoutVolumeparams);
		variable.mVolumeButton
				.setBackgroundResource(R.mipmap.pad_btn_volume_loud);
	}

	private void setUiVolume(ControllerViewVariable variable) {

		variable.layoutVolume = new LinearLayout(variable.mContext);
		LayoutParams layoutParams_Mute;

		// A square panel, 270 dp on pads and 180 dp otherwise, centred in the controller and
		// hidden until showVolumLayout makes it visible.
		if (SetResolution.isPad(variable.mContext)) {
			layoutParams_Mute = new RelativeLayout.LayoutParams(
                    Utils.convertDpToPixel(270, variable.mContext),
                    Utils.convertDpToPixel(270, variable.mContext));
		} else {
			layoutParams_Mute = new RelativeLayout.LayoutParams(
                    Utils.convertDpToPixel(180, variable.mContext),
                    Utils.convertDpToPixel(180, variable.mContext));
		}
		layoutParams_Mute.addRule(RelativeLayout.CENTER_IN_PARENT);
		variable.layoutVolume.setGravity(Gravity.CENTER);
		variable.mControllerView.addView(variable.layoutVolume,
				layoutParams_Mute);
		// Stacked vertically: the loud icon on top, the UiVolume slider in the middle, and the
		// mute icon at the bottom.
		variable.layoutVolume.setOrientation(LinearLayout.VERTICAL);
		variable.layoutVolume
				.setBackgroundResource(R.mipmap.pad_btn_volume_bg);
		variable.layoutVolume.setVisibility(View.GONE);

		View loudButton = new View(variable.mContext);

		LinearLayout.LayoutParams layoutVolumeparams_p = null;
		if (SetResolution.isPad(variable.mContext)) {
			layoutVolumeparams_p = new LinearLayout.LayoutParams(
                    Utils.convertDpToPixel(52, variable.mContext),
                    Utils.convertDpToPixel(48, variable.mContext));
		} else {
			layoutVolumeparams_p = new LinearLayout.LayoutParams(
                    Utils.convertDpToPixel(26, variable.mContext),
                    Utils.convertDpToPixel(24, variable.mContext));
		}
		variable.layoutVolume.addView(loudButton, layoutVolumeparams_p);
		loudButton.setBackgroundResource(R.mipmap.pad_btn_volume_loud);

		variable.mUiVolume = new UiVolume(variable.mContext);
		LayoutParams layoutuVolumeparams_p = null;
		if (SetResolution.isPad(variable.mContext)) {
			// The slider keeps its own height; only its width follows the pad or phone size.
			layoutuVolumeparams_p = new LayoutParams(
                    Utils.convertDpToPixel(52, variable.mContext),
                    LayoutParams.WRAP_CONTENT);
		} else {
			layoutuVolumeparams_p = new LayoutParams(
                    Utils.convertDpToPixel(26, variable.mContext),
                    LayoutParams.WRAP_CONTENT);
		}
		variable.layoutVolume.addView(variable.mUiVolume, layoutuVolumeparams_p);
		View muteButton = new View(variable.mContext);

		LinearLayout.LayoutParams layoutVolumeparams_mute = null;
		if (SetResolution.isPad(variable.mContext)) {
			layoutVolumeparams_mute = new LinearLayout.LayoutParams(
                    Utils.convertDpToPixel(52, variable.mContext),
                    Utils.convertDpToPixel(48, variable.mContext));
		} else {
			layoutVolumeparams_mute = new LinearLayout.LayoutParams(
                    Utils.convertDpToPixel(26, variable.mContext),
                    Utils.convertDpToPixel(24, variable.mContext));
		}
		variable.layoutVolume.addView(muteButton, layoutVolumeparams_mute);
		muteButton.setBackgroundResource(R.mipmap.pad_btn_volume_mute);

	}

	private void setTitleView(ControllerViewVariable variable) {
		variable.mPlayerTitleView = new PlayerTitleView(variable.mContext);

		LayoutParams mPlayerTitleViewLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(48,
                        variable.mContext));

		variable.mPlayerTitleView.setLayoutParams(mPlayerTitleViewLayoutParams);

		// addView without params keeps the 48 dp params set above. With no position rules, the
		// title sits at the top-left of the controller.
		variable.mControllerView.addView(variable.mPlayerTitleView);
	}

}
