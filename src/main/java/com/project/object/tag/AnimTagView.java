/*
 * Wraps an AnimView in a horizontal scroll container so a row of tags wider than the screen can be
 * scrolled, and forwards its setters to that inner view.
 */
package com.project.object.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.project.util.R;

/**
 * 带动画的标签
 */
public class AnimTagView extends HorizontalScrollView {

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 内部标签View
     */
    private AnimView mAnimView;

    public AnimTagView(Context context) {
        super(context);
        init(context);
    }

    public AnimTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //=========================init=======================
    private void init(Context context) {
        mContext = context;
        // The inflated layout must contain an AnimView with the id view_anim_tag_animview for the
        // cast and later calls to work.
        View viewTag = View.inflate(mContext,R.layout.view_anim_tag,null);
        addView(viewTag);
        mAnimView = (AnimView) viewTag.findViewById(R.id.view_anim_tag_animview);
        // Non-full mode sizes the inner view to the total width of its tags instead of the
        // measured width, and that is what gives the scroll container something to scroll.
        mAnimView.setFull(false);
    }

    //==================================set=====================================

    /**
     * 标签信息
     */
    public void setTagItems(String[] items){
        // The selection resets to the first tag.
        mAnimView.setTagItems(items);
    }

    public void setOnItemSelectListener(AnimView.OnItemSelectListener listener){
        mAnimView.setOnItemSelectListener(listener);
    }

    public void setSelectTextColor(int color){
        mAnimView.setSelectTextColor(color);
    }

    public void setTextColor(int color){
        mAnimView.setTextColor(color);
    }

    public void setFrameColor(int color){
        mAnimView.setFrameColor(color);
    }

}
