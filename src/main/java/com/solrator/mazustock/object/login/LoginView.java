/*
 * A LinearLayout whose two constructors both create an InitLoginView and pass it the context and
 * this view, leaving the building of the content to that handler.
 */
package com.solrator.mazustock.object.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LoginView extends LinearLayout {
    private InitLoginView handler;
    public LoginView(Context context) {
        super(context);
        init(context);
    }


    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        handler=new InitLoginView();
        handler.init(context, this);
    }
}
