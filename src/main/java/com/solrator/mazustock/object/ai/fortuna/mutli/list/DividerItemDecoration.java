/*
 * Adds a fixed gap of intHeight pixels below every list item and paints the given drawable into
 * that gap. getItemOffsets reserves the space, and onDrawOver paints the drawable, on top of the
 * items, across the list's width inside its padding.
 */
package com.solrator.mazustock.object.ai.fortuna.mutli.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private Context mContext;
    private int intHeight;

    private ArrayList<Object> listStock;

    public DividerItemDecoration(Context context, int height, Drawable divider) {
        this.mContext = context;
        this.mDivider = divider;
        this.intHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set, so there is no gap above the first item.
        outRect.set(0, 0, 0, intHeight);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider begins below the child's bottom margin: a child ending at 300 with
            // margin 0 and intHeight 10 gets a divider from 300 to 310.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + intHeight;

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
