/*
 * Builds, entirely in code, a vertical card with a title strip above a 150 dp price trend chart.
 * init stores the context, opens a shared-preferences file, then calls setData and then setLayout.
 * setLayout builds the title strip, with an inflated price-change box on the right and name, code
 * and market labels on the left, then adds the chart. The widgets sit in package-visible fields so
 * a subclass can fill them, and all of them are assigned while the constructor runs, before any
 * subclass constructor body starts.
 */
package com.solrator.mazustock.object.ai.fortuna.performance;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.talrevex.graphview.trend.TrendView;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutHandler extends LinearLayout{
    Context mContext;
    /**
     * Holds the scale factor stored under SetResolution.RateX, which sets the pixel sizes of the
     * price-change box.
     */
    SharedPreferences mPrefs;
    LinearLayout nameL;
    TextView name;
    TextView code;
    TextView market;
    AutoResizeTextView rate;
    AutoResizeTextView spread;
    View arrow;
    RelativeLayout rateL;
    TrendView mTrendView;
    public LayoutHandler(Context context){
        super(context);
        init(context);
    }
    public LayoutHandler(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }
    private void init(Context context){
        mContext = context;
        // Must be opened before setLayout, which multiplies sizes by the stored RateX value; when
        // that key is absent the default 0 makes those sizes 0.
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        setOrientation(VERTICAL);
        setData();
        setLayout();
    }

    /**
     * Empty body; init calls it just before setLayout.
     */
    private void setData() {

    }

    private void setLayout() {
        // Title strip: a red4 RelativeLayout with 10 dp horizontal and 5 dp vertical padding that
        // holds the price box and the name column.
        RelativeLayout titleL = new RelativeLayout(mContext);
        addView(titleL, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red4));
        titleL.setPadding(Utils.convertDpToPixel(10,mContext),
                Utils.convertDpToPixel(5,mContext),
                Utils.convertDpToPixel(10,mContext),
                Utils.convertDpToPixel(5,mContext));
        RelativeLayout rateLayout = new RelativeLayout(mContext);
        // Width and height scale with RateX and are truncated to int: a factor of 2 gives a 630 by
        // 320 pixel box.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                (int) (315*mPrefs.getFloat(SetResolution.RateX, 0)),
                (int)(160 * mPrefs.getFloat(SetResolution.RateX, 0)));
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param.addRule(RelativeLayout.CENTER_VERTICAL);
        titleL.addView(rateLayout, param);
        // The name column below uses this id in its LEFT_OF rule, so the id and that rule must
        // stay in step.
        rateLayout.setId(R.id.ai_mutli_name_layout);
        rateLayout.addView(setPriceRateView());
        //Name
        nameL = new LinearLayout(mContext);
        // MATCH_PARENT width combined with LEFT_OF makes the name column fill whatever space the
        // price box leaves on the left.
        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param2.addRule(RelativeLayout.LEFT_OF, R.id.ai_mutli_name_layout);
        param2.addRule(RelativeLayout.CENTER_VERTICAL);
        titleL.addView(nameL, param2);
        nameL.setGravity(Gravity.CENTER);
        nameL.setOrientation(VERTICAL);
        nameL.setPadding(Utils.convertDpToPixel(5,mContext),
                Utils.convertDpToPixel(2,mContext),
                Utils.convertDpToPixel(5,mContext),
                Utils.convertDpToPixel(2,mContext));
        name = new AutoResizeTextView(mContext);
        // The name gets a fixed 30 dp height and a 50 sp starting text size.
        LinearLayout.LayoutParams lparam = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(30, mContext));
        nameL.addView(name, lparam);
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 50);
        // This yellow5 colour replaces the white set just above, so the name shows in yellow.
        name.setTextColor(ContextCompat.getColor(mContext, R.color.yellow5));
        //code & market
        LinearLayout codeL = new LinearLayout(mContext);
        // Code and market labels sit side by side in a 25 dp row under the name, each only as wide
        // as its text.
        LayoutParams param3 = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(25, mContext));
        nameL.addView(codeL, param3);
        codeL.setOrientation(HORIZONTAL);
        code = new TextView(mContext);
        LayoutParams lparamc = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        codeL.addView(code, lparamc);
        code.setTextColor(Color.WHITE);
        code.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 14);
        market = new TextView(mContext);
        LayoutParams lparamm = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        codeL.addView(market, lparamm);
        market.setTextColor(Color.WHITE);
        market.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 14);
        //trend
        RelativeLayout trendL = new RelativeLayout(mContext);
        // Chart row with a fixed 150 dp height under the title strip; the TrendView fills it
        // completely.
        addView(trendL, new LayoutParams(LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(150, mContext)));
        mTrendView = new TrendView(mContext);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        trendL.addView(mTrendView, l);
        mTrendView.showLVPrice(1);
        // The chart background uses the same red4 as the title strip, so the card reads as one
        // block.
        mTrendView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red4));
        mTrendView.showLight(false);
        mTrendView.showInOut(true);
        mTrendView.setRiseLineColor(ContextCompat.getColor(mContext, R.color.price_rise2));
        mTrendView.setShaderRiseColor(ContextCompat.getColor(mContext, R.color.price_shader_rise_start),
                ContextCompat.getColor(mContext, R.color.price_shader_rise_end));
    }
    /**
     * Inflates the price-change box and keeps references to its rate container, arrow, spread
     * label and rate label so PerformanceView can restyle them; until data is set it shows the up
     * arrow on the bg_gradient2 background.
     */
    private View setPriceRateView() {
        View view = View.inflate(mContext, R.layout.view_price_rate_layout2, null);
        rateL = (RelativeLayout) view.findViewById(R.id.view_price_rate_layout_rate);
        rateL.setBackgroundResource(R.drawable.bg_gradient2);
        RelativeLayout rateL2 = (RelativeLayout) view.findViewById(R.id.view_price_rate_layout_rate2);
        // The inner row height also scales with RateX: a factor of 2 gives 120 pixels.
        rateL2.getLayoutParams().height = (int)(60*mPrefs.getFloat(SetResolution.RateX, 0));
        arrow = view.findViewById(R.id.view_price_rate_arrow2);
        arrow.setBackgroundResource(R.mipmap.ico_stockup);
        arrow.setVisibility(View.VISIBLE);
        // The casts need these ids to be AutoResizeTextView in the inflated layout, or a
        // ClassCastException is thrown.
        spread = (AutoResizeTextView) view.findViewById(R.id.view_price_rate_spreads);
        rate = (AutoResizeTextView) view.findViewById(R.id.view_price_rate_rate);
        return view;
    }

}
