/*
 * A LinearLayout that hands all its setup to an InitMemberView created in either constructor, and
 * forwards onActivityResult and checkPermission to it. The host must call those two methods on
 * this view for them to reach that handler.
 */
package com.solrator.mazustock.object.member_new;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MemberView extends LinearLayout {

    private InitMemberView handler;

    public MemberView(Context mContext) {
        super(mContext);
        init(mContext);
    }

    public MemberView(Context mContext, AttributeSet attributeSet) {
        super(mContext, attributeSet);
        init(mContext);
    }

    private void init(Context mContext) {
        handler = new InitMemberView();
        handler.init(mContext, this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handler.onActivityResult(requestCode, resultCode, data);
    }

    public void checkPermission() {
        handler.checkPermission();
    }
}
