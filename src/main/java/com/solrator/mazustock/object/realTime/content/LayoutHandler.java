/*
 * Builds the header shared by the real-time widgets: a price row with name, code, change and
 * arrow, then a thin PercentView bar, sized from the saved RateX scale. Subclasses fill these
 * views from price updates and add their own charts below. Tapping the header looks up the shown
 * stock code over HTTP and opens ActivityOutpatient with the result.
 */
package com.solrator.mazustock.object.realTime.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.utils.ApiUtils;
import com.solrator.mazustock.utils.http.AnalyzeJson;
import com.solrator.mazustock.utils.http.ApiHttpClient;
import com.solrator.mazustock.utils.http.HttpApiUtil;
import com.talrevex.graphview.percent.PercentView;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.resolution.SetResolution;

public class LayoutHandler extends ConnectHolder implements View.OnClickListener {

    LinearLayout hardLayout;
    PercentView mPercentView;

    RelativeLayout priceLayout;       //股價, 上漲下跌
    AutoResizeTextView name, price;          //股票名稱, 股價
    TextView code, range;                    //股票代碼, 漲跌價, 漲跌幅
    View arrow;                             //上漲下跌圖示

    public LayoutHandler(Context context) {
        // ConnectHolder's constructor has already set mContext and mPrefs, which setLayout needs.
        super(context);
        createLayout();
    }

    public LayoutHandler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createLayout();
    }

    private void createLayout() {
        setLayout();
    }

    private void setLayout() {
        hardLayout = new LinearLayout(mContext);
        // Added first, so this header stays above any view a subclass adds after super() returns.
        addView(hardLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hardLayout.setOrientation(LinearLayout.VERTICAL);
        hardLayout.addView(setPriceData());
        hardLayout.addView(setPercentView());

        hardLayout.setOnClickListener(this);
    }

    private View setPriceData() {
        View vView = View.inflate(mContext, R.layout.view_real_time_price, null);
        priceLayout = (RelativeLayout) vView.findViewById(R.id.view_real_time_layout);
        name = (AutoResizeTextView) vView.findViewById(R.id.view_real_time_name);
        code = (TextView) vView.findViewById(R.id.view_real_time_code);
        arrow = vView.findViewById(R.id.view_real_time_arrow);
        range = (TextView) vView.findViewById(R.id.view_real_time_range);
        price = (AutoResizeTextView) vView.findViewById(R.id.view_real_time_price);
        // Sizes scale with RateX, read with a default of 0, so without a saved rate the row gets
        // zero height; with RateX 1.5 the row is 144 px high and the name 300 px wide.
        priceLayout.getLayoutParams().height = (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 96);
        name.getLayoutParams().width = (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 200);
        return vView;
    }

    private View setPercentView() {
        mPercentView = new PercentView(mContext);
        // Same scale for the bar: RateX 1.5 gives 7.5, cast down to 7 px.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 5));
        mPercentView.setLayoutParams(params);
        return mPercentView;
    }

    @Override
    public void onClick(View v) {
        // The code text is set by subclasses from price updates; an empty code ends the tap here.
        String stockNo = code.getText().toString();
        if ("".equals(stockNo)) {
            return;
        }
        new ApiUtils().httpGetStockData(mContext, stockNo, new HttpApiUtil.OnHttpApiFinishListener() {
            @Override
            public void onFinish(String response, ApiHttpClient mApiHttpClient) {
                ItemStockData item = new AnalyzeJson(mContext, mApiHttpClient).analyzeJsonStockData(response, mContext.getString(R.string.api_stock_by_no));
                if (item != null) {
                    Intent intent = new Intent(mContext, ActivityOutpatient.class);
                    intent.putExtra("stock_data", item);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
                }
            }
        });
    }
}
