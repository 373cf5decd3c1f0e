/*
 * Builds the add-stock screen's views in code and stores them in the shared ClassVariable: a 300
 * dp number box, a red banner label and a list of groups with red dividers, stacked in that order.
 * It also inflates each list row and fills its holder. setView must run before InitAddStockView
 * attaches its listeners, since it creates the box and list they use.
 */
package com.solrator.mazustock.object.pool.add.stock;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.utils.AppUtil;
import com.project.util.Utils;

public class LayoutAddStockView {
    /**
     * The container is made focusable so focus can move off the box after a suggestion is picked;
     * the three calls below fix the vertical order.
     */
    void setView(InitAddStockView.ClassVariable variable) {
        variable.mAddStockView.setOrientation(LinearLayout.VERTICAL);
        variable.mAddStockView.setFocusable(true);
        variable.mAddStockView.setFocusableInTouchMode(true);
        variable.mAddStockView.setGravity(Gravity.CENTER_HORIZONTAL);
        setEditText(variable);
        setTextView(variable);
        setListView(variable);
    }

    /**
     * The banner shows fixed text from a string resource; the view is not kept anywhere, so
     * nothing changes it later.
     */
    private void setTextView(InitAddStockView.ClassVariable variable) {
        TextView stockGroup = new TextView(variable.mContext);
        LinearLayout.LayoutParams textParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        variable.mAddStockView.addView(stockGroup, textParams);
        stockGroup.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.red6));
        stockGroup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        stockGroup.setTextColor(Color.WHITE);
        stockGroup.setText(R.string.alert_add_stock_group_empty);
        stockGroup.setPadding(Utils.convertDpToPixel(15, variable.mContext),
                Utils.convertDpToPixel(5, variable.mContext),
                Utils.convertDpToPixel(15, variable.mContext),
                Utils.convertDpToPixel(5, variable.mContext));
    }

    /**
     * Adds a full-width 1 dp red6 rule after the current last child.
     */
    private void setLineView(InitAddStockView.ClassVariable variable) {
        View view = new View(variable.mContext);
        LinearLayout.LayoutParams lineParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(1, variable.mContext));
        variable.mAddStockView.addView(view, lineParams);
        view.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.red6));
    }

    /**
     * The list takes the full width and MATCH_PARENT height, with 1 dp red6 dividers between group
     * rows.
     */
    private void setListView(InitAddStockView.ClassVariable variable) {
        variable.mListView = new ListView(variable.mContext);
        LinearLayout.LayoutParams list2Params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        variable.mAddStockView.addView(variable.mListView, list2Params);
        variable.mListView.setDivider(new ColorDrawable(
                ContextCompat.getColor(variable.mContext, R.color.red6)));
        variable.mListView.setDividerHeight(Utils.convertDpToPixel(1, variable.mContext));
    }

    /**
     * The box is 300 dp wide, the same width given to the suggestion popup anchored to it, with 15
     * dp above and below. Its filters match the group-name box: 20 characters, then the two
     * AppUtil filters.
     */
    private void setEditText(InitAddStockView.ClassVariable variable) {
        variable.editText = new EditText(variable.mContext);
        LinearLayout.LayoutParams params = new LayoutParams(
                Utils.convertDpToPixel(300, variable.mContext), LayoutParams.WRAP_CONTENT);
        params.setMargins(0, Utils.convertDpToPixel(15, variable.mContext), 0,
                Utils.convertDpToPixel(15, variable.mContext));
        variable.mAddStockView.addView(variable.editText, params);
        variable.editText.setPadding(Utils.convertDpToPixel(15, variable.mContext),
                Utils.convertDpToPixel(10, variable.mContext),
                Utils.convertDpToPixel(15, variable.mContext),
                Utils.convertDpToPixel(10, variable.mContext));
        variable.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        variable.editText.setTextColor(Color.BLACK);
        variable.editText.setHint(R.string.add_stock_edit_hint);
        variable.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), AppUtil.typeFilter,
                AppUtil.specialCharFilter});
        variable.editText.setGravity(Gravity.CENTER);
        variable.editText.setBackgroundResource(R.drawable.bg_edittext_white);
    }

    /**
     * Inflates one row with no parent and stores its tick view and name label in the holder; the
     * caller tags the row with the holder so it can be reused.
     */
    View setAdapterView(InitAddStockView.ClassVariable variable, InitAddStockView.AdapterListView.ViewHolder holder) {
        View view = View.inflate(variable.mContext, R.layout.adapter_add_stock_item, null);
        holder.check = view.findViewById(R.id.adapter_add_stock_check);
        holder.groupName = (TextView) view.findViewById(R.id.adapter_add_stock_name);
        return view;
    }
}
