/*
 * Builds the whole prediction card in code and stores each widget into the shared ClassVariable,
 * where InitPredictionView later fills and wires it. The owning PredictionView gets a background
 * and 20 dp padding and holds a ScrollView filling it. That ScrollView's single vertical
 * LinearLayout stacks, top to bottom, the question, the two answer boxes with a label between
 * them, the date, the percent bar, a picture-and-text row, the coin view, the send button and the
 * closing text. Margins use dp, while box, picture and button sizes are base pixel values
 * multiplied by the RateX float from preferences.
 */
package com.solrator.mazustock.object.prediction;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.prediction.coin.CoinView;
import com.solrator.mazustock.object.prediction.percent.PercentView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutPredictionView {

    /**
     * view設定
     * @param variable
     */
    void setView(InitPredictionView.ClassVariable variable) {
        variable.mPredictionView.setBackgroundResource(R.mipmap.bg2);
        variable.mPredictionView
                .setPadding(Utils.convertDpToPixel(20, variable.mContext), Utils.convertDpToPixel(
                        20, variable.mContext), Utils.convertDpToPixel(20, variable.mContext),
                        Utils.convertDpToPixel(20, variable.mContext));
        // 內容區
        ScrollView mScrollView = new ScrollView(variable.mContext);
        // MATCH_PARENT in both directions lets the scroll area fill the padded owner; the params
        // are RelativeLayout's because the owner is a RelativeLayout.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        variable.mPredictionView.addView(mScrollView, mLayoutParams);
        //
        mScrollView.setBackgroundResource(R.drawable.bg_button_red2);
        //
        variable.layout = new LinearLayout(variable.mContext);
        // A ScrollView takes only one direct child, so every row is added to this LinearLayout
        // rather than to the ScrollView.
        mScrollView.addView(variable.layout);
        variable.layout.setOrientation(LinearLayout.VERTICAL);
        variable.layout.setPadding(Utils.convertDpToPixel(18, variable.mContext), 0,
                Utils.convertDpToPixel(18, variable.mContext), 0);
        // The column starts hidden and only setDataItem makes it visible, so empty labels and
        // default images never show before data arrives.
        variable.layout.setVisibility(View.GONE);
        variable.layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // question
        variable.question = new TextView(variable.mContext);
        LinearLayout.LayoutParams mLayoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams3.setMargins(0, Utils.convertDpToPixel(34, variable.mContext), 0, 0);
        variable.layout.addView(variable.question, mLayoutParams3);
        variable.question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        variable.question.setTextColor(Color.WHITE);
        variable.question.setGravity(Gravity.CENTER_HORIZONTAL);
        //
        setItemView(variable);
        // date
        variable.date = new TextView(variable.mContext);
        LinearLayout.LayoutParams mLayoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        variable.layout.addView(variable.date, mLayoutParams4);
        variable.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        variable.date.setTextColor(Color.WHITE);
        variable.date.setGravity(Gravity.CENTER_HORIZONTAL);
        // percent
        variable.mPercentView = new PercentView(variable.mContext);
        LinearLayout.LayoutParams mLayoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(15, variable.mContext));
        // Fixed 15 dp height; the bar stays GONE until an answered item supplies two parseable
        // counts.
        mLayoutParams5.setMargins(0, Utils.convertDpToPixel(15, variable.mContext), 0, 0);
        variable.layout.addView(variable.mPercentView, mLayoutParams5);
        variable.mPercentView.setVisibility(View.GONE);
        //
        setUpView(variable);
        // coin
        variable.mCoinView = new CoinView(variable.mContext);
        LinearLayout.LayoutParams mLayoutParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams7.setMargins(0, Utils.convertDpToPixel(15, variable.mContext), 0, 0);
        variable.layout.addView(variable.mCoinView, mLayoutParams7);
        //
        setSandButton(variable);
        // text
        variable.text = new TextView(variable.mContext);
        LinearLayout.LayoutParams mLayoutParams9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams9.setMargins(0, Utils.convertDpToPixel(12, variable.mContext), 0, 0);
        variable.layout.addView(variable.text, mLayoutParams9);
        variable.text.setTextColor(Color.WHITE);
        variable.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    }

    /**
     * 發送button
     * @param variable
     */
    private void setSandButton(InitPredictionView.ClassVariable variable) {
        // button
        variable.sand = new Button(variable.mContext);
        // Width is 800 base pixels scaled by RateX, so RateX 0.9 gives 720 px; if RateX was never
        // stored, getFloat returns 0 and the width is 0.
        LinearLayout.LayoutParams mLayoutParams8 = new LinearLayout.LayoutParams((int) (variable.mPrefs.getFloat(
                SetResolution.RateX, 0) * 800), LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams8.setMargins(0, Utils.convertDpToPixel(12, variable.mContext), 0, 0);
        variable.layout.addView(variable.sand, mLayoutParams8);
        variable.sand.setPadding(0, Utils.convertDpToPixel(10, variable.mContext), 0,
                Utils.convertDpToPixel(10, variable.mContext));
        variable.sand.setText(R.string.sand_button);
        variable.sand.setTextColor(Color.WHITE);
        variable.sand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        variable.sand.setBackgroundResource(R.drawable.bg_button_yellow);
    }

    /**
     * Adds a centred row holding a picture, 270 by 120 scaled by RateX, followed by a bold label;
     * none of its views are stored in ClassVariable, so nothing changes them after creation.
     */
    private void setUpView(InitPredictionView.ClassVariable variable) {
        LinearLayout mLayout = new LinearLayout(variable.mContext);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMargins(0, Utils.convertDpToPixel(15, variable.mContext), 0, 0);
        variable.layout.addView(mLayout, mLayoutParams);
        //
        mLayout.setGravity(Gravity.CENTER);
        View mView = new View(variable.mContext);
        mLayout.addView(mView, new LinearLayout.LayoutParams(
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 270),
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 120)));
        mView.setBackgroundResource(R.mipmap.bg_upwithbubble);
        //
        TextView mTextView = new TextView(variable.mContext);
        mLayout.addView(mTextView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setText(R.string.prediction_up_text);
        mTextView.getPaint().setFakeBoldText(true);

    }

    /**
     * Adds the horizontal row of the two answer boxes with a label between them; each box is
     * square, 300 scaled by RateX per side, e.g. 360 by 360 px at RateX 1.2.
     */
    private void setItemView(InitPredictionView.ClassVariable variable) {
        LinearLayout mLayout = new LinearLayout(variable.mContext);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.setMargins(0, Utils.convertDpToPixel(24, variable.mContext), 0, 0);
        variable.layout.addView(mLayout, mLayoutParams);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER);
        // btn1
        variable.item1 = new TextView(variable.mContext);
        LinearLayout.LayoutParams mLayoutParams3 = new LinearLayout.LayoutParams(
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 300),
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 300));
        mLayout.addView(variable.item1, mLayoutParams3);
        // Both boxes start in their coloured look, so neither appears greyed before a pick; a tap
        // or an answered item turns one of them grey.
        variable.item1.setBackgroundResource(R.mipmap.bg_yellowup);
        variable.item1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        variable.item1.setTextColor(Color.WHITE);
        variable.item1.setGravity(Gravity.CENTER);
        // Bottom padding of 20 scaled pixels shifts the centred text upward inside the box.
        variable.item1.setPadding(0, 0, 0,
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 20));
        variable.item1.getPaint().setFakeBoldText(true);
        //
        TextView mTextView = new TextView(variable.mContext);
        LinearLayout.LayoutParams mLayoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 15 dp on each side keeps the middle label apart from both boxes.
        mLayoutParams5.setMargins(Utils.convertDpToPixel(15, variable.mContext), 0,
                Utils.convertDpToPixel(15, variable.mContext), 0);
        mLayout.addView(mTextView, mLayoutParams5);
        mTextView.setText(R.string.prediction_vs);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTextView.setTextColor(Color.WHITE);
        mTextView.getPaint().setFakeBoldText(true);
        // btn2
        variable.item2 = new TextView(variable.mContext);
        LinearLayout.LayoutParams mLayoutParams7 = new LinearLayout.LayoutParams(
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 300),
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 300));
        mLayout.addView(variable.item2, mLayoutParams7);
        variable.item2.setBackgroundResource(R.mipmap.bg_greendown);
        variable.item2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        variable.item2.setTextColor(Color.WHITE);
        variable.item2.setGravity(Gravity.CENTER);
        variable.item2.setPadding(0, 0, 0,
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 20));
        variable.item2.getPaint().setFakeBoldText(true);
    }
}
