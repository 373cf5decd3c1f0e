/*
 * Builds entrance animations that fade a view in from transparent while it slides into place from
 * above, below or the right. Each method returns a fresh AnimationSet for the caller to start.
 */
package com.solrator.mazustock.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimUtil {

    /**
     * Slides in from one full viewHeight above its final place: a negative Y start, e.g. -300 for
     * 300 px. It fades in over the same 1000 ms.
     */
    public static AnimationSet AnimUpShow(int viewHeight){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(1000);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f,0.0f,-1*viewHeight, 0.0f);
        translateAnimation.setDuration(1000);

        // false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(alphaAnimation);
        animation.addAnimation(translateAnimation);

        return animation;
    }

    /**
     * Same as AnimUpShow but slides up from viewHeight below its final place.
     */
    public static AnimationSet AnimDonwShow(int viewHeight){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);//漸層動畫轉換設置的初始值變化值
        alphaAnimation.setDuration(1000);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f,viewHeight, 0.0f);
        translateAnimation.setDuration(1000);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(alphaAnimation);
        animation.addAnimation(translateAnimation);

        return animation;
    }

    /**
     * Both parts wait 1000 ms, then the view fades in and slides from viewWidth to the right over
     * 250 ms. The whole run takes 1250 ms.
     */
    public static Animation AnimRightShow(int viewWidth){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);//漸層動畫轉換設置的初始值變化值
        alphaAnimation.setStartOffset(1000);
        alphaAnimation.setDuration(250);
        TranslateAnimation translateAnimation = new TranslateAnimation(viewWidth, 0.0f,0.0f, 0.0f);
        translateAnimation.setStartOffset(1000);
        translateAnimation.setDuration(250);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(alphaAnimation);
        animation.addAnimation(translateAnimation);

        return animation;
    }

}
