/*
 * Builds the carousel's widgets inside mHotView: a full-size ViewPager, a left and a right arrow
 * view centred vertically, and a row of page dots along the bottom edge. setView must run before
 * setDotLayout, because setDotLayout fills the dotLayout that setView creates. Both methods read
 * and write the shared InitHotView.ClassVariable, which supplies the context, the stored
 * screen-rate preference and the selected index. setDotLayout rebuilds the dots on each call and
 * records them in listImage, so other code can later swap a dot's drawable by its index.
 */
package com.solrator.mazustock.object.video.hot;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutHotView {
    /**
     * Child order matters for drawing: the ViewPager is added first, so the arrows and the dot row
     * added after it are drawn on top of the pages.
     */
    void setView(final InitHotView.ClassVariable variable) {
        variable.mViewPager = new ViewPager(variable.mContext);
        RelativeLayout.LayoutParams paramsV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        variable.mHotView.addView(variable.mViewPager, paramsV);

        variable.rightArrow = new View(variable.mContext);
        // Each arrow is a square 90 units scaled by the stored RateX, so a rate of 2.0 gives 180
        // px; if RateX was never stored, the default 0 makes both arrows zero-sized.
        paramsV = new RelativeLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 90), (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 90));
        paramsV.setMargins(Utils.convertDpToPixel(10, variable.mContext), Utils.convertDpToPixel(10, variable.mContext), Utils.convertDpToPixel(10, variable.mContext), Utils.convertDpToPixel(10, variable.mContext));
        paramsV.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsV.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        variable.mHotView.addView(variable.rightArrow, paramsV);
        variable.rightArrow.setBackgroundResource(R.mipmap.btn_live_right);

        variable.leftArrow = new View(variable.mContext);
        // This arrow has no horizontal rule, so RelativeLayout places it at the parent's left
        // edge, with the same 10 dp margin as the right arrow.
        paramsV = new RelativeLayout.LayoutParams((int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 90), (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 90));
        paramsV.setMargins(Utils.convertDpToPixel(10, variable.mContext), Utils.convertDpToPixel(10, variable.mContext), Utils.convertDpToPixel(10, variable.mContext), Utils.convertDpToPixel(10, variable.mContext));
        paramsV.addRule(RelativeLayout.CENTER_VERTICAL);
        variable.mHotView.addView(variable.leftArrow, paramsV);
        variable.leftArrow.setBackgroundResource(R.mipmap.btn_live_left);

        variable.dotLayout = new LinearLayout(variable.mContext);
        paramsV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsV.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsV.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Gravity CENTER together with MATCH_PARENT width keeps the dots centred horizontally,
        // whatever their number.
        variable.dotLayout.setGravity(Gravity.CENTER);
        variable.mHotView.addView(variable.dotLayout, paramsV);
        variable.dotLayout.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Discards any earlier dots and builds size new 10 dp dots with 5 dp side gaps, keyed
     * 0..size-1 in a fresh listImage; a size of 0 leaves the row empty.
     */
    public void setDotLayout(InitHotView.ClassVariable variable, int size) {
        variable.listImage = new SparseArray<ImageView>();
        variable.dotLayout.removeAllViews();

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(variable.mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.convertDpToPixel(10, variable.mContext), Utils.convertDpToPixel(10, variable.mContext));
            lp.setMargins(Utils.convertDpToPixel(5, variable.mContext), Utils.convertDpToPixel(10, variable.mContext), Utils.convertDpToPixel(5, variable.mContext), Utils.convertDpToPixel(10, variable.mContext));
            imageView.setLayoutParams(lp);
            // Only the dot whose index equals intSelect is drawn as selected; if intSelect is
            // outside 0..size-1, every dot is drawn unselected.
            if (i == variable.intSelect) {
                imageView.setBackgroundResource(R.drawable.dot_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.dot_not_selected);
            }

            variable.listImage.put(i, imageView);
            variable.dotLayout.addView(imageView);
        }
    }
}
