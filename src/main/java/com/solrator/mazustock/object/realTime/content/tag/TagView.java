/*
 * Exposes LayoutHolder's tag row to other packages by overriding the package-private
 * setOnTagSelectedListener as public. The override only forwards to the parent and adds no
 * behaviour.
 */
package com.solrator.mazustock.object.realTime.content.tag;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class TagView extends LayoutHolder {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnTagSelectedListener(OnTagSelectedListener selectedListener) {
        super.setOnTagSelectedListener(selectedListener);
    }
}
