/*
 * A RelativeLayout for the investors panel: both constructors create an InitInvestorsView that
 * builds its contents, and setDataItem passes a stock on to it, starting the delayed
 * cached-or-network load.
 */
package com.solrator.mazustock.object.investors;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrator.mazustock.domain.ItemStockData;

public class InvestorsView extends RelativeLayout
{
	/**
	 * The child handler
	 */
	private InitInvestorsView handler;

	public InvestorsView(final Context context)
	{
		super(context);
		init(context);
	}

	public InvestorsView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	/**
	 * Initialize the view.
	 *
	 * @param context
	 */
	private void init(final Context context)
	{
		// Create new
		handler = new InitInvestorsView();
		handler.init(context, InvestorsView.this);
	}

	public void setDataItem(ItemStockData itemSD)
	{
		handler.setDataItem(itemSD);
	}
}
