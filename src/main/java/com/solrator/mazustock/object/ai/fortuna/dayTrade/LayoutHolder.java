/*
 * Builds a RelativeLayout holding an EmptyView with the page_no_data text and a ListView, both
 * full size, stacked, and hidden at start. Subclasses fill the list and decide which of the two is
 * visible, reaching them through the package-private fields.
 */
package com.solrator.mazustock.object.ai.fortuna.dayTrade;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.empty.EmptyView;
import com.project.util.Utils;

public class LayoutHolder extends RelativeLayout {

    Context mContext;
    EmptyView mEmptyView;
    ListView mListView;

    public LayoutHolder(Context context) {
        super(context);
        init(context);
    }

    public LayoutHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        setLayout();
    }//end function 初始化

    private void setLayout(){

        mEmptyView = new EmptyView(mContext);
        RelativeLayout.LayoutParams params_layout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        this.addView(mEmptyView, params_layout);
        mEmptyView.setText(mContext.getString(R.string.page_no_data));
        // Hidden until data arrives, so neither the empty text nor a blank list shows before the
        // first update.
        mEmptyView.setVisibility(GONE);

        mListView = new ListView(mContext);
        RelativeLayout.LayoutParams params_list = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Added after the empty view, so it is drawn on top when both are visible.
        this.addView(mListView, params_list);
        // A transparent divider 5 dp high, converted to pixels for the screen, leaves a gap
        // between rows.
        mListView.setDivider(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)));
        mListView.setDividerHeight(Utils.convertDpToPixel(5f, mContext));
        mListView.setVisibility(GONE);

    }

}
