/*
 * Adds dividers between rows of the pool list. getItemOffsets reserves intHeight below a row only
 * when that row and the next one are both non-group items, so groups stay visually joined to their
 * headers. onDraw paints the drawable below every visible child regardless. The list must be
 * supplied through setItemPool, and until then no space is reserved.
 */
package com.solrator.mazustock.object.pool.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.domain.ItemKnifeStocks;

import java.util.ArrayList;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    private Drawable mDivider;
    private int intHeight;
    private ArrayList<Object> listStock;

    public DividerItemDecoration(Context context, int height, Drawable drawable) {
        this.mContext = context;
        mDivider = drawable;
        intHeight = height;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts at the child's bottom margin and extends intHeight pixels down.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + intHeight;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int positon = parent.getChildAdapterPosition(view);
        outRect.bottom = 0;
        // For a list of group, child, child, group, only position 1 gets space, because position 2
        // is followed by a group. The last row never gets space.
        if (listStock != null && positon >= 0 && positon < listStock.size()) {
            if (!(listStock.get(positon) instanceof ItemKnifeStocks)) {
                if (positon + 1 < listStock.size()) {
                    if (!(listStock.get(positon + 1) instanceof ItemKnifeStocks))
                        outRect.bottom = intHeight;
                }
            }
        }

    }

    public void setItemPool(ArrayList<Object> listStock) {
        // The adapter's own list should be passed here so that positions line up with its items.
        this.listStock = listStock;
    }


}
