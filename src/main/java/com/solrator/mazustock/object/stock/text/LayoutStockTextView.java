/*
 * Builds the stock text screen's view tree in code inside mC.mStockTextView. It stores the widgets
 * other code needs in the shared ClassVariable mC: the buttons, the state and title texts, the
 * question and share views, the dot row and the ViewPager. setView is the entry point: it adds the
 * bottom button strip first, then the content area that is anchored above the strip by id, and the
 * content area in turn builds the ViewPager with its page dots. Every size is a base number times
 * the RateX float read from mPrefs, truncated to int, so with no stored RateX (default 0.0f) those
 * sizes collapse to zero.
 */
package com.solrator.mazustock.object.stock.text;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

/**
 * Holds no state of its own; every method reads and writes the ClassVariable passed in.
 */
public class LayoutStockTextView {

    /**
     * The button strip must be built before the content area, because the content area's ABOVE
     * rule points at the strip's id. For example, RateX 1.5 gives a root bottom padding of 30 px.
     */
    void setView(InitStockTextView.ClassVariable mC){
        mC.mStockTextView.setPadding(0,0,0,
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *20));
        setButtonView(mC);
        setLayoutView(mC);
    }



    /**
     * Builds a bottom-aligned vertical strip with a blue order button 800*RateX wide, and below
     * it, 40*RateX lower, a row of the same width holding the two yellow buttons.
     */
    private void setButtonView(InitStockTextView.ClassVariable mC){
        LinearLayout layout = new LinearLayout(mC.mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0,(int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *60),0,0);
        mC.mStockTextView.addView(layout,params);

        // setLayoutView places the content area above the view carrying this id.
        layout.setId(R.id.stock_text_button_layout);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        //下單
        mC.sand = new Button(mC.mContext);
        LinearLayout.LayoutParams mLayoutSand = new LinearLayout.LayoutParams(
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *800),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(mC.sand, mLayoutSand);
        mC.sand.setText(R.string.outpatient_sand);
        mC.sand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        mC.sand.setTextColor(Color.WHITE);
        mC.sand.setBackgroundResource(R.drawable.bg_button_blue);

        LinearLayout groupLayout = new LinearLayout(mC.mContext);
        LinearLayout.LayoutParams mLayout = new LinearLayout.LayoutParams(
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *800),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayout.setMargins(0,(int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *40),0,0);
        layout.addView(groupLayout, mLayout);
        groupLayout.setOrientation(LinearLayout.HORIZONTAL);

        mC.main = new Button(mC.mContext);
        LinearLayout.LayoutParams mLayout1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayout1.setMargins(0,0,(int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *15),0);
        // Both row buttons have weight 1.0, so they share the row equally. The 15*RateX right
        // margin here plus the 15*RateX left margin on other leave a 30*RateX gap, which is 45 px
        // at RateX 1.5.
        mLayout1.weight = 1.0f;
        groupLayout.addView(mC.main, mLayout1);
        mC.main.setText(R.string.outpatient_main);
        mC.main.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        mC.main.setTextColor(Color.WHITE);
        mC.main.setBackgroundResource(R.drawable.bg_button_yellow);

        mC.other = new Button(mC.mContext);
        LinearLayout.LayoutParams mLayout2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayout2.setMargins((int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *15),0,0,0);
        mLayout2.weight = 1.0f;
        groupLayout.addView(mC.other, mLayout2);
        mC.other.setText(R.string.outpatient_other);
        mC.other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        mC.other.setTextColor(Color.WHITE);
        mC.other.setBackgroundResource(R.drawable.bg_button_yellow);


    }

    /**
     * Fills the space above the button strip with three layers inside bgLayout: a white backdrop,
     * the vertical content column (header, then pager), and the share strip at the top right. The
     * share strip is added last, so it draws over the column.
     */
    private void setLayoutView(InitStockTextView.ClassVariable mC){

        RelativeLayout bgLayout       = new RelativeLayout(mC.mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        params.addRule(RelativeLayout.ABOVE, R.id.stock_text_button_layout);
        mC.mStockTextView.addView(bgLayout, params);

        ImageView view = new ImageView(mC.mContext);
        RelativeLayout.LayoutParams mLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 50*RateX top margin keeps the white backdrop below the top band, so the upper part
        // of the 150*RateX header and the share strip extend above the white area.
        mLayout.setMargins(0,(int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *50),0,0);
        bgLayout.addView(view, mLayout);
        view.setBackgroundColor(Color.WHITE);


        LinearLayout layout = new LinearLayout(mC.mContext);
        LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Side padding of 30*RateX and bottom padding of 20*RateX inset the header and the pager
        // inside the backdrop.
        layout.setPadding(
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) * 30),
                0,
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) * 30),
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) * 20));
        bgLayout.addView(layout, mLp);
        layout.setOrientation(LinearLayout.VERTICAL);

        // The header row has a fixed height of 150*RateX, the same as the head image, and holds
        // the red state pill, the head image and the title.
        RelativeLayout mLayout01 = new RelativeLayout(mC.mContext);
        LinearLayout.LayoutParams mLp01 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *150));
        mLp01.setMargins(0,0,0,0);
        layout.addView(mLayout01, mLp01);


        LinearLayout mHeadLn = new LinearLayout(mC.mContext);
        RelativeLayout.LayoutParams mHeadLnl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeadLnl.setMargins((int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *100),
                0,
                0,
                0);
        mHeadLnl.addRule(RelativeLayout.CENTER_VERTICAL);
        mLayout01.addView(mHeadLn, mHeadLnl);
        mHeadLn.setOrientation(LinearLayout.HORIZONTAL);
        mHeadLn.setGravity(Gravity.CENTER_VERTICAL);
        mHeadLn.setBackgroundResource(R.drawable.bg_red);
        // The pill starts 100*RateX from the left and its content starts 60*RateX further in, so
        // the state text begins at 160*RateX. That is just past the 150*RateX head image, which is
        // added after the pill and so drawn over its left end.
        mHeadLn.setPadding(
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) * 60),
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) * 5),
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) * 10),
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) * 5));

        mC.state = new TextView(mC.mContext);
        LinearLayout.LayoutParams mState = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeadLn.addView(mC.state,mState);
        mC.state.setTextColor(Color.WHITE);
        mC.state.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f);
        mC.state.setGravity(Gravity.RIGHT);

        ImageView mHead = new ImageView(mC.mContext);
        RelativeLayout.LayoutParams mHeadl = new RelativeLayout.LayoutParams(
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *150),
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *150));
        mLayout01.addView(mHead, mHeadl);
        mHead.setPadding(
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) * 15),
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) * 15),
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) * 15),
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) * 15));
        mHead.setImageResource(R.mipmap.ch_matsu_m);
        mHead.setBackgroundResource(R.drawable.bg_point_red);

        mC.question = new View(mC.mContext);
        LinearLayout.LayoutParams mQuestionI = new LinearLayout.LayoutParams(
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *60),
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *60));
        // The question icon follows the state text inside the pill, 10dp after it.
        mQuestionI.setMargins(Utils.convertDpToPixel(10, mC.mContext), 0, 0, 0);
        mHeadLn.addView(mC.question, mQuestionI);
        mC.question.setBackgroundResource(R.mipmap.icon_question);


        mC.itemTitle = new TextView(mC.mContext);
        RelativeLayout.LayoutParams mTitle = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mTitle.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mLayout01.addView(mC.itemTitle, mTitle);
        // titles[0] is read directly here, so mC.titles must be non-null and non-empty before
        // setView runs. setPointView, by contrast, returns early on null.
        mC.itemTitle.setText(mC.titles[0]);
        mC.itemTitle.setTextColor(Color.RED);
        mC.itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f);


        // The pager block already carries its LinearLayout params from setViewPagerLayout, so it
        // is added without params and fills the column below the header.
        layout.addView(setViewPagerLayout(mC));


        // A wrap-width strip 100*RateX high at the top right of bgLayout holds the share icon,
        // which is vertically centred and 10dp from the right edge.
        RelativeLayout mLayout02 = new RelativeLayout(mC.mContext);
        RelativeLayout.LayoutParams mLp02 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *100));
        mLp02.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        bgLayout.addView(mLayout02, mLp02);

        mC.share = new Button(mC.mContext);
        RelativeLayout.LayoutParams mShare = new RelativeLayout.LayoutParams(
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) * 60),
                (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) * 60));
        mShare.addRule(RelativeLayout.CENTER_VERTICAL);
        mShare.setMargins(0, 0, Utils.convertDpToPixel(10, mC.mContext), 0);
        mLayout02.addView(mC.share, mShare);
        mC.share.setBackgroundResource(R.mipmap.icon_share2);
    }

    /**
     * Returns a RelativeLayout carrying LinearLayout params, because its parent is the vertical
     * column, with a 20*RateX top margin below the header. The dot row is added first with its id
     * and aligned to the bottom, and the ViewPager is stacked above it so pages never sit under
     * the dots.
     */
    private View setViewPagerLayout(InitStockTextView.ClassVariable mC){
        RelativeLayout mLayout = new RelativeLayout(mC.mContext);

        LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLp.setMargins(0, (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *20),0,0);
        mLayout.setLayoutParams(mLp);

        setPointView(mC);

        mLayout.addView(mC.pointLayout);


        mC.viewPager = new ViewPager(mC.mContext);
        RelativeLayout.LayoutParams mLp01 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLp01.addRule(RelativeLayout.ABOVE, R.id.stock_text_point);
        mLayout.addView(mC.viewPager, mLp01);

        return mLayout;
    }

    /**
     * Each call creates a fresh dot row in mC.pointLayout with id stock_text_point,
     * bottom-aligned, white and with 10dp vertical padding, and leaves attaching it to the caller.
     * If titles is null, the row is left empty.
     */
    void setPointView(InitStockTextView.ClassVariable mC){
        mC.pointLayout = new LinearLayout(mC.mContext);
        RelativeLayout.LayoutParams mPoint = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPoint.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mC.pointLayout.setId(R.id.stock_text_point);
        mC.pointLayout.setLayoutParams(mPoint);
        /**設定Layout**/
        mC.pointLayout.setPadding(0, Utils.convertDpToPixel(10, mC.mContext),0,
                Utils.convertDpToPixel(10, mC.mContext));
        mC.pointLayout.setBackgroundColor(Color.WHITE);
        mC.pointLayout.setGravity(Gravity.CENTER);

        /**產生點**/
        if(mC.titles == null){
            return;
        }
        // Adds one 10*RateX square dot per title with 5dp on each side, and only the dot at
        // intCountPosition is blue. For 3 titles and intCountPosition 1 the dots are gray, blue,
        // gray, and a position outside 0..length-1 leaves them all gray.
        for(int i = 0;i<mC.titles.length;i++){
            View mView = new View(mC.mContext);
            LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(
                    (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *10),
                    (int) (mC.mPrefs.getFloat(SetResolution.RateX, 0.0f) *10));
            mLp.setMargins(Utils.convertDpToPixel(5, mC.mContext), 0, Utils.convertDpToPixel(5, mC.mContext), 0);
            mC.pointLayout.addView(mView, mLp);
            if(i == mC.intCountPosition) {
                mView.setBackgroundResource(R.drawable.bg_point_blue);
            }else{
                mView.setBackgroundResource(R.drawable.bg_point_gray);
            }
        }
    }


}
