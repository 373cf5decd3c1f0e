/*
 * Gives InitAdvancedView both standard view constructors, so it can be created in code or inflated
 * from XML.
 */
package com.solrator.mazustock.object.diy.advanced;

import android.content.Context;
import android.util.AttributeSet;

public class AdvancedView extends InitAdvancedView {

    public AdvancedView(Context context) {
        super(context);
    }

    public AdvancedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
