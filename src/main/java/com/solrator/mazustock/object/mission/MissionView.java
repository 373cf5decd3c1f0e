/*
 * Custom RelativeLayout whose two constructors each create an InitMissionView and hand it this
 * view to fill, then forward onPause and onDestroy to that same instance.
 */
package com.solrator.mazustock.object.mission;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MissionView extends RelativeLayout {

	private InitMissionView handler;

	public MissionView(Context context) {
		super(context);
		init(context);
	}

	public MissionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {

		handler = new InitMissionView();
		handler.init(context, this);
	}

	public void onPause() {
		handler.onPause();
	}

	public void onDestroy() {
		handler.onDestroy();
	}
}
