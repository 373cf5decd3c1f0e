/*
 * Home screen view with no behaviour of its own; both constructors pass straight through to the
 * InitHomeView superclass.
 */
package com.solrator.mazustock.object.home;

import android.content.Context;
import android.util.AttributeSet;

public class HomeView extends InitHomeView {

    public HomeView(Context context) {
        super(context);
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
