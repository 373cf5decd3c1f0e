/*
 * Shows a comma-separated set of stock numbers as rows and passes every live update to its
 * adapter, which finds the row by symbol. It also acts as the touch listener for every row. On
 * each touch report it forwards the event to the adapter, and when the flag is true it first
 * re-enables scrolling on its CrossLayoutManager. Updates that arrive before setStockNo are
 * dropped, because no adapter exists yet.
 */
package com.solrator.mazustock.object.realTime.list.cross;

import android.content.Context;
import android.util.AttributeSet;

import com.solrator.mazustock.domain.ItemPriceContent;
import com.solrator.mazustock.domain.ItemPriceDepth;
import com.solrator.mazustock.domain.ItemPriceKbar;
import com.talrevex.graphview.CrossLayoutManager;
import com.talrevex.graphview.ItemPriceMatch;
import com.talrevex.graphview.OnTouchEventListener;

import java.util.List;

public class CrossView extends LayoutHolder implements OnTouchEventListener {
  private AdapterRecyclerView adapter;

  public CrossView(Context context) {
    super(context);
  }

  public CrossView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setStockNo(String stockNOs) {
    // For example, "2330,2317" gives two rows; spaces around commas stay part of the symbols.
    this.stockNos = stockNOs.split(",");
    // Each call builds the adapter for the new list, so its rows and symbol index follow it.
    adapter = new AdapterRecyclerView(mContext, this.stockNos, this);
    adapter.setOnTouchEventListener(this);
    this.setAdapter(adapter);
  }

  public void setPriceContent(ItemPriceContent items) {
    if (adapter != null) {
      adapter.setPriceContent(items);
    }
  }

  public void setPriceDepth(ItemPriceDepth items) {
    if (adapter != null) {
      adapter.setPriceDepth(items);
    }
  }

  public void setPriceKbar(List<ItemPriceKbar> items) {
    // Null or empty lists are ignored because the adapter reads the symbol from the first bar.
    if (items == null || items.size() == 0) return;
    if (adapter != null) {
      adapter.setPriceKbar(items);
    }
  }

  public void setPriceKbar(ItemPriceKbar item) {
    if (adapter != null) {
      adapter.setPriceKbar(item);
    }
  }

  public void setPriceMatch(ItemPriceMatch items) {
    if (adapter != null) {
      adapter.setPriceMatch(items);
    }
  }

  @Override
  public void onEvent(boolean b, int col) {
    // The cast depends on the CrossLayoutManager installed by LayoutHolder's constructors.
    if(b){
      ((CrossLayoutManager) this.getLayoutManager()).setScrollEnabled(true);
    }

    if (adapter != null) {
      adapter.onEvent(b, col);
    }
  }
}
