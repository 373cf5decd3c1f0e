/*
 * Builds every child of a title bar and stores each widget back into the shared
 * InitTitleView.ClassVariable, where other code can later show, hide and fill it. setView is the
 * one non-private entry point. It styles mTitleView, then calls one private builder per control.
 * Every size and padding is a base number multiplied by the RateX float read from mPrefs, so the
 * whole bar scales with that stored rate. Apart from the back button and the title, each control
 * added to the bar starts GONE.
 */
package com.solrator.mazustock.object.title;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

/**
 * Holds no state of its own; every method reads and writes only the handler passed in, which must
 * already hold mContext, mPrefs and mTitleView.
 */
public class LayoutTitleView {
    /**
     * Styles the bar, then adds the children in a fixed order. Within a RelativeLayout, children
     * added later are drawn above earlier ones, so the right-side controls sit on top of the
     * full-width title.
     */
    void setView(InitTitleView.ClassVariable viewHandler) {
        // RateX is read with a default of 0, so if the key is absent every scaled size collapses
        // to 0. With a rate of 1.5, the padding is 30, 15, 30 and 15 px.
        viewHandler.mTitleView.setPadding(
                (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 20),
                (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 10),
                (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 20),
                (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 10));
        viewHandler.mTitleView.setBackgroundColor(ContextCompat.getColor(viewHandler.mContext, R.color.red2));

        setBackButton(viewHandler);
        setTitleView(viewHandler);

        // These builders anchor their controls to the right edge and centre them vertically;
        // poolFunctionLayout spans the full width. They all share one area, so they would overlap
        // if more than one were visible at once.
        setPoolSelectButton(viewHandler);
        setDiySelectButton(viewHandler);
        setVideoCount(viewHandler);
        setStockOderButton(viewHandler);
        setPoolButton(viewHandler);
        setLotteryInfo(viewHandler);
        setMissionInfo(viewHandler);
    }

