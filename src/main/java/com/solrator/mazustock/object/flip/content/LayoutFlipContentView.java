/*
 * Builds the whole detail screen in code inside v.mFlipContentView and stores the views that later
 * receive data (name, price, spread, buttons, chart) on the shared
 * InitFlipContentView.ClassVariable. setView is the only non-private method; it calls four
 * builders that each add one block and tag it with an id. Later blocks position themselves with
 * RelativeLayout rules against those ids: the stock header sits at the top, the price row below
 * it, the buttons at the bottom, and the chart fills the gap. Most sizes scale by the RateX float
 * read from preferences, others by dp conversion.
 */
package com.solrator.mazustock.object.flip.content;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.talrevex.renderview.RenderView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutFlipContentView {

    /**
     * Each call adds new children to v.mFlipContentView, so calling it twice on the same container
     * would stack a second copy of every block. The chart block is anchored to ids set by
     * setStockNumber and setButtonView, so those builders must run for it to land between them.
     */
    void setView(InitFlipContentView.ClassVariable v){
        v.mFlipContentView.setBackgroundResource(R.mipmap.bg2);
        setStockData(v);
        setStockNumber(v);
        setButtonView(v);
        setRadarView(v);

    }

    /**
     * Builds the bottom block: a horizontal row holding again and home side by side, then the sand
     * button stacked directly above that row through the row's id.
     */
    private void setButtonView(InitFlipContentView.ClassVariable v) {

        LinearLayout mLinearLayout = new LinearLayout(v.mContext);
        // Width is 800 scaled by RateX, e.g. RateX 1.35 gives (int)1080.0 = 1080 px; if the
        // preference is absent, getFloat returns 0 and the row gets zero width.
        RelativeLayout.LayoutParams mRelativeLayoutParams = new RelativeLayout.LayoutParams
                ((int)(800*v.mPrefs.getFloat(SetResolution.RateX,0F)), RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRelativeLayoutParams.setMargins(0,0,0,(int)(20 * v.mPrefs.getFloat(SetResolution.RateX,0F)));
        v.mFlipContentView.addView(mLinearLayout,mRelativeLayoutParams);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // This id is the anchor the sand button uses with ABOVE.
        mLinearLayout.setId(R.id.filp_content_stock_button);

        v.again = new Button(v.mContext);
        LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both buttons use MATCH_PARENT with the same weight of 1, which splits the row in half;
        // this 5dp right margin plus the 5dp left margin on home leave a 10dp gap between them.
        mLinearLayoutParams.weight = 1;
        mLinearLayoutParams.setMargins(0,0, Utils.convertDpToPixel(5,v.mContext),0);
        mLinearLayout.addView(v.again,mLinearLayoutParams);
        v.again.setText(R.string.ai_content_again);
        v.again.setTextColor(Color.WHITE);
        v.again.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        v.again.setBackgroundResource(R.drawable.bg_button_yellow);

        v.home = new Button(v.mContext);
        LinearLayout.LayoutParams mLinearLayoutParams2 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayoutParams2.weight = 1;
        mLinearLayoutParams2.setMargins(Utils.convertDpToPixel(5,v.mContext),0,0,0);
        mLinearLayout.addView(v.home,mLinearLayoutParams2);
        v.home.setText(R.string.ai_content_home);
        v.home.setTextColor(Color.WHITE);
        v.home.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        v.home.setBackgroundResource(R.drawable.bg_button_yellow);

        v.sand = new Button(v.mContext);
        // Same scaled width as the row below, so the sand button lines up with the pair under it.
        RelativeLayout.LayoutParams mRelativeLayoutParams3 = new RelativeLayout.LayoutParams
                ((int)(800*v.mPrefs.getFloat(SetResolution.RateX,0F)), RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRelativeLayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeLayoutParams3.addRule(RelativeLayout.ABOVE,R.id.filp_content_stock_button);
        mRelativeLayoutParams3.setMargins(0,0,0,Utils.convertDpToPixel(5,v.mContext));
        v.mFlipContentView.addView(v.sand,mRelativeLayoutParams3);
        v.sand.setText(R.string.ai_content_sand);
        v.sand.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        v.sand.setTextColor(Color.WHITE);
        v.sand.setBackgroundResource(R.drawable.bg_button_blue);
        // setRadarView anchors the chart's bottom edge to this id.
        v.sand.setId(R.id.filp_content_stock_sand);


    }

    /**
     * Adds a wrapper spanning the space between the price row and the sand button, then a
     * RenderView that fills the wrapper, and sets its line, text, fill, frame and point colors.
     */
    private void setRadarView(InitFlipContentView.ClassVariable v) {
        RelativeLayout frameLayout = new RelativeLayout(v.mContext);
        RelativeLayout.LayoutParams mRelativeLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // BELOW and ABOVE together stretch the wrapper from the number row's bottom to the sand
        // button's top, overriding the MATCH_PARENT height.
        mRelativeLayoutParams.addRule(RelativeLayout.BELOW,R.id.filp_content_stock_number);
        mRelativeLayoutParams.addRule(RelativeLayout.ABOVE,R.id.filp_content_stock_sand);
        v.mFlipContentView.addView(frameLayout,mRelativeLayoutParams);

        v.mRenderView = new RenderView(v.mContext);
        RelativeLayout.LayoutParams mRelativeLayoutParams2 = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        mRelativeLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        frameLayout.addView(v.mRenderView,mRelativeLayoutParams2);

        v.mRenderView.setLineColor(Color.WHITE);
        v.mRenderView.setPaintText(Color.WHITE);
        v.mRenderView.setPaintArray(ContextCompat.getColor(v.mContext,R.color.blue3));
        v.mRenderView.setFrameColor(ContextCompat.getColor(v.mContext,R.color.blue2));
        v.mRenderView.setPaintPointIn(ContextCompat.getColor(v.mContext,R.color.green2));
        v.mRenderView.setPaintPointOut(ContextCompat.getColor(v.mContext,R.color.yellow));
        v.mRenderView.setTextSize(20);

    }

    /**
     * Builds the row under the stock header as two equal halves: the price text with an arrow on
     * the left, and on the right a column of spread and quantity text between two thin lines.
     */
    private void setStockNumber(InitFlipContentView.ClassVariable v) {
        LinearLayout mLinearLayout = new LinearLayout(v.mContext);
        RelativeLayout.LayoutParams mRelativeLayoutParams = new RelativeLayout.LayoutParams
                ((int)(800*v.mPrefs.getFloat(SetResolution.RateX,0F)), RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeLayoutParams.addRule(RelativeLayout.BELOW,R.id.filp_content_stock_data);
        mRelativeLayoutParams.setMargins(0, Utils.convertDpToPixel(10,v.mContext),0,0);
        v.mFlipContentView.addView(mLinearLayout,mRelativeLayoutParams);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setId(R.id.filp_content_stock_number);
        mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout mLinearLayout2 = new LinearLayout(v.mContext);
        // Width 0 with weight 1 on both halves gives each exactly half the row, whatever their
        // content.
        LinearLayout.LayoutParams mLinearLayoutParams2 = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayoutParams2.weight = 1;
        mLinearLayout.addView(mLinearLayout2,mLinearLayoutParams2);
        mLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);

        v.price = new TextView(v.mContext);
        LinearLayout.LayoutParams mLinearLayoutParams6 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout2.addView(v.price,mLinearLayoutParams6);
        v.price.setGravity(Gravity.CENTER_VERTICAL);
        v.price.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
        v.price.setTextColor(Color.WHITE);

        v.arrow = new View(v.mContext);
        // A square of 50 scaled by RateX; with RateX 1.35 that is (int)67.5 = 67 px per side,
        // truncated by the cast.
        LinearLayout.LayoutParams mLinearLayoutParams3 = new LinearLayout.LayoutParams
                ((int)(50*v.mPrefs.getFloat(SetResolution.RateX,0F)), (int)(50*v.mPrefs.getFloat(SetResolution.RateX,0F)));
        // Puts the arrow at the bottom of the left half, next to the price text.
        mLinearLayoutParams3.gravity = Gravity.BOTTOM;
        mLinearLayout2.addView(v.arrow,mLinearLayoutParams3);

        LinearLayout mLinearLayout3 = new LinearLayout(v.mContext);
        LinearLayout.LayoutParams mLinearLayoutParams4 = new LinearLayout.LayoutParams
                (0, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayoutParams4.weight = 1;
        mLinearLayout.addView(mLinearLayout3,mLinearLayoutParams4);
        mLinearLayout3.setOrientation(LinearLayout.VERTICAL);

        // setLineView returns a new view on each call because a view can belong to only one
        // parent, so one line could not be added twice.
        mLinearLayout3.addView(setLineView(v));

        v.pxSpread = new TextView(v.mContext);
        LinearLayout.LayoutParams mLinearLayoutParams7 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout3.addView(v.pxSpread,mLinearLayoutParams7);
        v.pxSpread.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        v.pxSpread.setTextColor(Color.WHITE);

        v.ordqty = new TextView(v.mContext);
        LinearLayout.LayoutParams mLinearLayoutParams8 = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLinearLayout3.addView(v.ordqty,mLinearLayoutParams8);
        v.ordqty.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        v.ordqty.setTextColor(Color.WHITE);

        mLinearLayout3.addView(setLineView(v));

    }

    /**
     * Makes a full-width, 1 px white rule with top and bottom margins of 10 scaled by RateX. The
     * caller adds it without params, so the layout params must be attached here with
     * setLayoutParams.
     */
    private View setLineView(InitFlipContentView.ClassVariable v){
        View lineView = new View(v.mContext);
        LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, 1);
        mLinearLayoutParams.setMargins(0,(int)(10*v.mPrefs.getFloat(SetResolution.RateX,0F))
                ,0,(int)(10*v.mPrefs.getFloat(SetResolution.RateX,0F)));
        lineView.setLayoutParams(mLinearLayoutParams);
        lineView.setBackgroundColor(Color.WHITE);

        return lineView;
    }

    /**
     * Builds the red header strip at the top and chains its children right to left: the next-page
     * icon at the right edge, the evaluation badge left of it, the stock number left of that, and
     * the name filling what remains.
     */
    private void setStockData(InitFlipContentView.ClassVariable v) {

        v.stockLayout = new RelativeLayout(v.mContext);
        RelativeLayout.LayoutParams mRelativeLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Left padding is 60 scaled by RateX and the other sides 30, e.g. RateX 1.0 gives 60, 30,
        // 30, 30 px.
        v.stockLayout.setPadding((int)(60*v.mPrefs.getFloat(SetResolution.RateX,0F))
                ,(int)(30*v.mPrefs.getFloat(SetResolution.RateX,0F))
                ,(int)(30*v.mPrefs.getFloat(SetResolution.RateX,0F))
                ,(int)(30*v.mPrefs.getFloat(SetResolution.RateX,0F)));
        v.mFlipContentView.addView(v.stockLayout,mRelativeLayoutParams);
        v.stockLayout.setBackgroundColor(Color.RED);
        // setStockNumber places its row BELOW this id.
        v.stockLayout.setId(R.id.filp_content_stock_data);

        View rightView = new View(v.mContext);
        RelativeLayout.LayoutParams mRelativeLayoutParams1 = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(30,v.mContext)
                ,Utils.convertDpToPixel(30,v.mContext));
        mRelativeLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRelativeLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        v.stockLayout.addView(rightView,mRelativeLayoutParams1);
        rightView.setBackgroundResource(R.mipmap.btn_nextpage);
        // The id must be set before rightView.getId() is read below; without it, getId returns
        // View.NO_ID and the badge's LEFT_OF rule has nothing to anchor to.
        rightView.setId(R.id.flip_content_array);

        RelativeLayout.LayoutParams mRelativeLayoutParams2 = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRelativeLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayoutParams2.setMargins(Utils.convertDpToPixel(10,v.mContext),0,Utils.convertDpToPixel(10,v.mContext),0);
        mRelativeLayoutParams2.addRule(RelativeLayout.LEFT_OF,rightView.getId());

        // setEvaluationView assigns the badge id itself, so getId below returns that id.
        View mEvaluationView = setEvaluationView(v);
        v.stockLayout.addView(mEvaluationView,mRelativeLayoutParams2);

        v.stockNo = new TextView(v.mContext);
        RelativeLayout.LayoutParams mRelativeLayoutParams3 = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRelativeLayoutParams3.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayoutParams3.addRule(RelativeLayout.LEFT_OF,mEvaluationView.getId());
        v.stockLayout.addView(v.stockNo,mRelativeLayoutParams3);
        // This must be set before stockName reads it, since stockName's LEFT_OF rule depends on
        // this id.
        v.stockNo.setId(R.id.flip_content_num);
        v.stockNo.setTextColor(ContextCompat.getColor(v.mContext,R.color.gray2));
        v.stockNo.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

        v.stockName = new TextView(v.mContext);
        // MATCH_PARENT width combined with LEFT_OF makes the name take all the space from the left
        // padding up to the stock number.
        RelativeLayout.LayoutParams mRelativeLayoutParams4 = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRelativeLayoutParams4.addRule(RelativeLayout.CENTER_VERTICAL);
        mRelativeLayoutParams4.addRule(RelativeLayout.LEFT_OF,v.stockNo.getId());
        v.stockLayout.addView(v.stockName,mRelativeLayoutParams4);
        v.stockName.setTextColor(ContextCompat.getColor(v.mContext,R.color.yellow));
        v.stockName.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);


    }

    /**
     * Returns an unattached yellow badge holding a lightning icon, a fixed label and v.textNum for
     * the evaluation value; the caller supplies its RelativeLayout params.
     */
    private View setEvaluationView(InitFlipContentView.ClassVariable v) {
        LinearLayout linearLayout = new LinearLayout(v.mContext);
        linearLayout.setBackgroundResource(R.drawable.bg_button_yellow);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setId(R.id.flip_content_evaluation);
        linearLayout.setPadding(Utils.convertDpToPixel(10,v.mContext),Utils.convertDpToPixel(5,v.mContext)
                ,Utils.convertDpToPixel(10,v.mContext),Utils.convertDpToPixel(5,v.mContext));

        View lightning = new View(v.mContext);
        LinearLayout.LayoutParams mLinearLayoutParams2 = new LinearLayout.LayoutParams
                (Utils.convertDpToPixel(15,v.mContext), Utils.convertDpToPixel(15,v.mContext));
        mLinearLayoutParams2.setMargins(0,0,Utils.convertDpToPixel(3,v.mContext),0);
        lightning.setBackgroundResource(R.mipmap.icon_lightning);
        linearLayout.addView(lightning,mLinearLayoutParams2);

        TextView mTextView = new TextView(v.mContext);
        linearLayout.addView(mTextView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mTextView.setText(R.string.stock_evaluation);
        mTextView.setTextColor(Color.BLACK);

        v.textNum = new TextView(v.mContext);
        // MATCH_PARENT width with right gravity pushes the number to the badge's right edge, after
        // the icon and label.
        LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(v.textNum,mLinearLayoutParams);
        v.textNum.setTextColor(Color.RED);
        v.textNum.setGravity(Gravity.RIGHT);


        return linearLayout;
    }
}
