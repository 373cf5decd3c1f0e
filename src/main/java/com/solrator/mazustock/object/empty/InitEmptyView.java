/*
 * Keeps the empty-state view's shared state and builds it. init fills a ClassVariable and passes
 * it to LayoutEmptyView, which creates the TextView stored in text.
 */
package com.solrator.mazustock.object.empty;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.project.util.resolution.SetResolution;

public class InitEmptyView {

    class ClassVariable {
        Context mContext;
        EmptyView mEmptyView;
        SharedPreferences mPrefs;
        TextView text;
    }

    private ClassVariable variable;
    private LayoutEmptyView layout;

    void init(Context mContext, EmptyView mEmptyView) {
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mEmptyView = mEmptyView;
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, Activity.MODE_PRIVATE);

        layout = new LayoutEmptyView();
        layout.setView(variable);
    }

    /**
     * Depends on init having run, since text only exists after setView has created it.
     */
    void setText(String s) { variable.text.setText(s);}
}
