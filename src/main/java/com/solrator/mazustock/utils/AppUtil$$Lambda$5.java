/*
 * Alert-dialog click listener that keeps an AlertDialog, a Context and two strings given to
 * lambdaFactory$. On a click it passes all four, plus the clicked Dialog, to
 * AppUtil._lambda$gotoOrder$4.
 */
package com.solrator.mazustock.utils;

import android.app.Dialog;
import android.content.Context;

import com.project.util.AlertDialog;

final class AppUtil$$Lambda$5 implements AlertDialog.OnAlertClickListener {
    private final AlertDialog arg$1;
    private final Context arg$2;
    private final String arg$3;
    private final String arg$4;

    private AppUtil$$Lambda$5(AlertDialog alertDialog, Context context, String value1, String value2) {
        this.arg$1 = alertDialog;
        this.arg$2 = context;
        this.arg$3 = value1;
        this.arg$4 = value2;
    }

    private static AlertDialog.OnAlertClickListener get$Lambda(AlertDialog alertDialog, Context context, String value1, String value2) {
        return new AppUtil$$Lambda$5(alertDialog, context, value1, value2);
    }

    public static AlertDialog.OnAlertClickListener lambdaFactory$(AlertDialog alertDialog, Context context, String value1, String value2) {
        return new AppUtil$$Lambda$5(alertDialog, context, value1, value2);
    }

    @Override
    public void onClick(Dialog dialog) {
        // The arguments keep constructor order: AlertDialog, Context, then value1 and value2, with
        // the Dialog last. Swapping the two strings would silently pass them in the wrong roles.
        AppUtil._lambda$gotoOrder$4(this.arg$1, this.arg$2, this.arg$3, this.arg$4, dialog);
    }
}
