/*
 * Spaces the cells of a RecyclerView laid out by a GridLayoutManager by intSpace pixels and paints
 * a drawable into the gaps. getItemOffsets reserves intSpace on the top and left of every cell and
 * on the far edges of the last row and last column, so neighbours are separated by one space.
 * onDraw then fills the inner gaps with one long line per row or column and a short segment
 * between neighbours. Rows and columns are derived from the adapter position modulo the span
 * count, which matches the layout when every item takes one span.
 */
package com.solrator.mazustock.object.pool.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    /**
     * When null, onDraw paints nothing, but getItemOffsets still applies the spacing.
     */
    private Drawable mDivider;
    private int intSpace;

    public GridSpaceItemDecoration(Context context, int intSpace, Drawable dividerDrawable) {
        this.mContext = context;
        this.mDivider = dividerDrawable;
        this.intSpace = intSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager)parent.getLayoutManager();
        // The cast above requires a GridLayoutManager, and drawing stops early with no drawable or
        // no attached children.
        if (mDivider == null || layoutManager.getChildCount() == 0) return;
        int totalCount = layoutManager.getItemCount(); //全部item數量
        int overcount = totalCount % layoutManager.getSpanCount(); //最後一排的item數量（剛好排滿時為0）
        int childCount = parent.getChildCount();
        if (layoutManager.getOrientation() == OrientationHelper.VERTICAL) {
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int adapterPositon = parent.getChildAdapterPosition(child);
                //主要判斷上下左右
                float leftDecorationWidth = (layoutManager.getLeftDecorationWidth(child)-intSpace)/2;
                float topDecorationHeight = (layoutManager.getTopDecorationHeight(child)-intSpace)/2;
                // With 10 items and 3 spans the remainder is 1, so only position 9 is in the last
                // row. With 9 items the remainder is 0, so positions 6 to 8 are.
                boolean isLastRow = overcount == 0 ? adapterPositon > totalCount - layoutManager.getSpanCount() - 1 : adapterPositon > totalCount - overcount - 1;
                // Matches the first cell of each row, e.g. positions 0, 3, 6 with 3 spans. The
                // horizontal line is drawn once per row across the full width below it. It is
                // never drawn under the last row. With one span, every cell starts its own row.
                if (adapterPositon % layoutManager.getSpanCount() == 0 && !isLastRow) {  // 每排第一個且不是最後一排
                    int left = layoutManager.getLeftDecorationWidth(child);
                    int right = parent.getWidth() - layoutManager.getLeftDecorationWidth(child);
                    int top = (int) (child.getBottom() + params.bottomMargin + topDecorationHeight);
                    int bottom = top + intSpace;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }

                // With at least one full row, each cell outside the last column gets a vertical
                // segment at its right edge. With fewer items than spans, every cell but the last
                // gets one, so 2 items in 3 spans draw it only after position 0.
                boolean isRightList = totalCount >= layoutManager.getSpanCount() && (adapterPositon+1) % layoutManager.getSpanCount() != 0;
                boolean isOneRow = totalCount < layoutManager.getSpanCount() && (adapterPositon+1) != totalCount;
                if (isRightList || isOneRow) { //left and right
                    final int left = (int) (child.getRight() + params.rightMargin + leftDecorationWidth);
                    final int right = left + intSpace;
                    int top = child.getTop() + params.topMargin;
                    // Below the first row the segment reaches up by the half-excess computed
                    // above, and outside the last row it reaches down by the same amount.
                    if(adapterPositon>layoutManager.getSpanCount() - 1){
                        top -= topDecorationHeight;
                    }
                    int bottom = child.getBottom() - params.bottomMargin;

                    if (!isLastRow){
                        bottom += topDecorationHeight;
                    }
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }

            }
        } else {
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int adapterPositon = parent.getChildAdapterPosition(child);
                //主要判断上下左右
                float leftDecorationWidth = (layoutManager.getLeftDecorationWidth(child)-intSpace)/2;
                float topDecorationHeight = (layoutManager.getTopDecorationHeight(child)-intSpace)/2;
                boolean isLastRow = overcount == 0 ? adapterPositon > totalCount - layoutManager.getSpanCount() - 1 : adapterPositon > totalCount - overcount - 1;
                // Picks the first cell of each column when there are two or more spans, and draws
                // a full-height line to its right except after the last column. With one span the
                // remainder is always 0, so this line is never drawn.
                if ((adapterPositon + 1) % layoutManager.getSpanCount() == 1 && !isLastRow) {
                    final int left = (int) (child.getRight() + params.rightMargin + leftDecorationWidth);
                    final int right = left + intSpace;
                    final int top = layoutManager.getTopDecorationHeight(child);
                    final int bottom = parent.getHeight() - layoutManager.getTopDecorationHeight(child);
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }

                // Mirrors the vertical case with the axes swapped: a horizontal segment under each
                // cell that doesn't end its column.
                boolean isRightList = totalCount >= layoutManager.getSpanCount() && (adapterPositon+1) % layoutManager.getSpanCount() != 0;    //(check最後一列)
                boolean isOneRow = totalCount < layoutManager.getSpanCount() && (adapterPositon+1) != totalCount;    //(只有一排)
                if (isRightList || isOneRow) { //left and right
                    int left = child.getLeft() + params.leftMargin;

                    if(adapterPositon>layoutManager.getSpanCount() - 1){
                        left -= leftDecorationWidth;
                    }
                    int right = child.getRight() - params.rightMargin;

                    if (!isLastRow) {
                        right += leftDecorationWidth;
                    }
                    int top = (int) (child.getBottom() + params.bottomMargin + topDecorationHeight);
                    int bottom = top + intSpace;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }

            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager)parent.getLayoutManager();
        int totalCount = layoutManager.getItemCount(); //全部item數量
        int overcount = totalCount % layoutManager.getSpanCount(); //最後一排的item數量（剛好排滿時為0）
        int adapterPositon = parent.getChildAdapterPosition(view);
        // Every cell gets intSpace above and to its left, and the last row and last column also
        // get it below and to the right, closing the outer border.
        if (layoutManager.getOrientation() == OrientationHelper.VERTICAL) {
            if (overcount == 0) {
                if (adapterPositon > totalCount - layoutManager.getSpanCount() - 1) { //最後一排
                    outRect.bottom = intSpace;
                }
            } else {
                if (adapterPositon > totalCount - overcount - 1) {
                    outRect.bottom = intSpace;
                }
            }
            if ((adapterPositon + 1) % layoutManager.getSpanCount() == 0) { //最後一列
                outRect.right = intSpace;
            }
            outRect.top = intSpace;
            outRect.left = intSpace;
        } else {
            // Horizontal grids swap the roles: the last column gets right spacing and the cell
            // ending each column gets bottom spacing.
            if (overcount == 0) {
                if (adapterPositon > totalCount - layoutManager.getSpanCount() - 1) {
                    outRect.right = intSpace;
                }
            } else {
                if (adapterPositon > totalCount - overcount - 1) {
                    outRect.right = intSpace;
                }
            }
            if ((adapterPositon + 1) % layoutManager.getSpanCount() == 0) {
                outRect.bottom = intSpace;
            }
            outRect.top = intSpace;
            outRect.left = intSpace;
        }
    }
}
