/*
 * A RelativeLayout whose constructors both pass it and its context to a new InitInfoView, which
 * fills it with the info screen's contents and wires the close button.
 */
package com.solrator.mazustock.object.info;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class InfoView extends RelativeLayout
{
	private InitInfoView handler;
	
	public InfoView(final Context context)
	{
		super(context);
		init(context);
	}
	
	public InfoView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	private void init(final Context context)
	{
		// Create new
		handler = new InitInfoView();
		handler.init(context, InfoView.this);
	}
}
