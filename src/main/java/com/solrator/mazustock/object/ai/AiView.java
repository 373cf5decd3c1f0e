/*
 * Exposes InitAiView as a concrete view through the code-only and XML-inflation constructors,
 * adding nothing else.
 */
package com.solrator.mazustock.object.ai;

import android.content.Context;
import android.util.AttributeSet;

public class AiView extends InitAiView {

    public AiView(Context context) {
        super(context);
    }

    public AiView(Context context, AttributeSet ats) {
        super(context, ats);
    }

}
