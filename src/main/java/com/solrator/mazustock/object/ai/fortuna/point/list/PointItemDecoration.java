/*
 * Spaces RecyclerView rows: getItemOffsets reserves intHeight pixels below each item, and onDraw
 * paints the given drawable into that gap across the list's width inside its padding.
 */
package com.solrator.mazustock.object.ai.fortuna.point.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PointItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int intHeight;
    private Context mContext;

    public PointItemDecoration(Context context, int intHeight, Drawable divider) {
        this.mContext = context;
        this.mDivider = divider;
        this.intHeight = intHeight;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // Only the currently attached children get a divider.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // The gap starts below the child's bottom margin; with a child bottom of 200,
            // bottomMargin 0 and intHeight 30, the drawable covers 200 to 230.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + intHeight;

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = intHeight;
    }

}
