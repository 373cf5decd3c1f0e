/*
 * Sizes the stock drop-down from the saved resolution rate, inflates its list layout and stores
 * the ListView in the caller's holder.
 */
package com.solrator.mazustock.object.pop.stock;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import com.solrator.mazustock.R;
import com.project.util.resolution.SetResolution;

public class LayoutStockList
{

	void setView(InitStockList.ClassVariable variable)
	{

		// A zero width selects 738 times the saved RateX, so a rate of 0.5 gives 369 pixels.
		// Height is always 400 times the rate, and a missing rate gives 0.
		if(variable.intWidth == 0)
			variable.mPopStockList.setWidth((int) (738 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		else
			variable.mPopStockList.setWidth(variable.intWidth);

		variable.mPopStockList.setHeight((int) (400 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
		variable.mPopStockList.setOutsideTouchable(false);
		variable.mPopStockList.setBackgroundDrawable(new BitmapDrawable());
		View contentView = View.inflate(variable.mContext, R.layout.pop_stock_list, null);
		variable.mPopStockList.setContentView(contentView);
		variable.mListView = (ListView) contentView.findViewById(R.id.pop_stock_listview);

	}

}
