/*
 * Builds in code a vertical panel with a count bar, a price area (price view, order button, stock
 * name and code), a trend chart and a RecyclerView below it. Both constructors run init, which
 * loads the preferences before any view is made, because several sizes are scaled by the stored
 * RateX factor. The views are only created and styled here; their fields have package access and
 * nothing in this class fills them with data.
 */
package com.solrator.mazustock.object.ai.fortuna.mutli.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.price.PriceView;
import com.talrevex.graphview.trend.TrendView;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutHolder extends LinearLayout {
    Context mContext;
    SharedPreferences mPrefs;
    PriceView mPriceView;
    RelativeLayout priceLayout;
    Button oderButton;
    TextView countText, stockCode;
    AutoResizeTextView stockName;
    RecyclerView mListView;
    TrendView mTrendView;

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
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        setLayoutView();
    }

    /**
     * The calls run in display order, since each addView stacks its view below the previous one in
     * this vertical layout.
     */
    private void setLayoutView() {
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(mContext, R.color.red4));

        setTextView();
        setPriceData();
        setTrendView();
        setListView();
    }

    private void setTrendView() {
        mTrendView = new TrendView(mContext);
        // The chart is 350 × RateX pixels high, so it is 0 high if RateX was never stored.
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (350 * mPrefs.getFloat(SetResolution.RateX, 0)));
        addView(mTrendView, params);

        mTrendView.showLVPrice(1);
        mTrendView.showLight(true);
        mTrendView.setHaveScroll(false);
        mTrendView.setTrendBGLine(Color.GRAY);
        mTrendView.setPriceMode(0);
        mTrendView.setRiseLineColor(ContextCompat.getColor(mContext, R.color.price_rise2));
        mTrendView.setShaderRiseColor(ContextCompat.getColor(mContext, R.color.price_shader_rise_start),
                ContextCompat.getColor(mContext, R.color.price_shader_rise_end));
    }

    private void setListView() {
        mListView = new RecyclerView(mContext);
        // As the last child with MATCH_PARENT height, the list takes the space left below the
        // views above it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mListView, params);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        // A transparent divider, so the decoration adds only 5 dp of spacing between rows.
        mListView.addItemDecoration(new DividerItemDecoration(mContext, Utils.convertDpToPixel(5, mContext), new ColorDrawable(Color.TRANSPARENT)));
    }

    /**
     * Positions chain by id: the price view sits at the right, the order button LEFT_OF it, the
     * name block LEFT_OF the button, and inside that block the code sits at the bottom with the
     * name ABOVE it. Each id must be set on a view before layout runs for these rules to resolve.
     */
    private void setPriceData() {
        priceLayout = new RelativeLayout(mContext);
        android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(priceLayout, params);
        priceLayout.setPadding(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext), 0);
        // INVISIBLE rather than GONE, so the area keeps its height while hidden.
        priceLayout.setVisibility(INVISIBLE);
        // ------ Price View --------
        mPriceView = new PriceView(mContext);
        // Width is 315 × RateX pixels; at a factor of 2 the price view is 630 px wide.
        android.widget.RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (315 * mPrefs.getFloat(SetResolution.RateX, 0)), LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        priceLayout.addView(mPriceView, params1);
        mPriceView.setId(R.id.ai_mutli_list_price_layout);
        // ------ Oder Button --------
        oderButton = new Button(mContext);
        RelativeLayout.LayoutParams pI = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(60, mContext), Utils.convertDpToPixel(40, mContext));
        pI.setMargins(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);
        pI.addRule(RelativeLayout.LEFT_OF, R.id.ai_mutli_list_price_layout);
        pI.addRule(RelativeLayout.CENTER_VERTICAL);
        priceLayout.addView(oderButton, pI);
        oderButton.setPadding(0, 0, 0, 0);
        oderButton.setId(R.id.ai_mutli_list_oder);
        oderButton.setTextColor(Color.WHITE);
        oderButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        oderButton.setText(R.string.title_stock_oder);
        oderButton.setBackgroundResource(R.drawable.bg_button_white2);
        // ----- Stock Name -------
        RelativeLayout textLayout = new RelativeLayout(mContext);
        // The name block is 160 × RateX pixels high and shares it between the code line and the
        // name, which gets the height left above the code.
        RelativeLayout.LayoutParams pS = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * mPrefs.getFloat(SetResolution.RateX, 0)));
        pS.addRule(RelativeLayout.LEFT_OF, R.id.ai_mutli_list_oder);
        priceLayout.addView(textLayout, pS);
        // stock code
        stockCode = new TextView(mContext);
        RelativeLayout.LayoutParams codeP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        codeP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textLayout.addView(stockCode, codeP);
        stockCode.setId(R.id.ai_mutli_list_stock_code);
        stockCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        stockCode.setTextColor(Color.WHITE);
        // stock name
        stockName = new AutoResizeTextView(mContext);
        RelativeLayout.LayoutParams nameP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        nameP.addRule(RelativeLayout.ABOVE, R.id.ai_mutli_list_stock_code);
        textLayout.addView(stockName, nameP);
        stockName.setId(R.id.ai_mutli_list_stock_name);
        stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        stockName.setTextColor(ContextCompat.getColor(mContext, R.color.dot_color_type3));
    }

    private void setTextView() {
        countText = new TextView(mContext);
        // A 42 dp bar with white 16 sp text centred vertically on a gray background.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(42, mContext));
        p.addRule(RelativeLayout.LEFT_OF, R.id.ai_mutli_sand);
        addView(countText, p);
        countText.setPadding(Utils.convertDpToPixel(5, mContext), 0, Utils.convertDpToPixel(5, mContext), 0);
        countText.setGravity(Gravity.CENTER_VERTICAL);
        countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        countText.setTextColor(Color.WHITE);
        countText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray3));
    }
}
