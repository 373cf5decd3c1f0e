/*
 * Custom RelativeLayout for the player controls that hands every call to one InitControllerView,
 * which builds the child views and holds all of the state. Both constructors run init, so the
 * delegate and its views exist before any public method can be called.
 */
package com.solrator.mazustock.object.player.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

public class ControllerView extends RelativeLayout {

    /**
     * Created by either constructor through init; every public method below dereferences it.
     */
    private InitControllerView handler;

    public ControllerView(Context context) {
        super(context);
        init(context);
    }

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        handler = new InitControllerView();
        handler.init(this, context);
    }

    public void setTotleTime(String time) {
        handler.setTotleTime(time);
    }

    public void setPauseButtonListener(View.OnClickListener l) {
        handler.setPauseButtonListener(l);
    }

    public void onMove() {
        handler.onMove();
    }

    public void setSeekBarMax(int maxDuration, SeekBar.OnSeekBarChangeListener changeListener) {
        handler.setSeekBarMax(maxDuration, changeListener);
    }

    public void setSeekBarPosition(int position) {
        handler.setSeekBarPosition(position);
    }

    public void setViewOnTouch() {
        handler.setViewOnTouch();
    }

    public void onPause() {
        handler.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate returns true only when it moved the volume by one step. Other keys, such as
        // volume down at zero, fall through to the default RelativeLayout handling.
        return handler.onKeyDown(keyCode) || super.onKeyDown(keyCode, event);
    }

    public void onResume() {
        handler.onResume();
    }

    public void setItemMediaList(String getname) {
        handler.setItemMediaList(getname);
    }

    public void timeStop() {
        handler.timeStop();
    }

    public void timeStart() {
        handler.timeStart();
    }

    public void setGONE() {
        handler.setGONE();
    }

    public boolean isShowVolum() {
        return handler.isShowVolum();
    }

    public void showVolumLayout(int visibility) {
        handler.showVolumLayout(visibility);
    }

    public void setVolume(int volume, boolean isPlayer) {
        handler.setVolume(volume, isPlayer);
    }

}
