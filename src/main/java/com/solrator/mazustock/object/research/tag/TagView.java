/*
 * A tag view whose two constructors each create an InitTagView and run it at once, so colors and
 * research items are applied as the view is built.
 */
package com.solrator.mazustock.object.research.tag;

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


}
