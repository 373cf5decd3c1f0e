/*
 * AnimTagView subclass whose two constructors both create an InitTagView. That handler styles this
 * view and loads the stock item tags at construction, whether the view is built in code or from
 * XML.
 */
package com.solrator.mazustock.object.stock.tag;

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
