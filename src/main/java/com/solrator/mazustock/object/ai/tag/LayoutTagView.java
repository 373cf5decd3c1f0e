/*
 * Applies a fixed colour scheme to a TagView: gray background, white text, and yellow for selected
 * text and the frame. Resource colours are resolved through the context held in the shared
 * ClassVariable.
 */
package com.solrator.mazustock.object.ai.tag;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;

public class LayoutTagView{

    void setView(InitTagView.ClassVariable v) {
        v.mTagView.setBackgroundColor(ContextCompat.getColor(v.mContext, R.color.gray));
        v.mTagView.setTextColor(Color.WHITE);
        v.mTagView.setSelectTextColor(ContextCompat.getColor(v.mContext, R.color.yellow));
        v.mTagView.setFrameColor(ContextCompat.getColor(v.mContext, R.color.yellow));
    }
}
