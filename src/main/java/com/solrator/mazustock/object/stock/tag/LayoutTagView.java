/*
 * Styles a TagView through its AnimTagView setters: gray background, white text, yellow selected
 * text and frame. It then installs the item strings from the holder, which InitTagView must have
 * filled first.
 */
package com.solrator.mazustock.object.stock.tag;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;

public class LayoutTagView {

    void setView(InitTagView.ClassVariable variable) {

        variable.mTagView.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.gray));
        variable.mTagView.setTextColor(Color.WHITE);
        variable.mTagView.setSelectTextColor(ContextCompat.getColor(variable.mContext, R.color.yellow));
        variable.mTagView.setFrameColor(ContextCompat.getColor(variable.mContext, R.color.yellow));
        variable.mTagView.setTagItems(variable.items);

    }

}
