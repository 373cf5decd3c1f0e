/*
 * Builds in code the fixed layout of one real-time stock panel. From top to bottom it stacks a
 * header inflated from a layout resource, a thin ratio bar, a block holding four chart views in
 * two rows of two, and a closing divider. Heights and the header name width are scaled from the
 * RateX float stored in the SetResolution.UserData preferences, so with no stored value those
 * sizes come out as 0. The views sit in package-private fields that subclasses fill with data and
 * attach listeners to. Both constructors run init, which sets mContext and mPrefs before any
 * builder method reads them.
 */
package com.solrator.mazustock.object.realTime;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.HeaderLayoutView;
import com.talrevex.graphview.OnTouchEventListener;
import com.talrevex.graphview.fifth.FifthOderView;
import com.talrevex.graphview.k_line.KLineView;
import com.talrevex.graphview.percent.PercentView;
import com.talrevex.graphview.transaction.TransactionView;
import com.talrevex.graphview.trend.TrendView;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutHandler extends LinearLayout {

    Context mContext;
    SharedPreferences mPrefs;
    /**
     * Still null while the constructors build the views, because nothing can assign it before init
     * runs. Every listener call made during construction therefore registers null, and a subclass
     * must apply the real listener afterwards.
     */
    OnTouchEventListener touchListener;

    HeaderLayoutView headerLayout;
    AutoResizeTextView name, price;
    TextView code, range;
    /**
     * Not assigned here; a subclass stores the shown stock number for its own use.
     */
    String stockNo;
    View arrow;
    TransactionView mTransactionView;
    KLineView mKLineView;
    FifthOderView mFifthOderView;
    TrendView mTrendView;
    PercentView mPercentView;

    public LayoutHandler(Context context) {
        super(context);
        init(context);
    }

    public LayoutHandler(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Assigned first because the preferences lookup and every builder below read it.
        mContext = context;

        mPrefs = this.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);

        setOrientation(VERTICAL);

        // Runs last so that mPrefs is ready for the RateX-based sizes.
        setLayout();
    }

    private void setLayout() {
        LinearLayout linear = new LinearLayout(mContext);
        // The inner container matches the parent width and wraps its content, so its height is the
        // sum of the fixed heights of the children added below.
        addView(linear, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        linear.setOrientation(VERTICAL);
        // The order of these calls sets the on-screen order from top to bottom: header, ratio bar,
        // chart block, divider.
        linear.addView(setPriceData());
        linear.addView(setPercentView());
        linear.addView(setDataBlock());
        linear.addView(setLine());
    }

    /**
     * Full-width divider one dp tall, converted to pixels with Utils.convertDpToPixel.
     */
    private View setLine() {
        View v = new View(mContext);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(1, mContext)));
        v.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.darker_gray));
        return v;
    }

    /**
     * Vertical form of setLine, one dp wide and full height, placed between the two charts of a
     * row.
     */
    private View setLine2() {
        View v = new View(mContext);
        v.setLayoutParams(new LayoutParams(Utils.convertDpToPixel(1, mContext), LayoutParams.MATCH_PARENT));
        v.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.darker_gray));
        return v;
    }

    /** start set Title **/
    private View setPriceData() {
        // Inflated without a parent, so setLayout's addView gives it the container's default
        // layout params.
        View view = View.inflate(mContext, R.layout.view_real_time_price, null);

        headerLayout = view.findViewById(R.id.view_real_time_layout);
        name = view.findViewById(R.id.view_real_time_name);
        code = view.findViewById(R.id.view_real_time_code);
        arrow = view.findViewById(R.id.view_real_time_arrow);
        range = view.findViewById(R.id.view_real_time_range);
        price = view.findViewById(R.id.view_real_time_price);

        // Sizes scale linearly with RateX. With RateX 1.5 the header is 144 px tall and the name
        // field 300 px wide, and the (int) cast drops any fraction.
        headerLayout.getLayoutParams().height = (int) (mPrefs.getFloat(SetResolution.RateX, 0f) * 96f);
        name.getLayoutParams().width = (int) (mPrefs.getFloat(SetResolution.RateX, 0f) * 200f);

        // Registers whatever listener is held at this moment, which during construction is null.
        headerLayout.setOnTouchEventListener(touchListener);

        return view;
    }
    /** end set Title **/

    /** start set 比例圖 **/
    private View setPercentView() {
        mPercentView = new PercentView(mContext);
        // The bar is RateX × 5 tall, so RateX 1.5 gives 7 px after truncation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (mPrefs.getFloat(SetResolution.RateX, 0f) * 5f));
        mPercentView.setLayoutParams(params);
        return mPercentView;
    }
    /** end set 比例圖 **/

    /** start set 4 view **/
    private View setDataBlock() {
        LinearLayout linear = new LinearLayout(mContext);
        // The block's height is fixed at RateX × 990. Its two rows below share that height by
        // weight 1 each, with a one-dp divider between them.
        linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mPrefs.getFloat(SetResolution.RateX, 0f) * 990f)));
        linear.setOrientation(VERTICAL);

        LinearLayout linearTop = new LinearLayout(mContext);
        LinearLayout.LayoutParams lpLinearTop = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lpLinearTop.weight = 1;
        linear.addView(linearTop, lpLinearTop);
        linearTop.setOrientation(HORIZONTAL);

        // Trend chart in the top-left cell. Both cells use MATCH_PARENT with weight 1 and equal 3
        // dp margins, so they split the row's remaining width evenly around the one-dp separator.
        mTrendView = new TrendView(mContext);
        LinearLayout.LayoutParams lpTrendView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lpTrendView.setMargins(Utils.convertDpToPixel(3, mContext), Utils.convertDpToPixel(3, mContext), Utils.convertDpToPixel(3, mContext), Utils.convertDpToPixel(3, mContext));
        lpTrendView.weight = 1;
        linearTop.addView(mTrendView, lpTrendView);
        mTrendView.setRiseLineColor(Color.WHITE);
        mTrendView.setFallenLineColor(Color.WHITE);
        // Rise and fall shader colors are transparent at both ends and both line colors are white,
        // so rising and falling segments look the same.
        mTrendView.setShaderRiseColor(ContextCompat.getColor(mContext, android.R.color.transparent), ContextCompat.getColor(mContext, android.R.color.transparent));
        mTrendView.setShaderFallenColor(ContextCompat.getColor(mContext, android.R.color.transparent), ContextCompat.getColor(mContext, android.R.color.transparent));
        mTrendView.showLVPrice(Color.WHITE);
        mTrendView.showLight(false);
        mTrendView.setBackgroundColor(Color.BLACK);
        mTrendView.setTrendBGLine(Color.GRAY);
        // Scrolling is off in both top charts. The numeric modes passed to setPriceMode and
        // setStateType are used as they stand.
        mTrendView.setHaveScroll(false);
        mTrendView.showMaxMinPrice(true);
        mTrendView.setHightLowOffset(true);
        mTrendView.setPriceMode(1);
        mTrendView.setOnTouchEventListener(touchListener);

        linearTop.addView(setLine2());

        mKLineView = new KLineView(mContext);
        LinearLayout.LayoutParams lpKLineView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lpKLineView.setMargins(Utils.convertDpToPixel(3, mContext), Utils.convertDpToPixel(3, mContext), Utils.convertDpToPixel(3, mContext), Utils.convertDpToPixel(3, mContext));
        lpKLineView.weight = 1;
        linearTop.addView(mKLineView, lpKLineView);
        mKLineView.setHaveScroll(false);
        mKLineView.showAmount(false);
        mKLineView.setBackgroundColor(Color.BLACK);
        mKLineView.setOnTouchEventListener(touchListener);
        mKLineView.setStateType(2);
        mKLineView.setHightLowOffset(true);
        mKLineView.showMaxMinPrice(true);
        mKLineView.setPriceMode(1);

        linear.addView(setLine());

        LinearLayout linearButton = new LinearLayout(mContext);
        LinearLayout.LayoutParams lpLinearButton = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lpLinearButton.weight = 1;
        linear.addView(linearButton, lpLinearButton);
        linearButton.setOrientation(HORIZONTAL);

        // The bottom row follows the same pattern: FifthOderView on the left, TransactionView on
        // the right in DetailMode, the same margins, and a vertical divider between them.
        mFifthOderView = new FifthOderView(mContext);
        LinearLayout.LayoutParams lpFifthOderView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lpFifthOderView.setMargins(Utils.convertDpToPixel(3, mContext), Utils.convertDpToPixel(3, mContext), Utils.convertDpToPixel(3, mContext), Utils.convertDpToPixel(3, mContext));
        lpFifthOderView.weight = 1;
        linearButton.addView(mFifthOderView, lpFifthOderView);
        mFifthOderView.setBackgroundColor(Color.BLACK);
        mFifthOderView.setOnTouchEventListener(touchListener);

        linearButton.addView(setLine2());

        mTransactionView = new TransactionView(mContext);
        LinearLayout.LayoutParams lpTransactionView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lpTransactionView.setMargins(Utils.convertDpToPixel(3, mContext), Utils.convertDpToPixel(3, mContext), Utils.convertDpToPixel(3, mContext), Utils.convertDpToPixel(3, mContext));
        lpTransactionView.weight = 1;
        linearButton.addView(mTransactionView, lpTransactionView);
        mTransactionView.setBackgroundColor(Color.BLACK);
        mTransactionView.setListMode(TransactionView.DetailMode);
        mTransactionView.setOnTouchEventListener(touchListener);

        return linear;
    }
    /** end set 4 view **/
}
