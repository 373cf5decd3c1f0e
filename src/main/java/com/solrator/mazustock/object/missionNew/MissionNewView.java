/*
 * A custom RelativeLayout that hands itself to a new InitMissionNewView when it is constructed, so
 * the mission screen is built whether the view is created in code or inflated from XML.
 */
package com.solrator.mazustock.object.missionNew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MissionNewView extends RelativeLayout {
    private InitMissionNewView handler;
    public MissionNewView(Context context) {
        super(context);
        init(context);
    }

    public MissionNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitMissionNewView();
        handler.init(context, this);
    }

    public void onPause() {

    }

    public void onDestroy() {

    }

}
