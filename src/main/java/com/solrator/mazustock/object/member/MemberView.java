/*
 * LinearLayout that shows the member page. Each constructor creates an InitMemberView that builds
 * the content, and the two public methods forward activity results and permission checks to it.
 */
package com.solrator.mazustock.object.member;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MemberView extends LinearLayout {

    private InitMemberView handler;

    public MemberView(Context context) {
        super(context);
        init(context);
    }

    public MemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context mContext) {
        handler = new InitMemberView();
        handler.init(mContext, this);
    }

    /**
     * A view does not receive activity results on its own, so the host must pass them in here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handler.onActivityResult(requestCode, resultCode, data);
    }

    public void checkPermission() {
        handler.checkPermission();
    }

}
