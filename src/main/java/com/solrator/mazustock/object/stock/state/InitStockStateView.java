/*
 * Builds and updates a padded badge that shows a short state string one character per cell, in two
 * side-by-side columns of two cells each. init puts the context and host view into a ClassVariable
 * holder, opens the resolution preferences and passes the holder to LayoutStockStateView, which
 * creates the columns and text cells in it. setStockState therefore only works after init.
 * setStockState hides the badge for null or empty text and otherwise shows as many cells as the
 * string has characters.
 */
package com.solrator.mazustock.object.stock.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import com.project.object.textview.AutoResizeTextView;
import com.project.util.resolution.SetResolution;

public class InitStockStateView {

    /**
     * Holder shared with LayoutStockStateView, which assigns the column and text-cell fields while
     * init runs.
     */
    class ClassVariable {

        Context mContext;
        StockStateView mStockStateView;
        SharedPreferences mPrefs;

        LinearLayout layout1;
        LinearLayout layout2;

        AutoResizeTextView text1;
        AutoResizeTextView text2;
        AutoResizeTextView text3;
        AutoResizeTextView text4;

    }

    private LayoutStockStateView layout;
    private ClassVariable variable;

    void init(Context mContext, StockStateView mStockStateView) {

        variable = new ClassVariable();

        variable.mContext = mContext;
        variable.mStockStateView = mStockStateView;

        variable.mPrefs = variable.mContext.getSharedPreferences(
                SetResolution.UserData, Context.MODE_PRIVATE);

        layout = new LayoutStockStateView();
        layout.setView(variable);

    }

    /**
     * Characters fill cells down the left column, then down the right: "ABC" puts A and B on the
     * left and C at the top right, and hides the fourth cell. A string longer than four characters
     * matches no case, so the badge keeps whatever it showed before.
     */
    void setStockState(String state) {

        if (state == null || "".equals(state)) {
            variable.mStockStateView.setVisibility(View.GONE);
        } else {

            switch (state.length()) {
                case 1:
                    variable.mStockStateView.setVisibility(View.VISIBLE);
                    variable.text1.setText(state);
                    variable.text2.setVisibility(View.GONE);

                    variable.layout2.setVisibility(View.GONE);

                    break;
                case 2:
                    variable.mStockStateView.setVisibility(View.VISIBLE);
                    // Cells hidden by an earlier, shorter state are made visible again here.
                    variable.text2.setVisibility(View.VISIBLE);
                    variable.text1.setText(state.substring(0, 1));
                    variable.text2.setText(state.substring(1, 2));

                    variable.layout2.setVisibility(View.GONE);

                    break;
                case 3:
                    variable.mStockStateView.setVisibility(View.VISIBLE);
                    variable.text2.setVisibility(View.VISIBLE);
                    variable.layout2.setVisibility(View.VISIBLE);
                    variable.text1.setText(state.substring(0, 1));
                    variable.text2.setText(state.substring(1, 2));
                    variable.text3.setText(state.substring(2, 3));
                    variable.text4.setVisibility(View.GONE);

                    break;
                case 4:
                    variable.mStockStateView.setVisibility(View.VISIBLE);
                    variable.text2.setVisibility(View.VISIBLE);
                    variable.layout2.setVisibility(View.VISIBLE);
                    variable.text4.setVisibility(View.VISIBLE);
                    variable.text1.setText(state.substring(0, 1));
                    variable.text2.setText(state.substring(1, 2));
                    variable.text3.setText(state.substring(2, 3));
                    variable.text4.setText(state.substring(3, 4));

                    break;
            }
        }

    }

}
