/*
 * Routes live stock data to grid cells by symbol. setStockNo turns a comma-separated symbol list
 * into cells. Each price method looks the incoming symbol up in index, takes that grid child's
 * wrapper and hands the data to the TrendItemView inside it. Updates for symbols that were never
 * added are dropped silently.
 */
package com.solrator.mazustock.object.realTime.list.trend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.object.realTime.list.trend.item.TrendItemView;

import java.util.List;

public class TrendView extends LayoutHolder {

    /**
     * Holds only the latest split list; cells from earlier calls stay in the grid and in index.
     */
    private String[] stockNos;

    public TrendView(Context context) {
        super(context);
    }

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cells are added in list order after the existing cells, so each index value equals the
     * cell's child index in mGridView.
     */
    public void setStockNo(String stockNo) {
        // An empty string still splits into one empty symbol, so one cell keyed by "" is added.
        stockNos = stockNo.split(",");
        // Starting at the current child count lets repeated calls append: with 4 existing cells,
        // "A,B" gives positions 4 and 5.
        int base = mGridView.getChildCount();

        for (int i = 0; i < stockNos.length; i++) {
            mGridView.addView(setItemView(base + i, stockNos[i]));
        }
    }
    
    public void setPriceContent(ItemPriceContent priceContent) {
        if (index.containsKey(priceContent.symbol)) {
            RelativeLayout relativeLayout = (RelativeLayout) mGridView.getChildAt(index.get(priceContent.symbol));
            // Child 0 is the TrendItemView, the only view setItemView puts in each wrapper.
            TrendItemView itemView = (TrendItemView) relativeLayout.getChildAt(0);
            itemView.setPriceContent(priceContent);
        }
    }

    public void setPriceKbar(List<ItemPriceKbar> priceKbarList) {
        if (priceKbarList == null || priceKbarList.size() == 0) {
            return;
        }
        // The whole list is routed by its first entry's symbol, so all bars go to that one cell.
        if (index.containsKey(priceKbarList.get(0).symbol)) {
            RelativeLayout relativeLayout = (RelativeLayout) mGridView.getChildAt(index.get(priceKbarList.get(0).symbol));
            TrendItemView itemView = (TrendItemView) relativeLayout.getChildAt(0);
            itemView.setPriceKbar(priceKbarList);
        }
    }

    public void setPriceKbar(ItemPriceKbar priceKbar) {
        if (index.containsKey(priceKbar.symbol)) {
            RelativeLayout relativeLayout = (RelativeLayout) mGridView.getChildAt(index.get(priceKbar.symbol));
            TrendItemView itemView = (TrendItemView) relativeLayout.getChildAt(0);
            itemView.setPriceKbar(priceKbar);
        }
    }
}