    /**
     * Adds a full-width container holding two buttons. The confirm button is pinned to the right,
     * and the cancel button has no horizontal rule, so it sits at the container's left edge.
     */
    private void setPoolButton(InitTitleView.ClassVariable viewHandler) {
        viewHandler.poolFunctionLayout = new RelativeLayout(viewHandler.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        viewHandler.mTitleView.addView(viewHandler.poolFunctionLayout, lp);
        // Vertical gravity centres the buttons within the container, since neither carries a
        // vertical rule.
        viewHandler.poolFunctionLayout.setGravity(Gravity.CENTER_VERTICAL);
        viewHandler.poolFunctionLayout.setVisibility(View.GONE);

        viewHandler.poolCheck = new Button(viewHandler.mContext);
        // The height is 80 × rate, for example 120 px at a rate of 1.5. The width wraps the text.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 80));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewHandler.poolFunctionLayout.addView(viewHandler.poolCheck, lp);
        viewHandler.poolCheck.setPadding(0, 0, 0, 0);
        viewHandler.poolCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        viewHandler.poolCheck.setTextColor(ContextCompat.getColor(viewHandler.mContext, R.color.red2));
        viewHandler.poolCheck.setText(viewHandler.mContext.getString(R.string.title_pool_complete));
        // Stores Boolean.TRUE as the tag, so anything reading the tag gets a Boolean.
        viewHandler.poolCheck.setTag(true);
        viewHandler.poolCheck.setBackgroundResource(R.drawable.bg_white2);

        viewHandler.poolCancel = new Button(viewHandler.mContext);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 80));
        // No alignment rule is added, so this button takes the container's default left position.
        viewHandler.poolFunctionLayout.addView(viewHandler.poolCancel, lp);
        viewHandler.poolCancel.setPadding(0, 0, 0, 0);
        viewHandler.poolCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        viewHandler.poolCancel.setTextColor(ContextCompat.getColor(viewHandler.mContext, R.color.red2));
        viewHandler.poolCancel.setText(viewHandler.mContext.getString(R.string.title_pool_cancel));
        viewHandler.poolCancel.setTag(true);
        viewHandler.poolCancel.setBackgroundResource(R.drawable.bg_white2);
    }

    /**
     * Adds a horizontal row at the right edge: a square button and then a text label with a white
     * background. The square button is hidden separately from the row.
     */
    private void setStockOderButton(InitTitleView.ClassVariable viewHandler) {
        viewHandler.outpatientL = new LinearLayout(viewHandler.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        viewHandler.mTitleView.addView(viewHandler.outpatientL, lp);
        viewHandler.outpatientL.setOrientation(LinearLayout.HORIZONTAL);
        viewHandler.outpatientL.setGravity(Gravity.CENTER_VERTICAL);
        viewHandler.outpatientL.setVisibility(View.GONE);

        viewHandler.plus = new Button(viewHandler.mContext);
        // Builds a square of 90 × rate on each side, for example 135 px at a rate of 1.5.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 90),
                (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 90));
        viewHandler.outpatientL.addView(viewHandler.plus, lp2);
        // While GONE, this button takes no room in the row, so the label starts the row, though
        // its left margin of 20 × rate still applies.
        viewHandler.plus.setVisibility(View.GONE);

        viewHandler.oder = new TextView(viewHandler.mContext);
        lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.setMargins((int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 20),
                0, 0, 0);
        // Uses the same 20/10 padding pattern as the bar itself, scaled by RateX.
        viewHandler.oder.setPadding((int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 20),
                (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 10),
                (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 20),
                (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 10));
        viewHandler.outpatientL.addView(viewHandler.oder, lp2);
        viewHandler.oder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        viewHandler.oder.setTextColor(ContextCompat.getColor(viewHandler.mContext, R.color.red2));
        viewHandler.oder.setText(R.string.title_stock_oder);
        viewHandler.oder.setBackgroundResource(R.drawable.bg_white2);
    }

    /**
     * Adds a white, right-aligned text view with no text set here. It stays empty and hidden until
     * a count is written into it.
     */
    private void setVideoCount(InitTitleView.ClassVariable viewHandler) {
        viewHandler.count = new TextView(viewHandler.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        viewHandler.mTitleView.addView(viewHandler.count, lp);
        viewHandler.count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        viewHandler.count.setTextColor(Color.WHITE);
        viewHandler.count.setVisibility(View.GONE);
    }

    /**
     * Adds a square icon of 90 × rate at the right edge, vertically centred.
     */
    private void setLotteryInfo(InitTitleView.ClassVariable viewHandler) {
        viewHandler.lotteryInfo = new ImageView(viewHandler.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 90),
                (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 90));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        viewHandler.mTitleView.addView(viewHandler.lotteryInfo, lp);
        viewHandler.lotteryInfo.setBackgroundResource(R.mipmap.icon_quest_w);
        viewHandler.lotteryInfo.setVisibility(View.GONE);
    }

    /**
     * Built exactly like lotteryInfo, with the same icon, size and position, so the two cover each
     * other if both are visible.
     */
    private void setMissionInfo(InitTitleView.ClassVariable viewHandler) {
        viewHandler.missionInfo = new ImageView(viewHandler.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 90),
                (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 90));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        viewHandler.mTitleView.addView(viewHandler.missionInfo, lp);
        viewHandler.missionInfo.setBackgroundResource(R.mipmap.icon_quest_w);
        viewHandler.missionInfo.setVisibility(View.GONE);
    }

    /**
     * Wraps a single text button in its own right-aligned container, so showing or hiding the
     * container controls the button.
     */
    private void setDiySelectButton(InitTitleView.ClassVariable viewHandler) {
        viewHandler.diySelectLayout = new RelativeLayout(viewHandler.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        viewHandler.mTitleView.addView(viewHandler.diySelectLayout, lp);
        viewHandler.diySelectLayout.setVisibility(View.GONE);

        viewHandler.diySelect = new Button(viewHandler.mContext);
        // The height is 80 × rate, and the width wraps the button's text.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 80));
        viewHandler.diySelectLayout.addView(viewHandler.diySelect, lp2);
        viewHandler.diySelect.setPadding(0, 0, 0, 0);
        viewHandler.diySelect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        viewHandler.diySelect.setText(viewHandler.mContext.getString(R.string.diy_mode_advanced));
        viewHandler.diySelect.setTextColor(ContextCompat.getColor(viewHandler.mContext, R.color.red2));
        // This tag starts as false, unlike the pool buttons, whose tags start as true.
        viewHandler.diySelect.setTag(false);
        viewHandler.diySelect.setBackgroundResource(R.drawable.bg_white2);
    }

    /**
     * Adds a horizontal row at the right edge holding two square icon buttons, each 80 × rate on a
     * side.
     */
    private void setPoolSelectButton(InitTitleView.ClassVariable viewHandler) {
        viewHandler.poolSelectLayout = new LinearLayout(viewHandler.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        viewHandler.mTitleView.addView(viewHandler.poolSelectLayout, lp);
        viewHandler.poolSelectLayout.setOrientation(LinearLayout.HORIZONTAL);
        viewHandler.poolSelectLayout.setGravity(Gravity.CENTER_VERTICAL);
        viewHandler.poolSelectLayout.setVisibility(View.GONE);

        viewHandler.poolSelect = new Button(viewHandler.mContext);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 80),
                (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 80));
        viewHandler.poolSelectLayout.addView(viewHandler.poolSelect, lp2);
        viewHandler.poolSelect.setPadding(0, 0, 0, 0);
        // The Boolean tag starts as true on this button; the trash button gets no tag.
        viewHandler.poolSelect.setTag(true);
        viewHandler.poolSelect.setBackgroundResource(R.mipmap.ico_block);

        viewHandler.trash = new Button(viewHandler.mContext);
        lp2 = new LinearLayout.LayoutParams((int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 80),
                (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 80));
        // This gap goes through Utils.convertDpToPixel with a fixed 5 rather than RateX, so unlike
        // the other sizes it does not follow the stored rate.
        lp2.setMargins(Utils.convertDpToPixel(5, viewHandler.mContext), 0, 0, 0);
        viewHandler.poolSelectLayout.addView(viewHandler.trash, lp2);
        viewHandler.trash.setBackgroundResource(R.mipmap.icon_edit_w);
    }

    /**
     * Adds the title text across the full width at a height of 120 × rate, for example 180 px at a
     * rate of 1.5. The text is centred both ways.
     */
    private void setTitleView(InitTitleView.ClassVariable viewHandler) {
        viewHandler.title = new TextView(viewHandler.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 120));
        viewHandler.mTitleView.addView(viewHandler.title, lp);
        viewHandler.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        viewHandler.title.setTextColor(Color.WHITE);
        viewHandler.title.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        // Fake bold makes the paint draw the strokes heavier without needing a bold typeface.
        viewHandler.title.getPaint().setFakeBoldText(true);
    }

    /**
     * Adds a square back icon of 90 × rate. With no horizontal rule, it sits at the bar's left
     * edge. No click handling is attached here.
     */
    private void setBackButton(InitTitleView.ClassVariable viewHandler) {
        viewHandler.back = new Button(viewHandler.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 90),
                (int) (viewHandler.mPrefs.getFloat(SetResolution.RateX, 0) * 90));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        viewHandler.mTitleView.addView(viewHandler.back, lp);
        viewHandler.back.setBackgroundResource(R.mipmap.btn_back);
    }
}
