/*
 * Builds the performance view's children into the shared ClassVariable: a full-size empty view
 * added first, then the list added after it so it draws on top, both left GONE until
 * InitPerformanceView decides which one to show. setAdapterView inflates one list row and fills
 * the row's ViewHolder.
 */
package com.solrator.mazustock.object.performance;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.empty.EmptyView;
import com.project.object.listview.ScrollListView;
import com.project.util.Utils;

public class LayoutPerformanceView {

    void setView(InitPerformanceView.ClassVariable variable) {
        setEmptyView(variable);

        variable.mListView = new ScrollListView(variable.mContext);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        variable.mPerformanceView.addView(variable.mListView, lp3);
        // Rows are separated by a gray divider 1 dp high.
        variable.mListView.setDivider(new ColorDrawable(ContextCompat.getColor(variable.mContext, R.color.gray)));
        variable.mListView.setDividerHeight(Utils.convertDpToPixel(1, variable.mContext));
        variable.mListView.setVisibility(View.GONE);

    }

    private void setEmptyView(InitPerformanceView.ClassVariable variable) {
        variable.mEmptyView = new EmptyView(variable.mContext);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        variable.mPerformanceView.addView(variable.mEmptyView, lp4);
        variable.mEmptyView.setText(variable.mContext.getString(R.string.page_no_data));
        variable.mEmptyView.setVisibility(View.GONE);

    }

    /**
     * Inflating with a null parent means the root layout attributes in the row XML are not applied
     * against the list.
     */
    View setAdapterView(InitPerformanceView.ClassVariable variable, InitPerformanceView.AdapterListView.ViewHolder holder) {
        View v;
        v = View.inflate(variable.mContext, R.layout.adapter_performance_view, null);
        holder.name = v.findViewById(R.id.adapter_performance_text_name);
        holder.data = v.findViewById(R.id.adapter_performance_text_data);

        return v;
    }

}
