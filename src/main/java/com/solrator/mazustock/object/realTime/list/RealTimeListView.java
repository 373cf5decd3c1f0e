/*
 * Top-level real-time view that switches which of the cross, trend and kline views is shown as
 * tags are selected.
 */
package com.solrator.mazustock.object.realTime.list;

import android.content.Context;
import android.util.AttributeSet;

import com.solrator.mazustock.object.realTime.tag.OnSelecedListener;

public class RealTimeListView extends ConnectHolder implements OnSelecedListener {

    public RealTimeListView(Context context) {
        super(context);
        init();
    }

    public RealTimeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs after the super constructors, where LayoutHandler has already created mTagView, so
     * registering the listener here finds it set.
     */
    private void init() {
        initListener();
    }

    private void initListener() {
        mTagView.setOnSelecedListener(this);
    }

    @Override
    public void onSelected(int position) {
        // Position 0 shows the cross view, 1 the trend view and 2 the kline view, hiding the other
        // two. Any other position changes nothing.
        switch (position) {
            case 0:
                mCrossView.setVisibility(VISIBLE);
                mTrendView.setVisibility(GONE);
                mKLineView.setVisibility(GONE);
                break;
            case 1:
                mTrendView.setVisibility(VISIBLE);
                mCrossView.setVisibility(GONE);
                mKLineView.setVisibility(GONE);
                break;
            case 2:
                mKLineView.setVisibility(VISIBLE);
                mTrendView.setVisibility(GONE);
                mCrossView.setVisibility(GONE);
                break;
        }
    }
}
