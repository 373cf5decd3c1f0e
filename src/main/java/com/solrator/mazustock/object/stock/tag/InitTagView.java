/*
 * Prepares a TagView. init collects the context, the stock_item string array and the resolution
 * preferences into a ClassVariable holder, then passes the holder to LayoutTagView, which styles
 * the view and installs the items.
 */
package com.solrator.mazustock.object.stock.tag;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrator.mazustock.R;
import com.project.util.resolution.SetResolution;

public class InitTagView {

    class ClassVariable {

        Context mContext;
        SharedPreferences mPrefs;

        String[] items;
        TagView mTagView;

    }

    private ClassVariable variable;

    private LayoutTagView layout;

    void init(Context mContext, TagView mTagView) {

        variable = new ClassVariable();

        variable.mContext = mContext;
        variable.mTagView = mTagView;
        // The tag entries come from resources, so their order and count follow that array.
        variable.items = variable.mContext.getResources().getStringArray(R.array.stock_item);
        variable.mPrefs = variable.mContext.getSharedPreferences(
                SetResolution.UserData, Context.MODE_PRIVATE);

        layout = new LayoutTagView();
        layout.setView(variable);

    }

}
