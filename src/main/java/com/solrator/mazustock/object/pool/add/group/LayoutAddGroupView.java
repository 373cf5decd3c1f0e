/*
 * Builds the single group-name input box inside the AddGroupView and stores it in the shared
 * state, where goNext reads it. The box is centred vertically with 10 dp side margins and shows
 * white text and hint on a drawable background.
 */
package com.solrator.mazustock.object.pool.add.group;

import android.graphics.Color;
import android.text.InputFilter;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.solrator.mazustock.R;
import com.solrator.mazustock.utils.AppUtil;
import com.project.util.Utils;

public class LayoutAddGroupView {
    void setView(InitAddGroupView.ClassVariable variable) {
        variable.editText = new EditText(variable.mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(Utils.convertDpToPixel(10f, variable.mContext), 0, Utils.convertDpToPixel(10f, variable.mContext), 0);
        variable.mAddGroupView.addView(variable.editText, params);
        variable.editText.setPadding(Utils.convertDpToPixel(15f, variable.mContext),
                Utils.convertDpToPixel(10f, variable.mContext),
                Utils.convertDpToPixel(15f, variable.mContext),
                Utils.convertDpToPixel(10f, variable.mContext));
        // The size is given in sp, so it scales with the user's font setting.
        variable.editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        variable.editText.setTextColor(Color.WHITE);
        variable.editText.setHint(R.string.add_group_name_hint);
        // Input is capped at 20 characters and also passes through the two AppUtil filters,
        // applied in this order.
        variable.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), AppUtil.typeFilter,
                AppUtil.specialCharFilter});
        variable.editText.setHintTextColor(Color.WHITE);
        variable.editText.setBackgroundResource(R.drawable.bg_button_white2);
    }
}
