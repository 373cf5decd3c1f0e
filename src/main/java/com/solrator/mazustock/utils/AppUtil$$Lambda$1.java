/*
 * Alert-dialog click listener that keeps the ItemNotice, Context and AlertDialog given to its
 * factory. On a click it passes them, plus the clicked Dialog, to AppUtil._lambda$goNoticeLink$0.
 * Each factory call makes a new instance, and only lambdaFactory$ is reachable from outside the
 * class.
 */
package com.solrator.mazustock.utils;

import android.app.Dialog;
import android.content.Context;

import com.solrator.mazustock.domain.ItemNotice;
import com.project.util.AlertDialog;

final class AppUtil$$Lambda$1 implements AlertDialog.OnAlertClickListener {
    private final ItemNotice arg$1;
    private final Context arg$2;
    private final AlertDialog arg$3;

    private AppUtil$$Lambda$1(ItemNotice itemNotice, Context context, AlertDialog alertDialog) {
        this.arg$1 = itemNotice;
        this.arg$2 = context;
        this.arg$3 = alertDialog;
    }

    private static AlertDialog.OnAlertClickListener get$Lambda(ItemNotice itemNotice, Context context, AlertDialog alertDialog) {
        return new AppUtil$$Lambda$1(itemNotice, context, alertDialog);
    }

    public static AlertDialog.OnAlertClickListener lambdaFactory$(ItemNotice itemNotice, Context context, AlertDialog alertDialog) {
        return new AppUtil$$Lambda$1(itemNotice, context, alertDialog);
    }

    @Override
    public void onClick(Dialog dialog) {
        AppUtil._lambda$goNoticeLink$0(this.arg$1, this.arg$2, this.arg$3, dialog);
    }
}
