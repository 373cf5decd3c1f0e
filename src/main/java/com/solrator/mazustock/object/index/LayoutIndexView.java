/*
 * Builds the views of an IndexView into the shared ClassVariable and supplies rows for its
 * adapter. The empty-state view fills the host, and the list has 1 dp gray dividers. Both are
 * added hidden, so InitIndexView decides which one appears.
 */
package com.solrator.mazustock.object.index;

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

public class LayoutIndexView {

    void setView(InitIndexView.ClassVariable variable) {
        // The empty view is added before the list, so the list draws above it in the
        // RelativeLayout host.
        setEmptyView(variable);

        variable.mListView = new ScrollListView(variable.mContext);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        variable.mIndexView.addView(variable.mListView, listParams);
        variable.mListView.setDivider(new ColorDrawable(ContextCompat.getColor(variable.mContext, R.color.gray)));
        variable.mListView.setDividerHeight(Utils.convertDpToPixel(1, variable.mContext));
        variable.mListView.setVisibility(View.GONE);
    }

    private void setEmptyView(InitIndexView.ClassVariable variable) {
        variable.mEmptyView = new EmptyView(variable.mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        variable.mIndexView.addView(variable.mEmptyView, layoutParams);
        variable.mEmptyView.setText(variable.mContext.getString(R.string.page_no_data));
        variable.mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Inflates one row from adapter_index_view and stores its dot and name views in the holder, so
     * getView finds them once per row instead of on every bind.
     */
    View setAdapterView(InitIndexView.ClassVariable variable, InitIndexView.AdapterListView.ViewHolder holder) {
        View v = View.inflate(variable.mContext, R.layout.adapter_index_view, null);
        holder.dot = v.findViewById(R.id.adapter_index_text_dot);
        holder.name = (TextView) v.findViewById(R.id.adapter_index_text_name);
        return v;
    }
}
