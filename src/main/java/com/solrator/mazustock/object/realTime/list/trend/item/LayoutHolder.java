/*
 * Base view for one trend cell. init inflates view_real_time_trend, sizes its content from the
 * RateX preference and keeps references to the symbol, name and price text views and the chart,
 * which the subclass fills later. The chart is configured once here: black background, gray grid
 * lines, no scrolling, max/min prices shown, and the rise line and shader colors from resources.
 */
package com.solrator.mazustock.object.realTime.list.trend.item;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.talrevex.graphview.trend.TrendView;
import com.project.util.resolution.SetResolution;

public class LayoutHolder extends RelativeLayout {

    Context mContext;

    /**
     * The subclass attaches its click handler to this area.
     */
    RelativeLayout nameLayout;

    /**
     * Chart the subclass feeds through setOpenPrice, setItemOwlData and setItemData.
     */
    TrendView mTrendView;

    TextView no;
    TextView name;
    TextView price;

    SharedPreferences mPrefs;

    public LayoutHolder(Context context) {
        super(context);
        init(context);
    }

    public LayoutHolder(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        // No parent is given here, so the inflated root takes its layout params from the addView
        // call below.
        View view = inflate(mContext, R.layout.view_real_time_trend, null);

        LinearLayout linearLayout = view.findViewById(R.id.view_real_time_trend_layout);
        // Both sizes scale by RateX, which defaults to 0 when unset; the height matches the cell
        // height the grid sets in setItemView.
        linearLayout.getLayoutParams().width = (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 470);
        linearLayout.getLayoutParams().height = (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 540);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        nameLayout = view.findViewById(R.id.view_real_time_trend_layout_name);

        no = view.findViewById(R.id.view_real_time_trend_no);
        name = view.findViewById(R.id.view_real_time_trend_name);
        price = view.findViewById(R.id.view_real_time_trend_price);

        mTrendView = view.findViewById(R.id.view_real_time_trendview);

        mTrendView.showLVPrice(1);
        mTrendView.showLight(false);
        mTrendView.setBackgroundColor(Color.BLACK);
        mTrendView.setTrendBGLine(Color.GRAY);
        mTrendView.setHaveScroll(false);
        mTrendView.showMaxMinPrice(true);

        mTrendView.setPriceMode(0);
        mTrendView.setRiseLineColor(ContextCompat.getColor(mContext, R.color.price_rise2));
        mTrendView.setShaderRiseColor(ContextCompat.getColor(mContext, R.color.price_shader_rise_start), ContextCompat.getColor(mContext, R.color.price_shader_rise_end));
    }
}
