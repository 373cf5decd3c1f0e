/*
 * Builds the views InitMorningView uses. setView gives the MorningView a white background and a
 * full-size ListView with 1 dp gray dividers. setAdapterView inflates one list row and stores its
 * child views in the given ViewHolder for reuse. setLineView makes a 1 dp gray line with a 10 dp
 * top margin.
 */
package com.solrator.mazustock.object.push.morning;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;

public class LayoutMorningView {

    void setView(InitMorningView.ClassVariable variable){
        variable.mMorningView.setOrientation(LinearLayout.VERTICAL);
        variable.mMorningView.setBackgroundColor(Color.WHITE);

        variable.mListView = new ListView(variable.mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        variable.mMorningView.addView(variable.mListView, layoutParams);

        variable.mListView.setDivider(new ColorDrawable(ContextCompat.getColor(variable.mContext, R.color.gray2)));
        variable.mListView.setDividerHeight(Utils.convertDpToPixel(1, variable.mContext));
    }
    private View setLineView(InitMorningView.ClassVariable variable) {
        View line = new View(variable.mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(1, variable.mContext));
        params.setMargins(0, Utils.convertDpToPixel(10, variable.mContext), 0, 0);
        line.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.gray2));
        line.setLayoutParams(params);
        return line;
    }
    View setAdapterView(InitMorningView.ClassVariable variable, InitMorningView.AdapterListView.ViewHolder holder) {
        // Inflated with no parent, so the ListView supplies the row's layout params when it adds
        // the row.
        View view = View.inflate(variable.mContext, R.layout.adapter_morning_item, null);
        // Each id must exist in adapter_morning_item. A missing one leaves that holder field null,
        // and getView then throws NullPointerException when it uses that field.
        holder.date = view.findViewById(R.id.adapter_morning_time);
        holder.count = view.findViewById(R.id.adapter_morning_count);
        holder.content = view.findViewById(R.id.adapter_morning_content);
        holder.dot = view.findViewById(R.id.adapter_morning_dot);
        holder.arrow = view.findViewById(R.id.adapter_morning_arrow);
        return view;
    }
}
