/*
 * Base view for the point list: it builds a RecyclerView in code, adds it as a child, and gives it
 * a vertical LinearLayoutManager plus a decoration that leaves a transparent 10dp gap below every
 * row.
 */
package com.solrator.mazustock.object.ai.fortuna.point.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.util.Utils;

public class LayoutHolder extends RelativeLayout {
    Context mContext;
    RecyclerView mListView;

    public LayoutHolder(Context context) {
        super(context);
        init(context);
    }

    public LayoutHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors run this; being private, it is not replaced by a subclass method of the
     * same name.
     */
    private void init(Context context) {
        mContext = context;
        mListView = new RecyclerView(mContext);
        addView(mListView);
        PointItemDecoration divider = new PointItemDecoration(mContext, Utils.convertDpToPixel(10.0F, mContext), new ColorDrawable(Color.TRANSPARENT));
        mListView.addItemDecoration(divider);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
    }
}
