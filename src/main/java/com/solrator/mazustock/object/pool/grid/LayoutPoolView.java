/*
 * Builds the fixed parts of the pool screen inside a RelativeLayout: a tag bar at the top, and
 * below it an empty view and a scroll view that fill the same space. A plus button sits centred
 * near the bottom. InitPoolView fills and toggles these through the package-level fields, so
 * setView must run after mContext and mPrefs are set. setAdapterGroupList builds one group header
 * together with its hidden no-data view.
 */
package com.solrator.mazustock.object.pool.grid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.object.pool.tag.TagView;
import com.solrator.mazustock.object.pop.pool.plus.PopPoolPlus;
import com.solrator.mazustock.object.title.pool.PoolTitleView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutPoolView extends RelativeLayout {
    InitPoolView.AdapterList adapter;
    Context mContext;
    SharedPreferences mPrefs;
    TagView mTagView;
    EmptyView mEmptyView;
    ScrollView mScrollView;
    LinearLayout contentLayout;

    public LayoutPoolView(Context context){
        super(context);
    }

    public LayoutPoolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    View plus;
    PopPoolPlus popPlus;
    /**
     * The empty and scroll views are laid out BELOW the tag bar's id, which setTagView assigns.
     */
    void setView(){
        setBackgroundResource(R.mipmap.bg2);
        setTagView();
        setEmptyView();
        setScrollView();
        setPlusView();
    }

    private void setTagView() {
        mTagView = new TagView(mContext);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mTagView, params);
        // Starts the tag bar on the current shared tab index so it matches the list that will be
        // drawn.
        mTagView.setItemData(mContext.getResources().getStringArray(R.array.pool_tag_name), PoolTitleView.intPosition);
        mTagView.setId(R.id.tag_pool);
    }

    private void setPlusView() {
        plus = new View(mContext);
        LayoutParams params = new LayoutParams(
                (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 180)
                , (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 180));
        params.setMargins(0, 0, 0, (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 90));
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(plus, params);
        plus.setBackgroundResource(R.mipmap.btn_plus_b);
        // Stays hidden until edit mode turns it on.
        plus.setVisibility(View.GONE);
    }

    private void setScrollView() {
        mScrollView = new ScrollView(mContext);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.tag_pool);
        addView(mScrollView, params);
        contentLayout = new LinearLayout(mContext);
        mScrollView.addView(contentLayout);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Stays hidden until InitPoolView has groups to show.
        mScrollView.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        mEmptyView = new EmptyView(mContext);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.tag_pool);
        addView(mEmptyView, params);
    }

    /**
     * Wraps the header and a no-data view, hidden by default, in a vertical LinearLayout. That
     * wrapper is what InitPoolView tags and adds as a header row, and the name bar is fixed at 43
     * dp.
     */
    public View setAdapterGroupList(InitPoolView.AdapterList.ViewGroupHolder groupHolder) {
        View groupView = View.inflate(mContext, R.layout.adapter_pool_group_name, null);
        groupHolder.name = (TextView) groupView.findViewById(R.id.adapter_pool_group_name_text);
        groupHolder.del = groupView.findViewById(R.id.adapter_pool_group_name_del);
        groupHolder.eye = groupView.findViewById(R.id.adapter_pool_group_name_eye);
        View v = View.inflate(mContext, R.layout.adapter_pool_nodata, null);
        groupHolder.noDataView = v;

        RelativeLayout nameLayout = (RelativeLayout) groupView.findViewById(R.id.adapter_pool_group_name_layout);
        int height = Utils.convertDpToPixel(43, mContext);
        nameLayout.getLayoutParams().height = height;
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(groupView);
        layout.addView(v);
        v.setVisibility(View.GONE);
        return layout;
    }
}
