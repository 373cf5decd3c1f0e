/*
 * Gathers what a TagView needs and hands it to LayoutTagView for styling. init stores the context,
 * the view, the research_item labels and the UserData preferences in a ClassVariable, then calls
 * setView once.
 */
package com.solrator.mazustock.object.research.tag;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrator.mazustock.R;
import com.project.util.resolution.SetResolution;

public class InitTagView {

    class ClassVariable {
        Context mContext;
        SharedPreferences mPrefs;
        TagView mTagView;
        String[] items;
    }

    private LayoutTagView layout;
    private ClassVariable variable;

    void init(Context mContext, TagView mTagView){
        variable = new ClassVariable();
        variable.mContext = mContext;
        variable.mTagView = mTagView;
        // These strings become the tag labels.
        variable.items = variable.mContext.getResources().getStringArray(R.array.research_item);
        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData,0);

        layout = new LayoutTagView();
        layout.setView(variable);

    }
}
