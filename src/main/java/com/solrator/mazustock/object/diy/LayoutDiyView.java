/*
 * Builds, entirely in code, a full-screen panel with a centred button pinned to the bottom, a row
 * of two tags at the top, and a title, a hidden text line and a chart area between them. setView
 * is the only setup path, and both constructors call it. Child placement relies on RelativeLayout
 * rules that refer to sibling ids, so every view that others refer to gets its id as it is
 * created. Sizes come from two sources: dp values converted by Utils, and a RateX scale factor
 * read from the UserData preferences.
 */
package com.solrator.mazustock.object.diy;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.talrevex.renderview.RenderView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutDiyView extends RelativeLayout {

    RelativeLayout layoutRadar;
    Button sand;
    RelativeLayout textlayout;
    RenderView mRenderView;
    TextView mLongButton, mShortButton;
    TextView title;
    LinearLayout tagView;

    boolean isFromeAI = false, isStart = false, isSand = false;

    /**
     * Kept for the shared-preference lookup and for every view and dp conversion built in the
     * setup methods.
     */
    Context mContext;
    /**
     * Holds the UserData preferences, from which RateX is read each time a pixel size is scaled.
     */
    SharedPreferences mPrefs;

    String modeType = "0";

    int intCount;

    public LayoutDiyView(Context context) {
        super(context);
        setView(context);
    }

    public LayoutDiyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setView(context);
    }

    /**
     * Order matters here: mPrefs must be loaded before any RateX read, and sand must exist with
     * its id set before gridView refers to sand.getId().
     */
    void setView(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData,
                Context.MODE_PRIVATE);
        this.setBackgroundResource(R.mipmap.bg2);
        // The bottom button is built first because the text row and gridView are placed ABOVE it.
        setSandButton();
        setTextView();

        // gridView gets no children or id in this method; it fills the space between its top
        // margin and the button.
        RelativeLayout gridView = new RelativeLayout(mContext);
        LayoutParams gridViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The top margin is RateX * 100, cast down to whole pixels; for example RateX 1.5 gives
        // 150 px. A missing preference gives 0.
        gridViewParams.setMargins(0, (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 100), 0, 0);
        gridViewParams.addRule(RelativeLayout.ABOVE, sand.getId());
        addView(gridView, gridViewParams);


        // Builds the tag row that the title sits BELOW, through the ai_mutli_tag id.
        setMultiTagView();
        title = new TextView(mContext);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.BELOW, R.id.ai_mutli_tag);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        titleParams.setMargins(0, Utils.convertDpToPixel(10, mContext), 0, 0);
        addView(title, titleParams);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTextColor(Color.WHITE);
        // INVISIBLE rather than GONE keeps the title's height reserved, so the chart area below it
        // does not move when the title is shown.
        title.setVisibility(INVISIBLE);
        title.setId(R.id.diy_title);

        // Fills the vertical gap between the title (diy_title) and the hidden text row (diy_text),
        // which itself sits above the button.
        layoutRadar = new RelativeLayout(mContext);
        LayoutParams layoutRadarParmas = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutRadarParmas.addRule(RelativeLayout.BELOW, R.id.diy_title);
        layoutRadarParmas.addRule(RelativeLayout.ABOVE, R.id.diy_text);
        addView(layoutRadar, layoutRadarParmas);


        // The chart view fills layoutRadar and is styled by the setters below before it is first
        // drawn.
        mRenderView = new RenderView(mContext);

        LayoutParams mParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutRadar.addView(mRenderView, mParams);

        mRenderView.setLineColor(Color.WHITE);
        mRenderView.setPaintText(Color.WHITE);
        mRenderView.setPaintArray(ContextCompat.getColor(mContext, R.color.blue3));
        mRenderView.setFrameColor(ContextCompat.getColor(mContext, R.color.blue2));
        mRenderView.setPaintPointIn(ContextCompat.getColor(mContext, R.color.green2));
        mRenderView.setPaintPointOut(ContextCompat.getColor(mContext, R.color.yellow));
        mRenderView.setIsDiy(true);
        mRenderView.setTextSize(16);

    }

    /**
     * Lays out a horizontal strip with a margin of 10 dp at the sides, 20 dp at the top and 10 dp
     * at the bottom. It holds two equally weighted text tags that take their labels from the
     * etf_tag_items array.
     */
    private void setMultiTagView() {
        tagView = new LinearLayout(mContext);
        LayoutParams layoutViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutViewParams.setMargins(Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(20, mContext),
                Utils.convertDpToPixel(10, mContext), Utils.convertDpToPixel(10, mContext));
        addView(tagView, layoutViewParams);
        tagView.setId(R.id.ai_mutli_tag);
        tagView.setOrientation(LinearLayout.HORIZONTAL);
        tagView.setBackgroundResource(R.drawable.bg_button_white3);

        // The array must hold at least two entries, because indexes 0 and 1 are read below.
        String[] tagItem = mContext.getResources().getStringArray(R.array.etf_tag_items);

        mLongButton = new TextView(mContext);
        LinearLayout.LayoutParams longParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Both tags have weight 1, so they split the row evenly.
        longParams.weight = 1;
        tagView.addView(mLongButton, longParams);
        mLongButton.setText(tagItem[0]);
        mLongButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The first tag starts in red text on its own background, and the second starts in white
        // text on a transparent background.
        mLongButton.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        mLongButton.setBackgroundResource(R.drawable.bg_tag_white_left);
        mLongButton.setGravity(Gravity.CENTER);
        mLongButton.setPadding(0, Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext));

        mShortButton = new TextView(mContext);
        LinearLayout.LayoutParams shortParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        shortParams.weight = 1;
        tagView.addView(mShortButton, shortParams);
        mShortButton.setText(tagItem[1]);
        mShortButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mShortButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        mShortButton.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        mShortButton.setGravity(Gravity.CENTER);
        mShortButton.setPadding(0, Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext));
    }

    /**
     * Creates the text row, anchored above the button and hidden at first. It is made of three
     * labels centred as a horizontal group, and the middle label is framed with padding and a
     * background.
     */
    private void setTextView() {
        textlayout = new RelativeLayout(mContext);
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.ABOVE, R.id.diy_sand_button);
        addView(textlayout, textLayoutParams);
        textlayout.setId(R.id.diy_text);
        // It stays INVISIBLE, so its space is still reserved, and layoutRadar's bottom edge does
        // not jump when it appears.
        textlayout.setVisibility(INVISIBLE);

        LinearLayout layoutText = new LinearLayout(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textlayout.addView(layoutText, layoutParams);
        layoutText.setOrientation(LinearLayout.HORIZONTAL);
        layoutText.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView etf = new TextView(mContext);
        LinearLayout.LayoutParams etfPrarms = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutText.addView(etf, etfPrarms);
        etf.setText("連點");
        etf.setTextColor(Color.WHITE);
        etf.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        TextView etfN = new TextView(mContext);
        etfPrarms = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        etfPrarms.setMargins(Utils.convertDpToPixel(5, mContext), 0, Utils.convertDpToPixel(5, mContext), 0);
        layoutText.addView(etfN, etfPrarms);
        etfN.setText("面向");
        etfN.setTextColor(Color.WHITE);
        etfN.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        etfN.setBackgroundResource(R.drawable.bg_button_white2);
        etfN.setPadding(Utils.convertDpToPixel(5, mContext), Utils.convertDpToPixel(5, mContext),
                Utils.convertDpToPixel(5, mContext), Utils.convertDpToPixel(5, mContext));
        TextView shortEtf = new TextView(mContext);
        etfPrarms = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutText.addView(shortEtf, etfPrarms);
        shortEtf.setText("文字兩次即可切換≧、≦");
        shortEtf.setTextColor(Color.WHITE);
        shortEtf.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    /**
     * Creates the bottom-centred start button. Its width and vertical margins scale with RateX,
     * while its inner padding uses dp.
     */
    private void setSandButton() {
        sand = new Button(mContext);
        // The width is RateX * 800 px; for example RateX 1.5 gives 1200 px. If RateX has never
        // been stored, the width is 0.
        LayoutParams sandParams = new LayoutParams((int) (mPrefs.getFloat(SetResolution.RateX, 0) *
                800), LayoutParams.WRAP_CONTENT);
        sandParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        sandParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // The top margin is RateX * 15 and the bottom margin is RateX * 60, each cast down. For
        // RateX 1.5 that gives 22 px and 90 px.
        sandParams.setMargins(0, (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 15), 0, (int) (mPrefs.getFloat(SetResolution.RateX, 0) * 60));
        addView(sand, sandParams);
        sand.setPadding(0, Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext));
        sand.setText(R.string.diy_start_button);
        sand.setTextColor(Color.WHITE);
        sand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        sand.setBackgroundResource(R.drawable.bg_button_yellow);
        // This id is the one that setTextView's ABOVE rule and gridView's sand.getId() resolve to.
        sand.setId(R.id.diy_sand_button);
    }

}
