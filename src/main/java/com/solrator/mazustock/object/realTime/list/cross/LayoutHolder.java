/*
 * Base RecyclerView whose two constructors both install a CrossLayoutManager and keep the context,
 * which CrossView later uses, together with the stock numbers it stores here, to build its
 * adapter.
 */
package com.solrator.mazustock.object.realTime.list.cross;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.graphview.CrossLayoutManager;

public class LayoutHolder extends RecyclerView {
  Context mContext;
  String[] stockNos;

  public LayoutHolder(Context context) {
    super(context);
    init(context);
  }

  public LayoutHolder(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    this.mContext = context;
    this.setLayoutManager(new CrossLayoutManager(mContext));
  }
}
