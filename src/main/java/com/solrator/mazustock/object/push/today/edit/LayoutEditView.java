/*
 * Builds the edit strip's children in code and stores them in InitEditView.ClassVariable. The row,
 * laid out left to right, holds a 30 dp close button, a text field and a 40 dp sand button on a
 * white, vertically centred background with 10 dp side padding.
 */
package com.solrator.mazustock.object.push.today.edit;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;

public class LayoutEditView {

    void setView(InitEditView.ClassVariable variable) {
        variable.mEditView.setOrientation(LinearLayout.HORIZONTAL);
        variable.mEditView.setBackgroundColor(ContextCompat.getColor(variable.mContext, R.color.white));
        variable.mEditView.setGravity(Gravity.CENTER_VERTICAL);
        variable.mEditView.setPadding(
                Utils.convertDpToPixel(10, variable.mContext),
                0,
                Utils.convertDpToPixel(10, variable.mContext),
                0);

        //close
        variable.close = new Button(variable.mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Utils.convertDpToPixel(30, variable.mContext),
                Utils.convertDpToPixel(30, variable.mContext));
        variable.mEditView.addView(variable.close, layoutParams);
        variable.close.setBackgroundResource(R.mipmap.btn_nextpage_b);

        //sand edit
        variable.sandEdit = new EditText(variable.mContext);
        // Zero width with weight 1 gives the field all the space left after the two fixed buttons
        // and the padding; on a 360 dp wide strip that is 360 - 20 - 30 - 40 = 270 dp.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.weight = 1;
        variable.mEditView.addView(variable.sandEdit, layoutParams1);
        // Longer text shows at most four lines at once in 20 sp black type.
        variable.sandEdit.setMaxLines(4);
        variable.sandEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        variable.sandEdit.setTextColor(Color.BLACK);

        //sand
        variable.sand = new Button(variable.mContext);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                Utils.convertDpToPixel(40, variable.mContext),
                Utils.convertDpToPixel(40, variable.mContext));
        variable.mEditView.addView(variable.sand, layoutParams2);
        variable.sand.setBackgroundResource(R.mipmap.btn_send);
    }
}
