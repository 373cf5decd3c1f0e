/*
 * Creates the badge's views and styling for a StockStateView and stores the created pieces in the
 * shared holder. An outer background and padding frame an inner horizontal row. The row holds two
 * equal-weight vertical columns, and each column splits its height between two text cells. All
 * four cells then get the same white, centred, bold look and an asset font. setView reads
 * mContext, mPrefs and mStockStateView from the holder, so those must be set before it is called.
 */
package com.solrator.mazustock.object.stock.state;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrator.mazustock.R;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.resolution.SetResolution;

public class LayoutStockStateView {

    void setView(InitStockStateView.ClassVariable variable) {

        // The outer background shows only in the padded margin around the inner row, which paints
        // its own background over the rest.
        variable.mStockStateView.setBackgroundResource(R.drawable.bg_red);
        // Padding on every side is ten times the stored RateX factor, truncated to int. RateX 1.5
        // gives 15 px, and an absent preference falls back to 0, which gives no padding.
        variable.mStockStateView.setPadding(
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 10),
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 10),
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 10),
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 10));

        LinearLayout layout = new LinearLayout(variable.mContext);
        // The row is added to a RelativeLayout, so it takes RelativeLayout parameters and fills
        // the badge inside the padding.
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        variable.mStockStateView.addView(layout, layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundResource(R.drawable.bg_button_white3);

        variable.layout1 = new LinearLayout(variable.mContext);
        LinearLayout.LayoutParams layout1Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both columns carry weight 1, so they share the row's width equally. When one column is
        // set to GONE, the other takes the whole width.
        layout1Params.weight = 1;
        layout.addView(variable.layout1, layout1Params);
        variable.layout1.setGravity(Gravity.CENTER);
        variable.layout1.setOrientation(LinearLayout.VERTICAL);

        variable.text1 = new AutoResizeTextView(variable.mContext);
        LinearLayout.LayoutParams text1Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 on both cells of a column splits its height in half. A GONE cell leaves the
        // whole height to the other cell.
        text1Params.weight = 1;
        variable.layout1.addView(variable.text1, text1Params);

        variable.text2 = new AutoResizeTextView(variable.mContext);
        LinearLayout.LayoutParams text2Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        text2Params.weight = 1;
        variable.layout1.addView(variable.text2, text2Params);

        variable.layout2 = new LinearLayout(variable.mContext);
        LinearLayout.LayoutParams layout2Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout2Params.weight = 1;
        layout.addView(variable.layout2, layout2Params);
        variable.layout2.setGravity(Gravity.CENTER);
        variable.layout2.setOrientation(LinearLayout.VERTICAL);

        variable.text3 = new AutoResizeTextView(variable.mContext);
        LinearLayout.LayoutParams text3Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        text3Params.weight = 1;
        variable.layout2.addView(variable.text3, text3Params);

        variable.text4 = new AutoResizeTextView(variable.mContext);
        LinearLayout.LayoutParams text4Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        text4Params.weight = 1;
        variable.layout2.addView(variable.text4, text4Params);

        variable.text1.setTextColor(Color.WHITE);
        variable.text2.setTextColor(Color.WHITE);
        variable.text3.setTextColor(Color.WHITE);
        variable.text4.setTextColor(Color.WHITE);

        variable.text1.setGravity(Gravity.CENTER);
        variable.text2.setGravity(Gravity.CENTER);
        variable.text3.setGravity(Gravity.CENTER);
        variable.text4.setGravity(Gravity.CENTER);

        variable.text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 500);
        variable.text2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 500);
        variable.text3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 500);
        variable.text4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 500);

        // Bold is faked on the paint, so the strokes thicken whatever weights the loaded font
        // provides.
        variable.text1.getPaint().setFakeBoldText(true);
        variable.text2.getPaint().setFakeBoldText(true);
        variable.text3.getPaint().setFakeBoldText(true);
        variable.text4.getPaint().setFakeBoldText(true);

        // Each cell loads its own Typeface from assets/fonts/kaiu.ttf. createFromAsset throws at
        // runtime if that file is missing from the app's assets.
        variable.text1.setTypeface(Typeface.createFromAsset(
                variable.mContext.getAssets(), "fonts/kaiu.ttf"));
        variable.text2.setTypeface(Typeface.createFromAsset(
                variable.mContext.getAssets(), "fonts/kaiu.ttf"));
        variable.text3.setTypeface(Typeface.createFromAsset(
                variable.mContext.getAssets(), "fonts/kaiu.ttf"));
        variable.text4.setTypeface(Typeface.createFromAsset(
                variable.mContext.getAssets(), "fonts/kaiu.ttf"));

    }
}
