/*
 * Builds an advanced stock-screening screen in code on top of a RelativeLayout: a two-option tag
 * bar at the top, a count title below it, a scrolling vertical column in the middle and a start
 * button pinned to the bottom. setView runs from both constructors and creates these pieces in a
 * fixed order, because the scroll view is placed by the ids that the title and button methods
 * assign. Sizes mix dp conversion with pixel values scaled by the RateX float stored in
 * SharedPreferences. Callers build rows with getSpinnerLayout, and the labels on those rows depend
 * on modeType.
 */
package com.solrator.mazustock.object.diy.advanced;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.DiyToggleButton;
import com.talrevex.renderview.SpinnerView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutAdvancedView extends RelativeLayout {
    Context mContext;
    SharedPreferences mPrefs;
    Button sand;
    ScrollView mScrollView;
    LinearLayout layout;
    TextView title;
    /**
     * Selects the label set in getSpinnerLayout: "0" uses itemArray, "1" uses itemArray2, and any
     * other value leaves the inflated text unchanged.
     */
    String modeType = "0";
    boolean isFromeAI = false;
    boolean isStart = false;
    boolean isSand = false;
    /**
     * Both label arrays hold seven entries, so the position passed to getSpinnerLayout must be 0
     * to 6.
     */
    String[] itemArray = {"成長","配息","技術","獲利","籌碼","評價","體質"};
    String[] itemArray2 = {"多空","力道","趨勢","防禦","籌碼","流動","規模"};
    LinearLayout tagView;
    TextView mLongButton;
    TextView mShortButton;

    public LayoutAdvancedView(Context context) {
        super(context);
        setView(context);
    }

    public LayoutAdvancedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setView(context);
    }

    void setView(Context context) {
        mContext = context;
        // Preferences supply RateX, the factor applied to every pixel size below that is not
        // converted from dp.
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, 0);
        setBackgroundResource(R.mipmap.bg2);
        setSandButton();
        setMultiTagView();
        getTitleView();

        mScrollView = new ScrollView(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW,R.id.diy_count_title);
        layoutParams.addRule(RelativeLayout.ABOVE,R.id.diy_sand_button);
        addView(mScrollView,layoutParams);

        layout = new LinearLayout(mContext);
        // Rows from getSpinnerLayout go into this single vertical child, because a ScrollView
        // holds only one direct child.
        mScrollView.addView(layout);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(Utils.convertDpToPixel(15,mContext),0,Utils.convertDpToPixel(15,mContext),0);
    }

    /**
     * Splits the bar into two equal halves with weight 1 each; the first starts highlighted with
     * red text on a white left-tab background, and the second starts with white text on a
     * transparent background.
     */
    private void setMultiTagView() {
        tagView = new LinearLayout(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(
                Utils.convertDpToPixel(10,mContext),
                Utils.convertDpToPixel(20,mContext),
                Utils.convertDpToPixel(10,mContext),
                Utils.convertDpToPixel(10,mContext));
        addView(tagView,layoutParams);
        tagView.setId(R.id.ai_mutli_tag);
        tagView.setOrientation(LinearLayout.HORIZONTAL);
        tagView.setBackgroundResource(R.drawable.bg_button_white3);

        // The etf_tag_items array must have at least two entries, because indexes 0 and 1 are
        // read.
        String[] items = mContext.getResources().getStringArray(R.array.etf_tag_items);
        mLongButton = new TextView(mContext);
        LinearLayout.LayoutParams Layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        Layout.weight = 1;
        tagView.addView(mLongButton,Layout);
        mLongButton.setText(items[0]);
        mLongButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        mLongButton.setTextColor(ContextCompat.getColor(mContext,R.color.red));
        mLongButton.setBackgroundResource(R.drawable.bg_tag_white_left);
        mLongButton.setGravity(Gravity.CENTER);
        mLongButton.setPadding(
                0,
                Utils.convertDpToPixel(10,mContext),
                0,
                Utils.convertDpToPixel(10,mContext));

        mShortButton = new TextView(mContext);
        LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tagView.addView(mShortButton,layout2);
        layout2.weight = 1;
        mShortButton.setText(items[1]);
        mShortButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        mShortButton.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        mShortButton.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        mShortButton.setGravity(Gravity.CENTER);
        mShortButton.setPadding(
                0,
                Utils.convertDpToPixel(10,mContext),
                0,
                Utils.convertDpToPixel(10,mContext));
    }

    /**
     * The button width is 800 times RateX in pixels, so RateX 1.35 gives 1080 px, and the top and
     * bottom margins are 60 times RateX, which is 81 px.
     */
    private void setSandButton() {
        sand = new Button(mContext);
        LayoutParams layoutParams = new LayoutParams(
                (int)(800 * mPrefs.getFloat(SetResolution.RateX,0.0f)),
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.setMargins(0,
                (int)(60 * mPrefs.getFloat(SetResolution.RateX,0.0f)),
                0,
                (int)(60 * mPrefs.getFloat(SetResolution.RateX,0.0f)));
        addView(sand,layoutParams);
        sand.setPadding(
                0,
                Utils.convertDpToPixel(10,mContext),
                0,
                Utils.convertDpToPixel(10,mContext));
        sand.setText(R.string.diy_start_button);
        sand.setTextColor(Color.WHITE);
        sand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        sand.setBackgroundResource(R.drawable.bg_button_yellow);

        // This id is the anchor for the scroll view's ABOVE rule in setView.
        sand.setId(R.id.diy_sand_button);
    }

    /**
     * Places the count title under the tag bar through ai_mutli_tag, which setMultiTagView has
     * already assigned.
     */
    private void getTitleView() {
        title = new TextView(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW,R.id.ai_mutli_tag);
        layoutParams.setMargins(
                0,
                Utils.convertDpToPixel(10,mContext),
                0,
                (int)(20 * mPrefs.getFloat(SetResolution.RateX,0.0f)));
        addView(title,layoutParams);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        String String = mContext.getString(R.string.diy_select_count);
        // Fills the count format with "0", so the title starts by showing zero selected items.
        title.setText(String.format(String,"0"));

        title.setId(R.id.diy_count_title);
    }

    /**
     * Inflates one row holding a label, a SpinnerView and a DiyToggleButton, and sizes them by
     * RateX: with RateX 1.0 the spinner is 250 px tall and the toggle is 220 by 75 px.
     */
    public View getSpinnerLayout(int position, DiyToggleButton.OnToggleChanged onToggleChanged, SpinnerView.OnSpinnerChangeListener onSpinnerChangeListener) {
        View view = View.inflate(mContext, R.layout.view_spinner_layout,null);
        TextView text = (TextView) view.findViewById(R.id.view_spinner_text);
        if ("0".equals(modeType)) {
            text.setText(itemArray[position]);
        }
        if ("1".equals(modeType)) {
            text.setText(itemArray2[position]);
        }

        SpinnerView spinnerView = (SpinnerView) view.findViewById(R.id.view_spinner_spinnerview);
        spinnerView.getLayoutParams().height = (int)(250 * mPrefs.getFloat(SetResolution.RateX,0.0f));
        DiyToggleButton toggleButton = (DiyToggleButton) view.findViewById(R.id.view_spinner_togglebutton);
        toggleButton.getLayoutParams().width = (int) (220 * mPrefs.getFloat(SetResolution.RateX,0.0f));
        toggleButton.getLayoutParams().height = (int) (75 * mPrefs.getFloat(SetResolution.RateX,0.0f));
        // Every new row starts with its toggle switched on before the caller's listener is
        // attached.
        toggleButton.setToggleOn();
        toggleButton.setOnToggleChanged(onToggleChanged);
        spinnerView.setScrollView(mScrollView);
        // The row position is stored as the spinner's tag, so one shared listener can tell which
        // row changed.
        spinnerView.setTag(position);
        spinnerView.setOnSpinnerChangeListener(onSpinnerChangeListener);
        return view;
    }
}
