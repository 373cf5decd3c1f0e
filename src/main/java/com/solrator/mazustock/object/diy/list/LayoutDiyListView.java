/*
 * Creates the stock list screen's views and stores them in the shared ClassVariable. From top to
 * bottom they are a title bar, a count text, a red rule, the list and an empty-state view. The
 * list and the empty view both start GONE, and InitDiyListView shows one of them after data
 * arrives. setAdapterView inflates the adapter's row layout and binds its two text views into a
 * ViewHolder.
 */
package com.solrator.mazustock.object.diy.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.empty.EmptyView;
import com.solrator.mazustock.object.title.TitleView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutDiyListView {

    void setView(InitDiyListView.ClassVariable variable) {
        variable.mDiyListView.setBackgroundResource(R.mipmap.bg2);
        variable.mDiyListView.setOrientation(LinearLayout.VERTICAL);

        variable.mTitleView = new TitleView(variable.mContext);
        variable.mTitleView = new TitleView(variable.mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        variable.mDiyListView.addView(variable.mTitleView,params);

        variable.text = new TextView(variable.mContext);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Vertical margins are 30 times RateX in pixels, for example 45 px when RateX is 1.5.
        textParams.setMargins(
                0,
                (int)(30 * variable.mPrefs.getFloat(SetResolution.RateX,0.0f)),
                0,
                (int)(30 * variable.mPrefs.getFloat(SetResolution.RateX,0.0f)));
        variable.mDiyListView.addView(variable.text,textParams);
        variable.text.setTextColor(Color.WHITE);
        variable.text.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        variable.text.setGravity(Gravity.CENTER);

        setLineView(variable);


        // The list and the empty view both fill the remaining height, so setDataItem keeps exactly
        // one of them visible.
        variable.mListView = new ListView(variable.mContext);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        variable.mDiyListView.addView(variable.mListView,listParams);
        variable.mListView.setDivider(new ColorDrawable(Color.RED));
        variable.mListView.setDividerHeight(Utils.convertDpToPixel(1,variable.mContext));
        variable.mListView.setVisibility(View.GONE);

        variable.mEmptyView = new EmptyView(variable.mContext);
        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        variable.mDiyListView.addView(variable.mEmptyView,emptyParams);
        variable.mEmptyView.setText(variable.mContext.getString(R.string.page_no_data));
        variable.mEmptyView.setVisibility(View.GONE);
    }

    private void setLineView(InitDiyListView.ClassVariable variable) {
        View view = new View(variable.mContext);
        // A fixed 3-pixel-tall red rule separates the count text from the list.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
        view.setBackgroundColor(Color.RED);
        variable.mDiyListView.addView(view,params);
    }

    /**
     * Called by the adapter only when no recycled view exists; it inflates adapter_diy_view and
     * stores its name and number text views in the holder.
     */
    View setAdapterView(InitDiyListView.ClassVariable variable, InitDiyListView.AdapterListView.ViewHolder holder) {
        View view = View.inflate(variable.mContext, R.layout.adapter_diy_view,null);

        holder.name = (TextView) view.findViewById(R.id.adapter_diy_name);
        holder.number = (TextView) view.findViewById(R.id.adapter_diy_number);
        return view;
    }
}
