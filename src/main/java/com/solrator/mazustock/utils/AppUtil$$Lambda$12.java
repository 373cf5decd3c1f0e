/*
 * Input filter backed by one shared instance: lambdaFactory$ returns the same object every time.
 * filter hands its arguments straight to AppUtil._lambda$static$11 and returns that result.
 */
package com.solrator.mazustock.utils;

import android.text.InputFilter;
import android.text.Spanned;

final class AppUtil$$Lambda$12 implements InputFilter {
    private static final AppUtil$$Lambda$12 instance = new AppUtil$$Lambda$12();

    private AppUtil$$Lambda$12() {
    }

    public static InputFilter lambdaFactory$() {
        return instance;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return AppUtil._lambda$static$11(source, start, end, dest, dstart, dend);
    }
}
