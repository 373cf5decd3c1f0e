/*
 * LinearLayout whose constructors create an InitResearchView and hand it this view to build its
 * content. onResume only forwards to that handler, and a View gets no lifecycle callbacks of its
 * own, so the hosting screen must call onResume itself.
 */
package com.solrator.mazustock.object.research;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResearchView extends LinearLayout {

    private InitResearchView handler;

    @SuppressWarnings("unused")
    public ResearchView(Context context) {
        super(context);
        init(context);
    }

    @SuppressWarnings("unused")
    public ResearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        handler=new InitResearchView();
        handler.init(context,this);

    }

	public void onResume(){
		handler.onResume();
	}

}
