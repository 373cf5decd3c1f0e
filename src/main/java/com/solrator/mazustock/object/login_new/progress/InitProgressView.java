/*
 * Builds the hidden loading overlay for a ProgressView and reveals it one second later with a
 * fade-and-slide animation. init fills a shared ClassVariable and hands it to LayoutProgressView,
 * which creates the views and the animation. init then posts runnable, which shows the layout and
 * attaches the prepared animation.
 */
package com.solrator.mazustock.object.login_new.progress;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.project.util.resolution.SetResolution;

public class InitProgressView {
    private ClassVariable variable;
    private LayoutProgressView layout;

    private Handler handler = new Handler();
    /**
     * Runs on the handler after the 1000 ms delay, and depends on setView having already filled
     * layout, iv_b and am_b.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            variable.layout.setVisibility(View.VISIBLE);

            variable.iv_b.setAnimation(variable.am_b);
        }
    };

    /** INIT **/
    void init(Context context , ProgressView progressView){
        variable = new ClassVariable();
        variable.mContext = context;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        variable.mProgressView = progressView;
        layout = new LayoutProgressView ();
        layout.setView(variable);

        handler.postDelayed(runnable, 1000);
    }
    /** INIT END **/

    class ClassVariable {

        Context mContext;
        SharedPreferences mPrefs;
        RelativeLayout layout;
        ImageView iv_b;
        AnimationSet am_b;

        ProgressView mProgressView;

    }
}
