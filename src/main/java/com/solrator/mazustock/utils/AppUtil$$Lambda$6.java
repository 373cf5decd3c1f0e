/*
 * Stateless alert-dialog click listener: lambdaFactory$ always returns one shared instance.
 * onClick forwards only the clicked Dialog to AppUtil._lambda$gotoOrder$5.
 */
package com.solrator.mazustock.utils;

import android.app.Dialog;

import com.project.util.AlertDialog;

final class AppUtil$$Lambda$6 implements AlertDialog.OnAlertClickListener {
    private static final AppUtil$$Lambda$6 instance = new AppUtil$$Lambda$6();

    private AppUtil$$Lambda$6() {
    }

    public static AlertDialog.OnAlertClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(Dialog dialog) {
        AppUtil._lambda$gotoOrder$5(dialog);
    }
}
