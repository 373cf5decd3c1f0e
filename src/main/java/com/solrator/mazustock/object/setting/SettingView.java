/*
 * A RelativeLayout for the settings screen; both constructors hand it to a new InitSettingView,
 * which builds its children and their behaviour.
 */
package com.solrator.mazustock.object.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SettingView extends RelativeLayout {

    //init Layout
    private InitSettingView handler;


    public SettingView(Context context) {
        super(context);
        init(context);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from either constructor, so an instance built in code or from XML gets the same views
     * and listeners.
     */
    private void init(Context mContext) {
        handler = new InitSettingView();
        handler.init(mContext, this);
    }

}
