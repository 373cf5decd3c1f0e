/*
 * AnimTagView in which both constructors create an InitTagView that styles the view, wires
 * selection and loads categories; listener registration is forwarded to that helper.
 */
package com.solrator.mazustock.object.video.tag;

import android.content.Context;
import android.util.AttributeSet;

import com.project.object.tag.AnimTagView;

public class TagView extends AnimTagView {
    private InitTagView handler;

    public TagView(final Context context) {
        super(context);
        init(context);
    }

    public TagView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitTagView();
        handler.init(context, this);
    }

    public void setOnItemCategoryListener(InitTagView.OnItemCategoryListener itemSelectListener) {
        handler.setOnItemCategoryListener(itemSelectListener);
    }
}
