/*
 * Styles a TagView from the state InitTagView gathered: a gray background, white text, and yellow
 * for selected text and for the frame.
 */
package com.solrator.mazustock.object.research.tag;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;

public class LayoutTagView {
    void setView(InitTagView.ClassVariable variable){
        variable.mTagView.setBackgroundColor(ContextCompat.getColor(variable.mContext,R.color.gray));
        variable.mTagView.setTextColor(Color.WHITE);
        variable.mTagView.setSelectTextColor(ContextCompat.getColor(variable.mContext,R.color.yellow));
        variable.mTagView.setFrameColor(ContextCompat.getColor(variable.mContext,R.color.yellow));
        // The items are set last, after all the colors.
        variable.mTagView.setTagItems(variable.items);
    }
}
