/*
 * Alert-dialog click listener that keeps the Context passed to lambdaFactory$. On a click it
 * forwards that Context and the clicked Dialog to AppUtil._lambda$gotoOrder$2. A new instance is
 * made per factory call.
 */
package com.solrator.mazustock.utils;

import android.app.Dialog;
import android.content.Context;

import com.project.util.AlertDialog;

final class AppUtil$$Lambda$3 implements AlertDialog.OnAlertClickListener {
    private final Context arg$1;

    private AppUtil$$Lambda$3(Context context) {
        this.arg$1 = context;
    }

    private static AlertDialog.OnAlertClickListener get$Lambda(Context context) {
        return new AppUtil$$Lambda$3(context);
    }

    public static AlertDialog.OnAlertClickListener lambdaFactory$(Context context) {
        return new AppUtil$$Lambda$3(context);
    }

    @Override
    public void onClick(Dialog dialog) {
        AppUtil._lambda$gotoOrder$2(this.arg$1, dialog);
    }
}
