/*
 * Provides a LinearLayout whose children and click handling are built by an InitEditView created
 * in each constructor; setOnReloadListener passes the caller's listener through, to be called
 * after a successful keyword request.
 */
package com.solrator.mazustock.object.push.today.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class EditView extends LinearLayout {

    private InitEditView handler;

    public EditView(Context context) {
        super(context);
        init(context);
    }

    public EditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        handler = new InitEditView();
        handler.init(context, this);
    }

    public void setOnReloadListener(InitEditView.OnReloadListener listener) {
        handler.setOnReloadListener(listener);
    }
}
