/*
 * Arranges the PushView vertically on a bg2 image background. A full-width TagView sized to its
 * content goes on top, and below it a RelativeLayout fills the remaining height.
 */
package com.solrator.mazustock.object.push;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.push.tag.TagView;

public class LayoutPushView {
    void setView(InitPushView.ClassVariable variable){
        variable.mPushView.setOrientation(LinearLayout.VERTICAL);
        variable.mPushView.setBackgroundResource(R.mipmap.bg2);

        variable.mTagView = new TagView(variable.mContext);
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        variable.mPushView.addView(variable.mTagView, tagParams);

        RelativeLayout fragmentLayout = new RelativeLayout(variable.mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // InitPushView's fragment transactions target this id, so the container must carry it
        // before init commits FragmentToday.
        fragmentLayout.setId(R.id.push_layout_fragment);
        variable.mPushView.addView(fragmentLayout, layoutParams);
    }
}
