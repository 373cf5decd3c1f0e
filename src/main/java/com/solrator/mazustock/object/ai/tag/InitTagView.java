/*
 * Sets up a TagView. init gathers the context, the user-data preferences and the view into one
 * ClassVariable, then hands it to LayoutTagView to apply colours. setItemData forwards tag strings
 * to the view, and it needs init to have run first because variable is null until then.
 */
package com.solrator.mazustock.object.ai.tag;

import android.content.Context;
import android.content.SharedPreferences;

import com.project.util.resolution.SetResolution;

public class InitTagView{

    private ClassVariable variable;

    private LayoutTagView layout;

    class ClassVariable {
        Context mContext;
        SharedPreferences mPrefs;

        TagView mTagView;
        ClassVariable() {
        }
    }

    void init(Context mContext, TagView mTagView) {
        this.variable = new ClassVariable();
        this.variable.mContext = mContext;
        this.variable.mTagView = mTagView;
        this.variable.mPrefs = this.variable.mContext.getSharedPreferences(SetResolution.UserData, 0);
        this.layout = new LayoutTagView();
        this.layout.setView(this.variable);
    }

    void setItemData(String[] itemStrings) {
        this.variable.mTagView.setTagItems(itemStrings);
    }
}
