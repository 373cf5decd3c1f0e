/*
 * Fills the ProgressView from the ClassVariable that InitProgressView passes in, and writes back
 * the container, both images and both rotations for the delayed runnable to show and start.
 * Nothing is visible or moving until that runnable runs.
 */
package com.solrator.mazustock.object.progress;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;

public class LayoutProgressView {
    void setView(InitProgressView.ClassVariable variable){
        variable.mProgressView.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.bg_progress));
        variable.layout = new RelativeLayout(variable.mContext);
        // The container is 129 by 109 dp and centered in the ProgressView, and its two images sit
        // in opposite corners of it.
        int width = Utils.convertDpToPixel(129, variable.mContext);
        int height = Utils.convertDpToPixel(109, variable.mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        variable.mProgressView.addView(variable.layout, layoutParams);
        // Hidden here, so for the first second after init only the background color shows.
        variable.layout.setVisibility(View.GONE);

        variable.iv_b = new ImageView(variable.mContext);
        width = Utils.convertDpToPixel(64, variable.mContext);
        height = Utils.convertDpToPixel(64, variable.mContext);
        // With no rules, the 64 dp image sits at the container's top-left corner.
        RelativeLayout.LayoutParams imageParams1 = new RelativeLayout.LayoutParams(width, height);
        variable.layout.addView(variable.iv_b, imageParams1);
        variable.iv_b.setImageResource(R.mipmap.load_b);
        variable.iv_gi = new ImageView(variable.mContext);
        width = Utils.convertDpToPixel(84, variable.mContext);
        height = Utils.convertDpToPixel(84, variable.mContext);
        RelativeLayout.LayoutParams imageParams2 = new RelativeLayout.LayoutParams(width, height);
        imageParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        variable.layout.addView(variable.iv_gi, imageParams2);
        variable.iv_gi.setImageResource(R.mipmap.load_gi);

        // Turns twice (720 degrees) around the image's own center over 4000 ms, about 180 degrees
        // per second. REVERSE then plays it back, so the direction alternates without end.
        variable.am_b = new RotateAnimation(0, 360*2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        variable.am_b.setDuration(4*1000);
        variable.am_b.setFillAfter(true);
        variable.am_b.setRepeatCount(Animation.INFINITE);
        variable.am_b.setRepeatMode(Animation.REVERSE);
        // setAnimation only attaches the rotation; startNow in InitProgressView starts it.
        variable.iv_b.setAnimation(variable.am_b);
        // Integer arithmetic gives -1440/3 = -480 degrees, so this image turns the other way at
        // 120 degrees per second. The equal 4000 ms duration makes both images reverse at the same
        // moments.
        variable.am_gi = new RotateAnimation(0, -360*4/3, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        variable.am_gi.setDuration(4*1000);
        variable.am_gi.setFillAfter(true);
        variable.am_gi.setRepeatCount(Animation.INFINITE);
        variable.am_gi.setRepeatMode(Animation.REVERSE);
        variable.iv_gi.setAnimation(variable.am_gi);
    }
}
