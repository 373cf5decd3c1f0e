/*
 * Builds a loading indicator inside a ProgressView. init keeps the context and the view in a
 * shared ClassVariable, and LayoutProgressView fills that with a hidden container, two images and
 * their rotations. A runnable posted one second later makes the container visible and starts both
 * animations.
 */
package com.solrator.mazustock.object.progress;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class InitProgressView {

    private ClassVariable variable;
    private LayoutProgressView layout;
    /**
     * Created along with the object, so it posts to the looper of the thread that constructs
     * InitProgressView.
     */
    private Handler handler = new Handler();
    void init(Context mContext, ProgressView mProgressView){
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mProgressView = mProgressView;

        layout = new LayoutProgressView();
        layout.setView(variable);
        // setView has already filled layout, am_b and am_gi, and the runnable reads them when it
        // fires.
        handler.postDelayed(runnable, 1000);
    }
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            variable.layout.setVisibility(View.VISIBLE);
            variable.am_b.startNow();
            variable.am_gi.startNow();
        }
    };
    class ClassVariable {
        Context mContext;
        ProgressView mProgressView;

        RelativeLayout layout;
        ImageView iv_b, iv_gi;

        Animation am_b, am_gi;
    }
}
