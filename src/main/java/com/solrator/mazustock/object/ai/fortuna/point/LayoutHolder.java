/*
 * Builds in code a vertical panel for one stock: a header with name, code and market on the left
 * and a price, change and rate block on the right, then a 150dp trend chart, then a caption and a
 * list of strategy rows. Construction runs setData and then setLayout, which adds the header,
 * chart and list in that order, so the children stack top to bottom in that sequence. Fields keep
 * the created views so PointView can fill them with data later, and getAdapterLayout supplies the
 * row layout its list adapter uses. Several header sizes scale with the RateX factor read from
 * shared preferences.
 */
package com.solrator.mazustock.object.ai.fortuna.point;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.StockJumpLayout;
import com.talrevex.graphview.trend.TrendView;
import com.project.object.listview.ScrollListView;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutHolder extends LinearLayout {
    /**
     * Filled by PointView with the stock name, market label and stock code.
     */
    TextView name, market, code;
    /**
     * Widgets inside the inflated price block; PointView writes change, price and rate text into
     * them.
     */
    AutoResizeTextView rate, price, spread;
    TrendView mTrendView;
    View arrow;
    Context mContext;
    /**
     * Preferences file named by SetResolution.UserData, read for the RateX scale.
     */
    SharedPreferences mPrefs;
    /**
     * Holds the strategy rows; PointView sets its adapter.
     */
    ScrollListView mStrategyList;
    /**
     * Column holding the name and the code and market row; PointView attaches its click listener
     * here, so it must exist when this constructor returns.
     */
    LinearLayout nameL;
    /**
     * Background of the price block, swapped by PointView according to the sign of the change.
     */
    StockJumpLayout rateL;

    public LayoutHolder(Context context) {
        super(context);
        init(context);
    }

    public LayoutHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The preferences are opened before the layout is built because setHeaderLayout and
        // setPriceRateView read RateX.
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        setOrientation(VERTICAL);
        setData();
        setLayout();
    }

    private void setLayout() {
        setHeaderLayout();
        setTrendView();
        setStrategyList();
    }

    /**
     * Adds a caption using R.string.ai_point_text, then the strategy list below it, both with 10dp
     * side margins.
     */
    private void setStrategyList() {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parames.setMargins(
                Utils.convertDpToPixel(10, mContext),
                Utils.convertDpToPixel(5, mContext),
                Utils.convertDpToPixel(10, mContext),
                Utils.convertDpToPixel(5, mContext));
        addView(textView, parames);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setText(R.string.ai_point_text);

        mStrategyList = new ScrollListView(mContext);
        parames = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parames.setMargins(
                Utils.convertDpToPixel(10, mContext),
                0,
                Utils.convertDpToPixel(10, mContext),
                0);
        addView(mStrategyList, parames);
        // Rows are separated by 3dp of transparent divider rather than a visible line.
        mStrategyList.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mStrategyList.setDividerHeight(Utils.convertDpToPixel(3, mContext));

    }

    /**
     * Full-width chart fixed at 150dp high, with its own scrolling switched off and its rise line
     * and fill colors taken from resources.
     */
    private void setTrendView() {
        mTrendView = new TrendView(mContext);
        LayoutParams parames = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(150, mContext));
        addView(mTrendView, parames);
        mTrendView.showLVPrice(1);
        mTrendView.showLight(true);
        mTrendView.setHaveScroll(false);
        mTrendView.setRiseLineColor(ContextCompat.getColor(mContext, R.color.price_rise2));
        mTrendView.setShaderRiseColor(ContextCompat.getColor(mContext, R.color.price_shader_rise_start), ContextCompat.getColor(mContext, R.color.price_shader_rise_end));
    }

    /**
     * Header row: the price block is pinned to the right and the name column fills the remaining
     * space on its left.
     */
    private void setHeaderLayout() {
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        addView(relativeLayout, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        relativeLayout.setPadding(
                Utils.convertDpToPixel(10, mContext),
                Utils.convertDpToPixel(5, mContext),
                Utils.convertDpToPixel(10, mContext),
                Utils.convertDpToPixel(5, mContext));


        RelativeLayout relativeLayout1 = new RelativeLayout(mContext);
        // The right-hand block is 315 by 160 units scaled by RateX; a RateX of 2.0 gives 630 by
        // 320 pixels, and if RateX was never stored the default of 0 gives it zero size.
        RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(
                (int) (315 * mPrefs.getFloat(SetResolution.RateX, 0)),
                (int) (160 * mPrefs.getFloat(SetResolution.RateX, 0)));
        parames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parames.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(relativeLayout1, parames);
        // The id lets the name column be placed with LEFT_OF against this block.
        relativeLayout1.setId(R.id.ai_mutli_name_layout);
        relativeLayout1.addView(setPriceRateView());

        nameL = new LinearLayout(mContext);
        parames = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The width is MATCH_PARENT, but LEFT_OF limits the column to the space left of the price
        // block.
        parames.addRule(RelativeLayout.LEFT_OF, R.id.ai_mutli_name_layout);
        parames.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(nameL, parames);
        nameL.setGravity(Gravity.CENTER);
        nameL.setOrientation(LinearLayout.VERTICAL);
        nameL.setPadding(Utils.convertDpToPixel(5, mContext),
                Utils.convertDpToPixel(2, mContext),
                Utils.convertDpToPixel(5, mContext),
                Utils.convertDpToPixel(2, mContext));

        // name is 30dp high; code and market share the 25dp row below it.
        name = new AutoResizeTextView(mContext);
        LinearLayout.LayoutParams parames1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(30, mContext));
        nameL.addView(name, parames1);
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        // This color replaces the white set two lines above.
        name.setTextColor(ContextCompat.getColor(mContext, R.color.yellow5));

        LinearLayout linearLayout = new LinearLayout(mContext);
        parames1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(25, mContext));
        nameL.addView(linearLayout, parames1);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // code and market sit side by side with wrapped widths, code first.
        code = new TextView(mContext);
        parames1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(code, parames1);
        code.setTextColor(Color.WHITE);
        code.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);


        market = new TextView(mContext);
        parames1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(market, parames1);
        market.setTextColor(Color.WHITE);
        market.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);


    }

    /**
     * Inflates the price block and keeps its widgets in fields; it starts with the up arrow
     * visible and bg_gradient2 until PointView sets real values. The inner rate row is 60 units
     * high scaled by RateX.
     */
    private View setPriceRateView() {
        View mView = View.inflate(mContext, R.layout.view_price_rate_layout, null);
        rateL = (StockJumpLayout) mView.findViewById(R.id.view_price_rate_layout_rate);
        rateL.setBackgroundResource(R.drawable.bg_gradient2);
        RelativeLayout rateL2 = (RelativeLayout) mView.findViewById(R.id.view_price_rate_layout_rate2);
        rateL2.getLayoutParams().height = (int) (60 * mPrefs.getFloat(SetResolution.RateX, 0));
        price = (AutoResizeTextView) mView.findViewById(R.id.view_price_rate_point);
        arrow = mView.findViewById(R.id.view_price_rate_arrow2);
        arrow.setBackgroundResource(R.mipmap.ico_stockup);
        arrow.setVisibility(View.VISIBLE);
        spread = (AutoResizeTextView) mView.findViewById(R.id.view_price_rate_spreads);
        rate = (AutoResizeTextView) mView.findViewById(R.id.view_price_rate_rate);
        return mView;
    }


    /**
     * Inflates one strategy row and stores its four text views in the given holder, so AdapterList
     * can reuse them through the view tag.
     */
    View getAdapterLayout(PointView.AdapterList.ViewHolder holder) {
        View view = View.inflate(mContext, R.layout.adapter_ai_point_strategy, null);
        holder.buyPrice = (TextView) view.findViewById(R.id.adapter_ai_point_strategy_buy_price);
        holder.sellPrice = (TextView) view.findViewById(R.id.adapter_ai_point_strategy_sell_price);
        holder.buyTime = (TextView) view.findViewById(R.id.adapter_ai_point_strategy_buy_time);
        holder.sellTime = (TextView) view.findViewById(R.id.adapter_ai_point_strategy_sell_time);
        return view;
    }

    private void setData() {

    }

}
