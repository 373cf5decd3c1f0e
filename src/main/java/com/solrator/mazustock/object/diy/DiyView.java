/*
 * A view that keeps InitDiyView's two constructors, one taking a context only and one also taking
 * XML attributes.
 */
package com.solrator.mazustock.object.diy;

import android.content.Context;
import android.util.AttributeSet;

public class DiyView extends InitDiyView {

    public DiyView(Context context) {
        super(context);
    }

    public DiyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
