/*
 * Provides a RelativeLayout that hands its setup and behaviour to an InitTodayView. Both
 * constructors call init, so the view is built the same way whether it is created in code or from
 * XML, and lifecycle, fragment and image-saving calls are forwarded unchanged.
 */
package com.solrator.mazustock.object.push.today;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.solrator.mazustock.fragment.FragmentToday;

public class TodayView extends RelativeLayout {

    private InitTodayView handler;

    public TodayView(Context context) {
        super(context);
        init(context);
    }

    public TodayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitTodayView();
        handler.init(context, this);
    }

    public void onResume() {
        handler.onResume();
    }

    public void onPause() {
        handler.onPause();
    }

    public void setFragment(FragmentToday mFragment) {
        handler.setFragment(mFragment);
    }

    public void saveImage() {
        handler.saveImage();
    }
}
