/*
 * Builds the views for InitBaseView: a full-size empty view and a list with gray 1 dp dividers,
 * both added to the BaseView hidden, plus one inflated row for each adapter call that has no
 * recycled view.
 */
package com.solrator.mazustock.object.base;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.empty.EmptyView;
import com.project.object.listview.ScrollListView;
import com.project.util.Utils;

public class LayoutBaseView {

    /**
     * The empty view is added before the list, so the list is drawn above it; setDataItem later
     * makes one of them visible.
     */
    void setView(InitBaseView.ClassVariable variable) {

        setEmptyView(variable);

        variable.mListView = new ScrollListView(variable.mContext);

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        variable.mBaseView.addView(variable.mListView, mParams);

        variable.mListView.setDivider(new ColorDrawable(ContextCompat.getColor(variable.mContext, R.color.gray)));

        // One dp is converted to pixels, so the divider keeps the same physical thickness on any
        // screen density.
        variable.mListView.setDividerHeight(Utils.convertDpToPixel(1, variable.mContext));

        variable.mListView.setVisibility(View.GONE);

    }

    private void setEmptyView(InitBaseView.ClassVariable variable) {

        variable.mEmptyView = new EmptyView(variable.mContext);

        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        variable.mBaseView.addView(variable.mEmptyView, mParams);

        variable.mEmptyView.setText(variable.mContext.getString(R.string.page_no_data));

        variable.mEmptyView.setVisibility(View.GONE);

    }

    /**
     * Inflates one list row and stores its name and data TextViews in the holder, so getView can
     * set them without looking them up again.
     */
    View setAdapterView(InitBaseView.ClassVariable variable, InitBaseView.AdapterListView.ViewHolder mViewHolder) {

        View layoutBaseView = View.inflate(variable.mContext, R.layout.adapter_base_view, null);

        mViewHolder.name = (TextView) layoutBaseView.findViewById(R.id.adapter_base_text_name);

        mViewHolder.data = (TextView) layoutBaseView.findViewById(R.id.adapter_base_text_data);

        return layoutBaseView;

    }

}
