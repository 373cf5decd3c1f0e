/*
 * Inflates the visual layout of one chart cell and exposes its name, price and symbol text views
 * and the chart view to the subclass, which fills them. init sizes the inner layout from the
 * stored RateX scale factor. It then sets up the chart: no scrolling, no volume, max/min prices
 * shown, a black background and a fixed state type. Because the fields are package-private, the
 * subclass in this package reads and writes them directly.
 */
package com.solrator.mazustock.object.realTime.list.kline.item;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.talrevex.graphview.k_line.KLineView;
import com.project.util.resolution.SetResolution;

public class LayoutHolder extends RelativeLayout {

    Context mContext;
    RelativeLayout nameLayout;
    TextView name, price, no;
    KLineView mKLineView;
    SharedPreferences mPrefs;

    public LayoutHolder(Context context) {
        super(context);
        init(context);
    }

    public LayoutHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context c) {
        mContext = c;
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, 0);
        // Inflating with a null root ignores the XML root's layout params, so the wrapper is added
        // below with MATCH_PARENT in both directions.
        View holder = View.inflate(mContext, R.layout.view_real_time_kline, null);
        LinearLayout layout = (LinearLayout) holder.findViewById(R.id.view_real_time_kline_layout);
        // Width is RateX * 470 and height is RateX * 540; the height matches the slot height the
        // grid container assigns to each cell.
        layout.getLayoutParams().width = (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 470);
        layout.getLayoutParams().height = (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 540);
        addView(holder, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nameLayout = (RelativeLayout) holder.findViewById(R.id.view_real_time_kline_layout_name);
        name = (TextView) holder.findViewById(R.id.view_real_time_kline_name);
        price = (TextView) holder.findViewById(R.id.view_real_time_kline_price);
        no = (TextView) holder.findViewById(R.id.view_real_time_kline_no);
        // This is the chart view from the graph library, not the grid container class of the same
        // name in the parent package.
        mKLineView = (KLineView) holder.findViewById(R.id.view_real_time_klineview);
        mKLineView.setHaveScroll(false);
        mKLineView.showAmount(false);
        mKLineView.showMaxMinPrice(true);
        mKLineView.setBackgroundColor(Color.BLACK);
        mKLineView.setStateType(2);
    }

}
