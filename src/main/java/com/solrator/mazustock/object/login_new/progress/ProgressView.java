/*
 * Loading overlay container: each constructor hands this RelativeLayout to a new InitProgressView,
 * which fills it with a hidden image that fades and slides in after one second.
 */
package com.solrator.mazustock.object.login_new.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ProgressView extends RelativeLayout {

    private InitProgressView handler;

    /** INIT **/
    public ProgressView(Context context) {
        super(context);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        handler = new InitProgressView();
        handler.init(context , this);

    }
    /** INIT END **/


}
