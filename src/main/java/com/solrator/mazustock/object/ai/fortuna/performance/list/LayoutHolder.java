/*
 * Builds a vertical container with a TagView strip on top and, below it, a RelativeLayout where an
 * EmptyView and a RecyclerView are stacked. The empty view is added before the list, so the list
 * draws over it, and subclasses switch between the two through visibility. The fields are
 * package-visible so ConnectHolder and PerformanceListView can use them once the constructor has
 * run.
 */
package com.solrator.mazustock.object.ai.fortuna.performance.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.ai.fortuna.performance.tag.TagView;
import com.solrator.mazustock.object.empty.EmptyView;

public class LayoutHolder extends LinearLayout {
    Context mContext;
    TagView mTagView;
    RecyclerView mListView;
    RelativeLayout contentL;
    EmptyView mEmptyView;

    public LayoutHolder(Context context) {
        super(context);
        init(context);
    }

    public LayoutHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.red7));
        setOrientation(VERTICAL);
        mTagView = new TagView(mContext);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mTagView, param);
        mTagView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_progress));
        contentL = new RelativeLayout(mContext);
        // MATCH_PARENT height makes the content area fill the space left below the tag strip.
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentL, param2);
        // The empty view must be added before the list, which shares the same RelativeLayout, so
        // the list is drawn on top of it.
        setEmptyView();
        setContentView();
    }

    private void setContentView() {
        mListView = new RecyclerView(mContext);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentL.addView(mListView, param);
        // LinearLayoutManager defaults to vertical, so cards stack one per row.
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void setEmptyView() {
        mEmptyView = new EmptyView(mContext);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentL.addView(mEmptyView, param);
    }
}
