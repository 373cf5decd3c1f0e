/*
 * Builds the outpatient view tree in code and stores the views that other code needs into the
 * shared ClassVariable. Under a vertical LinearLayout sit the title and a RelativeLayout, pLayout,
 * which stacks three full-size children in this order: the white backdrop, a ScrollView holding
 * the info view, the fragment container and the share button, and the text layout. Children added
 * later draw above earlier ones, so the text layout lies over the scroll content, and
 * InitOutpatientView.showStockTag chooses which parts are visible. Fixed sizes are design pixels
 * scaled by the stored RateX factor.
 */
package com.solrator.mazustock.object.outpatient;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.stock.info.StockInfoView;
import com.solrator.mazustock.object.stock.text.StockTextView;
import com.solrator.mazustock.object.title.TitleView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutOutpatientView {

    /**
     * Needs mContext, mOutpatientView and mPrefs to be set already; it fills mTitleView, bgLayout,
     * mStockInfoView, fragmentLayout, share, textLayout, topLayout and mStockTextView.
     */
    void setView(InitOutpatientView.ClassVariable variable) {
        variable.mOutpatientView.setBackgroundResource(R.mipmap.bg2);

        LinearLayout mLayout = new LinearLayout(variable.mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        variable.mOutpatientView.addView(mLayout, lp);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        variable.mTitleView = new TitleView(variable.mContext);
        LinearLayout.LayoutParams mLayoutLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mLayout.addView(variable.mTitleView, mLayoutLp);

        RelativeLayout pLayout = new RelativeLayout(variable.mContext);
        mLayout.addView(pLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // Added first so it draws beneath the scroll view; its top margin is set afterwards by
        // InitOutpatientView to the info view height.
        variable.bgLayout = new RelativeLayout(variable.mContext);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        pLayout.addView(variable.bgLayout, lp2);
        variable.bgLayout.setBackgroundColor(Color.WHITE);
        variable.bgLayout.setVisibility(View.GONE);

        ScrollView mScrollView = new ScrollView(variable.mContext);
        pLayout.addView(mScrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // A RelativeLayout inside the ScrollView lets the share button overlap the column of info
        // view and fragment container.
        RelativeLayout mRelativeLayout = new RelativeLayout(variable.mContext);
        mScrollView.addView(mRelativeLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        LinearLayout pLayout2 = new LinearLayout(variable.mContext);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mRelativeLayout.addView(pLayout2, lp3);
        pLayout2.setOrientation(LinearLayout.VERTICAL);

        variable.mStockInfoView = new StockInfoView(variable.mContext);
        // Height is 540 design pixels times RateX, for example RateX 2.0 gives 1080 px; if the
        // preference is absent the default 0.0 gives a height of 0.
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (540f * variable.mPrefs.getFloat(SetResolution.RateX, 0.0F)));
        pLayout2.addView(variable.mStockInfoView, lp4);

        variable.fragmentLayout = new RelativeLayout(variable.mContext);
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // This id is the container that InitOutpatientView.showData passes to
        // FragmentTransaction.replace, so the two must stay the same.
        variable.fragmentLayout.setId(R.id.fragment_outpatient_layout);
        pLayout2.addView(variable.fragmentLayout, lp5);
        variable.fragmentLayout.setVisibility(View.GONE);

        variable.share = new Button(variable.mContext);
        // A square of 60 × RateX pixels, for example 90 px when RateX is 1.5.
        RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
                (int) (60 * variable.mPrefs.getFloat(SetResolution.RateX, 0.0F)),
                (int) (60 * variable.mPrefs.getFloat(SetResolution.RateX, 0.0F)));
        lp6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A top margin of 510 × RateX puts the button's bottom edge at 570 × RateX, 30 × RateX
        // below the bottom of the 540 × RateX info view; the right margin is 10 dp.
        lp6.setMargins(0, (int) (510 * variable.mPrefs.getFloat(SetResolution.RateX, 0.0F)),
                Utils.convertDpToPixel(10, variable.mContext), 0);
        mRelativeLayout.addView(variable.share, lp6);
        variable.share.setBackgroundResource(R.mipmap.icon_share2);
        variable.share.setVisibility(View.GONE);

        // Called last so that the text layout is the topmost child of pLayout.
        setTextContent(variable, pLayout);

    }

    /**
     * Builds the text mode: an empty band as tall as the info view, then the stock text view below
     * it.
     */
    private void setTextContent(InitOutpatientView.ClassVariable variable, RelativeLayout pLayout) {
        variable.textLayout = new LinearLayout(variable.mContext);
        RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        pLayout.addView(variable.textLayout, lp5);
        variable.textLayout.setOrientation(LinearLayout.VERTICAL);

        // topLayout has no content or background, so it only reserves the 540 × RateX band and
        // leaves what lies beneath visible.
        variable.topLayout = new RelativeLayout(variable.mContext);
        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (540f * variable.mPrefs.getFloat(SetResolution.RateX, 0.0F)));
        variable.textLayout.addView(variable.topLayout, lp6);

        variable.mStockTextView = new StockTextView(variable.mContext);
        LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The text view takes the remaining height of the text layout.
        variable.textLayout.addView(variable.mStockTextView, lp7);

    }
}
