/*
 * Sets the tag view's colours: a gray background and white text for unselected items, with yellow
 * used for both the selected text and the frame.
 */
package com.solrator.mazustock.object.video.tag;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;

public class LayoutTagView {
    void setView(final InitTagView.ClassVariable variable) {
        //------------------------------------------------------------------
        int bgColor = ContextCompat.getColor(variable.mContext, R.color.gray);
        variable.mTagView.setBackgroundColor(bgColor);

        variable.mTagView.setTextColor(Color.WHITE);

        int selectColor = ContextCompat.getColor(variable.mContext, R.color.yellow);
        variable.mTagView.setSelectTextColor(selectColor);
        variable.mTagView.setFrameColor(selectColor);
    }
}
