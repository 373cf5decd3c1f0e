/*
 * Lays out one small candlestick cell per stock symbol in a scrolling two-column grid and sends
 * incoming quote and bar updates to the cell for that symbol. setStockNo builds the cells through
 * the inherited setItemView, which records each symbol's grid position in index. Each update
 * method looks up that position, takes the RelativeLayout wrapper at that grid slot, and hands the
 * data to its first child. Updates for symbols that setStockNo has not registered are dropped, so
 * setStockNo must run before any update.
 */
package com.solrator.mazustock.object.realTime.list.kline;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.solrator.mazustock.object.realTime.list.kline.item.KLineItemView;

import java.util.List;

public class KLineView extends LayoutHolder {

    /**
     * Holds only the symbols from the most recent setStockNo call, while index keeps the symbols
     * from every call.
     */
    private String[] stockNos;

    public KLineView(Context context) {
        super(context);
    }

    public KLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds one cell per comma-separated symbol, in input order. A second call appends more cells,
     * and positions continue after the existing cells.
     */
    public void setStockNo(String stockno) {
        this.stockNos = stockno.split(",");
        int base = mGridView.getChildCount();
        for (int i = 0; i < stockNos.length; i++) {
            mGridView.addView(setItemView(base + i, stockNos[i]));
        }
    }

    /**
     * Does nothing if the symbol has no cell; otherwise the cell's asynchronous update applies the
     * quote.
     */
    public void setPriceContent(ItemPriceContent priceContent) {
        if (index.containsKey(priceContent.symbol)) {
            // The casts rely on setItemView wrapping every cell in a RelativeLayout whose child at
            // 0 is a KLineItemView.
            RelativeLayout holder = (RelativeLayout) mGridView.getChildAt(index.get(priceContent.symbol));
            KLineItemView child = (KLineItemView) holder.getChildAt(0);
            child.setPriceContent(priceContent);
        }
    }

    /**
     * The whole list goes to the cell of the first bar's symbol, and the symbols of the other bars
     * are never checked.
     */
    public void setPriceKbar(List<ItemPriceKbar> itemPriceKbars) {
        if (itemPriceKbars == null || itemPriceKbars.size() == 0) {
            return;
        }
        if (index.containsKey(itemPriceKbars.get(0).symbol)) {
            RelativeLayout holder = (RelativeLayout) mGridView.getChildAt(index.get(itemPriceKbars.get(0).symbol));
            KLineItemView child = (KLineItemView) holder.getChildAt(0);
            child.setPriceKbar(itemPriceKbars);
        }
    }

    /**
     * Sends one bar to its symbol's cell, where it is passed to the chart as a single row.
     */
    public void setPriceKbar(ItemPriceKbar itemPriceKbar) {
        if (index.containsKey(itemPriceKbar.symbol)) {
            RelativeLayout holder = (RelativeLayout) mGridView.getChildAt(index.get(itemPriceKbar.symbol));
            KLineItemView child = (KLineItemView) holder.getChildAt(0);
            child.setPriceKbar(itemPriceKbar);
        }
    }

}
