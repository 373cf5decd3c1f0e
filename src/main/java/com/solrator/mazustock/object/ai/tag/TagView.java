/*
 * Tag view that, from either constructor, creates an InitTagView helper and initialises it with
 * itself, so colours are already applied once construction ends; setItemData passes tag strings
 * through that helper.
 */
package com.solrator.mazustock.object.ai.tag;

import android.content.Context;
import android.util.AttributeSet;

import com.project.object.tag.AnimTagView;

public class TagView extends AnimTagView {

    private InitTagView handler;

    public TagView(Context context) {
        super(context);

        init(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        handler = new InitTagView();
        handler.init(context, this);
    }

    public void setItemData(String[] itemStrings) {
        handler.setItemData(itemStrings);
    }
}
