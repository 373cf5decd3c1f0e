/*
 * Builds the margin table's views in code and stores them in the shared
 * InitMarginView.ClassVariable. setView lays out an empty-data message and a vertical content
 * column holding a header row of tags and a divider. setListView appends the scrolling list once
 * its height is known, and setAdapterView inflates one table row. Header and rows share one
 * height, the RateX preference times 120, which the list height in InitMarginView relies on.
 */
package com.solrator.mazustock.object.margin;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.utils.NegativeTextView;
import com.project.object.listview.ScrollListView;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.resolution.SetResolution;

public class LayoutMarginView {

    /**
     * The empty view is added to the RelativeLayout before contentL, so contentL is drawn on top;
     * a load then makes one of the two visible.
     */
    void setView(InitMarginView.ClassVariable variable) {
        // Empty View
        setEmptyView(variable);

        // LinearLayout
        variable.contentL = new LinearLayout(variable.mContext);
        // Added without layout params, so it takes the parent's default params.
        variable.mMarginView.addView(variable.contentL);
        variable.contentL.setOrientation(LinearLayout.VERTICAL);

        setTagView(variable);       // 上排標籤
        setLineView(variable);
    }

    /**
     * Appends a list of fixed height to the end of contentL, after the header and divider. Auto
     * height is switched off, and the caller's height is set through the params.
     */
    public void setListView(InitMarginView.ClassVariable variable, int height) {
        variable.mListView = new ScrollListView(variable.mContext);
        LinearLayout.LayoutParams listViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        variable.mListView.setAutoHeight(false);
        variable.contentL.addView(variable.mListView, listViewParams);
    }

    private void setEmptyView(InitMarginView.ClassVariable variable) {
        variable.mEmptyView = new EmptyView(variable.mContext);
        RelativeLayout.LayoutParams emptyViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        variable.mMarginView.addView(variable.mEmptyView, emptyViewParams);
        variable.mEmptyView.setText(variable.mContext.getString(R.string.page_no_data));
        // Hidden until a load finds no rows.
        variable.mEmptyView.setVisibility(View.GONE);
    }

    private void setLineView(InitMarginView.ClassVariable variable) {
        View view = new View(variable.mContext);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        view.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.gray));
        variable.contentL.addView(view, lineParams);
    }

    private void setTagView(InitMarginView.ClassVariable variable) {
        LinearLayout tagLayout = new LinearLayout(variable.mContext);
        // Same height as a table row, for example 180 px at RateX 1.5; the RateX*10 top and bottom
        // padding falls inside it.
        int height = (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 120);
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        variable.contentL.addView(tagLayout, tagParams);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        tagLayout.setGravity(Gravity.CENTER_VERTICAL);
        tagLayout.setPadding(0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 10), 0, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 10));

        for (int i = 0; i < variable.stringTag.length; i++) {
            AutoResizeTextView tagView = new AutoResizeTextView(variable.mContext);
            final LinearLayout.LayoutParams tagTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Equal weight with MATCH_PARENT width splits the row equally, giving one column per
            // margin_tag entry.
            tagTextParams.weight = 1;
            tagLayout.addView(tagView, tagTextParams);
            tagView.setText(variable.stringTag[i]);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tagView.setTextColor(Color.BLACK);
            tagView.setGravity(Gravity.CENTER);
        }
    }

    View setAdapterView(InitMarginView.ClassVariable variable, InitMarginView.AdapterListView.ViewHolder holder) {
        View view = View.inflate(variable.mContext, R.layout.adapter_margin_view, null);
        holder.date = (NegativeTextView) view.findViewById(R.id.adapter_margin_text_date);
        holder.foreign = (NegativeTextView) view.findViewById(R.id.adapter_margin_text_foreign);
        holder.domestic = (NegativeTextView) view.findViewById(R.id.adapter_margin_text_domestic);
        holder.dealer = (NegativeTextView) view.findViewById(R.id.adapter_margin_text_dealer);
        holder.investors = (NegativeTextView) view.findViewById(R.id.adapter_margin_text_investors);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.adapter_margin_layout);
        // Sets the row height to the header height, so InitMarginView's list height (rows times
        // this value) fits the rows.
        layout.getLayoutParams().height = (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 120);

        return view;
    }

}
