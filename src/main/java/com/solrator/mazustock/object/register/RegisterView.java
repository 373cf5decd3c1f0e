/*
 * ScrollView for the register page; both constructors create an InitRegisterView and pass this
 * view to it, and that object fills the view with the page and wires its button.
 */
package com.solrator.mazustock.object.register;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**註冊頁面
 */
public class RegisterView extends ScrollView {
    private InitRegisterView handler;

    @SuppressWarnings("unused")
    public RegisterView(Context context) {
        super(context);
        init(context);
    }

    @SuppressWarnings("unused")
    public RegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        handler=new InitRegisterView();
        handler.init(context,this);
    }
}
