/*
 * Creates the views and animation for the loading overlay and stores them in the shared
 * InitProgressView.ClassVariable, so the caller's delayed runnable can show them later.
 */
package com.solrator.mazustock.object.login_new.progress;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.resolution.SetResolution;

public class LayoutProgressView {

    void setView(InitProgressView.ClassVariable variable) {

        variable.mProgressView.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.bg_progress));
        variable.layout = new RelativeLayout(variable.mContext);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);

        variable.mProgressView.addView(variable.layout, lp2);
        variable.layout.setVisibility(View.GONE);

        // IMG B
        variable.iv_b = new ImageView(variable.mContext);
        // The square side is RateX scaled from 960, so RateX 0.5 gives 480 by 480 px; a missing
        // RateX reads as 0.
        RelativeLayout.LayoutParams imageLP = new RelativeLayout.LayoutParams(
                (int)(variable.mPrefs.getFloat(SetResolution.RateX,0)*960),
                (int)(variable.mPrefs.getFloat(SetResolution.RateX,0)*960));
        variable.layout.addView(variable.iv_b , imageLP);
        variable.iv_b.setImageResource(R.mipmap.loading_screen);

        int iv_b_h = (int)(variable.mPrefs.getFloat(SetResolution.RateX,0)*960);
        //演示透明动画
        AlphaAnimation alp = new AlphaAnimation(0.0f, 1.0f);
        alp.setDuration(2000);
        //演示平移动画
        TranslateAnimation tal = new TranslateAnimation(0.0f, 0.0f, -iv_b_h , 0.0f);
        tal.setDuration(2000);
        // false lets each child keep its own interpolator; both children last 2000 ms, so the fade
        // and the slide run together.
        variable.am_b = new AnimationSet(false);
        variable.am_b.addAnimation(alp);
        variable.am_b.addAnimation(tal);

    }



}
