/*
 * A view that, through either constructor, creates an InitLoginView and initializes it with this
 * view; gotoPage only forwards its flag to that handler.
 */
package com.solrator.mazustock.object.login_new;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 父頁面控制者
 */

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

    /**
     * Both constructors run this, including the one used for XML inflation.
     */
    private void init(Context context) {
        handler = new InitLoginView();
        handler.init(context, LoginView.this);
    }

    public void gotoPage(boolean b) {
        handler.gotoPage(b);
    }
}
