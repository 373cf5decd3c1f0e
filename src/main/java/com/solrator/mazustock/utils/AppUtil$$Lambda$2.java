/*
 * Alert-dialog click listener that keeps the AlertDialog passed to lambdaFactory$. On a click it
 * forwards that AlertDialog and the clicked Dialog to AppUtil._lambda$goNoticeLink$1. A new
 * instance is made per factory call.
 */
package com.solrator.mazustock.utils;

import android.app.Dialog;

import com.project.util.AlertDialog;

final class AppUtil$$Lambda$2 implements AlertDialog.OnAlertClickListener {
    private final AlertDialog arg$1;

    private AppUtil$$Lambda$2(AlertDialog alertDialog) {
        this.arg$1 = alertDialog;
    }

    private static AlertDialog.OnAlertClickListener get$Lambda(AlertDialog alertDialog) {
        return new AppUtil$$Lambda$2(alertDialog);
    }

    public static AlertDialog.OnAlertClickListener lambdaFactory$(AlertDialog alertDialog) {
        return new AppUtil$$Lambda$2(alertDialog);
    }

    @Override
    public void onClick(Dialog dialog) {
        AppUtil._lambda$goNoticeLink$1(this.arg$1, dialog);
    }
}
