/*
 * Builds the pool screen in code and holds the package-private state that InitPoolView works on.
 * setView adds a tab strip at the top, then an empty view and a RecyclerView placed below it, then
 * a bottom-centred plus button. mContext and mPrefs must be set before setView runs, as
 * InitPoolView.init does, and the list and plus button start hidden.
 */
package com.solrator.mazustock.object.pool.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.object.pool.tag.TagView;
import com.solrator.mazustock.object.pop.pool.plus.PopPoolPlus;
import com.solrator.mazustock.object.title.pool.PoolTitleView;
import com.project.util.resolution.SetResolution;

public class LayoutPoolView extends RelativeLayout{
    Context mContext;
    SharedPreferences mPrefs;
    TagView mTagView;
    EmptyView mEmptyView;
    RecyclerView mListView;
    DividerItemDecoration itemDecoration;
    ItemKnifeList itemPool;
    AdapterPoolList adapter;
    View plus;
    boolean isDeleteMode;
    PopPoolPlus popPlus;
    ItemKnifeList itemKL;
    boolean isRealTime = false;


    public LayoutPoolView(Context context) {
        super(context);
    }

    public LayoutPoolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setView() {
        setTagView();
        setEmptyView();
        setListView();
        setPlusButton();
    }

    private void setPlusButton() {
        plus = new View(mContext);
        // Size and bottom margin scale with the stored RateX factor, e.g. RateX 0.5 gives a 90 px
        // square with a 45 px margin; when RateX is absent it defaults to 0, giving a zero-size
        // button.
        LayoutParams layoutParams = new LayoutParams((int) (mPrefs.getFloat(SetResolution.RateX, 0) * 180), (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 180));
        layoutParams.setMargins(0, 0, 0, (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 90));
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(plus, layoutParams);
        plus.setBackgroundResource(R.mipmap.btn_plus_b);
        plus.setVisibility(View.GONE);
    }

    private void setListView() {
        mListView = new RecyclerView(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The list and the empty view occupy the same slot below the tag strip, and setAdapterList
        // shows one while hiding the other.
        layoutParams.addRule(BELOW, R.id.tag_pool);
        addView(mListView,layoutParams);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        mListView.setVisibility(View.GONE);
        mListView.setBackgroundColor(0XFF540A10);
    }

    private void setEmptyView() {
        mEmptyView = new EmptyView(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(BELOW, R.id.tag_pool);
        addView(mEmptyView,layoutParams);
    }


    private void setTagView() {
        mTagView = new TagView(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mTagView, layoutParams);
        // Tabs are labelled from pool_tag_name and start on the shared static tab index. The id
        // R.id.tag_pool is the anchor the BELOW rules of the list and empty view refer to.
        mTagView.setItemData(mContext.getResources().getStringArray(R.array.pool_tag_name), PoolTitleView.intPosition);
        mTagView.setId(R.id.tag_pool);
    }
}
