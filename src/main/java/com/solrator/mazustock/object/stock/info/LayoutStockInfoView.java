/*
 * Builds the stock panel's widget tree in code inside the host StockInfoView, and stores each
 * widget that later changes into the shared ClassVariable for InitStockInfoView to fill. setView
 * makes the host horizontal and adds the info column before the chart, so the info sits on the
 * left. Sizes mix dp values converted by Utils.convertDpToPixel with pixel values scaled by the
 * RateX float from preferences. Callers must set mContext, mPrefs and mStockInfoView on the holder
 * first.
 */
package com.solrator.mazustock.object.stock.info;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.talrevex.renderview.RenderView;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutStockInfoView {

    /**
     * The call order fixes the child order: info column first, chart second.
     */
    void setView(InitStockInfoView.ClassVariable variable) {
        // -- Horizontal --
        variable.mStockInfoView.setOrientation(LinearLayout.HORIZONTAL);
        // -- 個股資訊 --
        setDataInfo(variable);
        // -- 折線圖 --
        setDrawView(variable);
    }

    // -- 折線圖 --
    private void setDrawView(InitStockInfoView.ClassVariable variable) {
        RelativeLayout mDraw = new RelativeLayout(variable.mContext);
        LinearLayout.LayoutParams mDrawParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Both children of the horizontal host use weight 1 with equal width specs, so they split
        // the width evenly.
        mDrawParams.weight = 1;
        variable.mStockInfoView.addView(mDraw, mDrawParams);

        // Stored so InitStockInfoView can attach its tap listener and push ETF and radar data into
        // it.
        variable.mRenderView = new RenderView(variable.mContext);
        RelativeLayout.LayoutParams data_mView_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mDraw.addView(variable.mRenderView, data_mView_Params);
        variable.mRenderView.setLineColor(Color.WHITE);
        variable.mRenderView.setPaintText(Color.WHITE);
        variable.mRenderView.setPaintArray(ContextCompat.getColor(variable.mContext, R.color.blue3));
        variable.mRenderView.setFrameColor(ContextCompat.getColor(variable.mContext, R.color.blue2));
        variable.mRenderView.setPaintPointIn(ContextCompat.getColor(variable.mContext, R.color.green2));
        variable.mRenderView.setPaintPointOut(ContextCompat.getColor(variable.mContext, R.color.yellow));
        // Colours and text size are fixed here; only the data changes later.
        variable.mRenderView.setTextSize(14);
    }

    // -- 個股資訊 --
    private void setDataInfo(InitStockInfoView.ClassVariable variable) {
        // 資訊
        LinearLayout mDataInfo = new LinearLayout(variable.mContext);
        LinearLayout.LayoutParams dataInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // RateX defaults to 0 when the preference is missing, which collapses every RateX-scaled
        // size to 0. With RateX 1.5 the padding is 45, 30, 45, 30 px.
        mDataInfo.setPadding((int) (30 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (30 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        dataInfoParams.weight = 1;
        variable.mStockInfoView.addView(mDataInfo, dataInfoParams);
        mDataInfo.setOrientation(LinearLayout.VERTICAL);
        // -- 股票名稱、代號 --
        RelativeLayout data_num_layout = new RelativeLayout(variable.mContext);
        // Name row height, e.g. 100 × 1.5 = 150 px.
        int num_h = (int) (100 * variable.mPrefs.getFloat(SetResolution.RateX, 0));
        mDataInfo.addView(data_num_layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, num_h));

        variable.number = new TextView(variable.mContext);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params3.setMargins(Utils.convertDpToPixel(5, variable.mContext), 0, 0, 0);
        // Pinned to the right edge, with a 5 dp gap on its left separating it from the name.
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        data_num_layout.addView(variable.number, params3);
        // The id lets the name view be placed LEFT_OF the number inside the same RelativeLayout.
        variable.number.setId(R.id.stock_info_num);
        variable.number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        variable.number.setTextColor(0xffffffff);
        variable.number.setGravity(Gravity.BOTTOM);
        // -- name --
        variable.name = new AutoResizeTextView(variable.mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The name fills all space left of the number, bottom-aligned like it, so both texts share
        // a baseline area.
        params.addRule(RelativeLayout.LEFT_OF, R.id.stock_info_num);
        data_num_layout.addView(variable.name, params);
        variable.name.setGravity(Gravity.BOTTOM);
        variable.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        variable.name.setTextColor(ContextCompat.getColor(variable.mContext, R.color.yellow));

        // -- 股票目前價格、上下箭頭 --
        LinearLayout data_point_layout = new LinearLayout(variable.mContext);
        mDataInfo.addView(data_point_layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        data_point_layout.setOrientation(LinearLayout.HORIZONTAL);

        // Text, text colour and background are all rewritten later from snapshot and pushed data.
        variable.point = new TextView(variable.mContext);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        data_point_layout.addView(variable.point, params2);
        variable.point.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        variable.point.setTextColor(0xffffffff);
        // Plain View that shows nothing until InitStockInfoView sets a rising or dropping icon as
        // its background.
        variable.arrow = new View(variable.mContext);

        // A square of 50 × RateX px, e.g. 75 px at RateX 1.5, sitting at the bottom of the price
        // row.
        LinearLayout.LayoutParams params_v = new LinearLayout.LayoutParams((int) (50 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), (int) (50 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        params_v.gravity = Gravity.BOTTOM;
        data_point_layout.addView(variable.arrow, params_v);

        // -- 評價 --
        LinearLayout data_evaluation_layout = new LinearLayout(variable.mContext);
        LinearLayout.LayoutParams data_evaluation_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        data_evaluation_layout.setPadding(Utils.convertDpToPixel(5, variable.mContext), Utils.convertDpToPixel(3, variable.mContext), Utils.convertDpToPixel(5, variable.mContext), Utils.convertDpToPixel(3, variable.mContext));
        mDataInfo.addView(data_evaluation_layout, data_evaluation_layoutParams);
        data_evaluation_layout.setGravity(Gravity.CENTER_VERTICAL);
        data_evaluation_layout.setOrientation(LinearLayout.HORIZONTAL);
        // The evaluation row is a yellow pill holding an icon, a fixed label and the value.
        data_evaluation_layout.setBackgroundResource(R.drawable.bg_button_yellow);

        // Decorative icon only; no reference is kept.
        View data_lightning_view = new View(variable.mContext);
        LinearLayout.LayoutParams data_lightning_viewParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(20, variable.mContext), Utils.convertDpToPixel(20, variable.mContext));
        data_lightning_viewParams.setMargins(0, 0, Utils.convertDpToPixel(3, variable.mContext), 0);
        data_evaluation_layout.addView(data_lightning_view, data_lightning_viewParams);
        data_lightning_view.setBackgroundResource(R.mipmap.icon_lightning);

        TextView data_evaluation_tv = new TextView(variable.mContext);
        LinearLayout.LayoutParams data_evaluation_tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        data_evaluation_layout.addView(data_evaluation_tv, data_evaluation_tvParams);
        data_evaluation_tv.setText(R.string.stock_evaluation);
        data_evaluation_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        data_evaluation_tv.setTextColor(Color.BLACK);

        // MATCH_PARENT width with RIGHT gravity pushes the value to the pill's right end after the
        // icon and label.
        variable.evaluation = new TextView(variable.mContext);
        LinearLayout.LayoutParams data_point_evaluationParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        data_evaluation_layout.addView(variable.evaluation, data_point_evaluationParams);
        variable.evaluation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        variable.evaluation.setTextColor(0xFFFF0000);
        variable.evaluation.setGravity(Gravity.RIGHT);

        View topView = setLineView(variable);
        // First separator, between the evaluation pill and the price-change text.
        mDataInfo.addView(topView);// 白線

        // -- 股票漲跌幅度 --
        variable.pxSpread = new TextView(variable.mContext);
        LinearLayout.LayoutParams data_pxSpread_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDataInfo.addView(variable.pxSpread, data_pxSpread_layoutParams);
        variable.pxSpread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        variable.pxSpread.setTextColor(0xffffffff);

        // -- 成交量 --
        variable.ordqty = new TextView(variable.mContext);
        LinearLayout.LayoutParams data_ordqty_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDataInfo.addView(variable.ordqty, data_ordqty_layoutParams);
        variable.ordqty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        variable.ordqty.setTextColor(0xffffffff);

        // -- 更新時間 --
        variable.updataTime = new TextView(variable.mContext);
        LinearLayout.LayoutParams data_time_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDataInfo.addView(variable.updataTime, data_time_layoutParams);
        variable.updataTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        variable.updataTime.setTextColor(0xffffffff);

        View lowView = setLineView(variable);
        // Second separator, closing the info column.
        mDataInfo.addView(lowView);// 白線
    }

    // -- 白線view --
    private View setLineView(InitStockInfoView.ClassVariable variable) {
        // Returns a new view on each call, so the same helper can supply both separators. It is a
        // 1 px white line with 5 dp above and below.
        View view = new View(variable.mContext);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        viewParams.setMargins(0, Utils.convertDpToPixel(5, variable.mContext), 0, Utils.convertDpToPixel(5, variable.mContext));
        view.setBackgroundColor(Color.WHITE);
        // Params are attached to the view itself because the callers use the addView overload
        // without params.
        view.setLayoutParams(viewParams);
        return view;
    }
}
