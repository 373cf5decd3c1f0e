/*
 * Lays out a single-choice picker with a title at the top and a full-width button pinned to the
 * bottom. Between them is a scrolling column with one tappable card per entry of the sticks_name
 * string array. Cards are collected in layouts in the same order as names, so a subclass can
 * attach behaviour by index. Each card holds a centred label as child 0 and a transparent overlay
 * Button as child 1, tagged with its index. The parallel arrays imgs_on, imgs_off and types are
 * indexed by that same position.
 */
package com.solrator.mazustock.object.fortune_new.sticks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

import java.util.ArrayList;
import java.util.List;

/**
 * Fortune Sticks Layout
 */
public class FortuneSticksLayout extends RelativeLayout {
    Context mContext;
    SharedPreferences mPrefs;
    TextView title;
    /**
     * Filled by getBtn in creation order, so index i matches names[i] and the overlay Button's tag
     * i.
     */
    List<RelativeLayout> layouts;

    int[] imgs_on = new int[]{R.mipmap.page_ico_money1_on, R.mipmap.page_ico_money2_on,
            R.mipmap.page_ico_money3_on, R.mipmap.page_ico_money4_on};
    int[] imgs_off = new int[]{R.mipmap.page_ico_money1_off, R.mipmap.page_ico_money2_off,
            R.mipmap.page_ico_money3_off, R.mipmap.page_ico_money4_off};
    String[] types = new String[]{"A", "B", "C", "D"};
    String[] names;
    Button sand;

    public FortuneSticksLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FortuneSticksLayout(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        names = mContext.getResources().getStringArray(R.array.sticks_name);
        // The bottom button and the title get their ids here, before setContent. setContent's
        // ScrollView positions itself BELOW the title id and ABOVE the button id.
        setSandButton();
        setTitle();
        setContent();
    }

    private void setTitle(){
        title = new TextView(mContext);
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(-1, -2);
        paramsTitle.setMargins(Utils.convertDpToPixel(12.0f, mContext),
                Utils.convertDpToPixel(15.0f, mContext), Utils.convertDpToPixel(12.0f, mContext), 0);
        addView(title, paramsTitle);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        title.setText(mContext.getResources().getString(R.string.fortune_sticks_title_single_choice));
        title.setId(R.id.fortune_sticks_view_title);
    }

    private void setContent(){
        ScrollView sc = new ScrollView(mContext);
        RelativeLayout.LayoutParams paramsSc = new RelativeLayout.LayoutParams(-1, -2);
        paramsSc.addRule(RelativeLayout.BELOW, R.id.fortune_sticks_view_title);
        paramsSc.addRule(RelativeLayout.ABOVE, R.id.fortune_sticks_view_sand);
        addView(sc, paramsSc);
        LinearLayout lineSc = new LinearLayout(mContext);
        sc.addView(lineSc, new LinearLayout.LayoutParams(-1, -1));
        lineSc.setOrientation(LinearLayout.VERTICAL);
        // Created fresh just before the loop, so it holds exactly the cards built in this pass.
        layouts = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            lineSc.addView(getBtn(i));
        }
    }

    /**
     * Builds one card for names[modifyNum] with the unselected background and the label centred in
     * it. A full-width transparent Button is added last, so it draws on top and receives taps
     * anywhere across the card instead of the label.
     */
    private RelativeLayout getBtn(int modifyNum){
        RelativeLayout rl = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.setMargins(
                Utils.convertDpToPixel(12.0f, mContext),
                Utils.convertDpToPixel(10.0f, mContext),
                Utils.convertDpToPixel(12.0f, mContext),
                Utils.convertDpToPixel(10.0f, mContext)
        );
        rl.setLayoutParams(params);
        // Registered before any children are added; the list order follows the loop index in
        // setContent.
        layouts.add(rl);
        rl.setBackgroundResource(R.drawable.bg_sticks_unclick);

        TextView tv = new TextView(mContext);
        RelativeLayout.LayoutParams paramsTv = new RelativeLayout.LayoutParams(-2, -2);
        paramsTv.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(tv, paramsTv);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21.0f);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextColor(Color.BLACK);
        tv.setText(names[modifyNum]);

        Button btn = new Button(mContext);
        // The overlay's height decides the card's height: 160 times the stored RateX scale,
        // truncated to int. For example, RateX 1.5 gives 240 px, and the label stays centred
        // within that height.
        rl.addView(btn, new RelativeLayout.LayoutParams(-1,
                (int)(160 * mPrefs.getFloat(SetResolution.RateX, 0))));
        // The tag carries the card index, so a single shared click-handling scheme can tell which
        // card was tapped.
        btn.setTag(modifyNum);
        btn.setBackgroundColor(Color.TRANSPARENT);

        return rl;
    }

    private void setSandButton(){
        sand = new Button(mContext);
        RelativeLayout.LayoutParams paramsSand = new RelativeLayout.LayoutParams(-1, -2);
        // Pinned to the bottom so the ScrollView above it scrolls while this button stays in view.
        paramsSand.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(sand, paramsSand);
        sand.setText(R.string.storage_fortune_sticks);
        sand.setTextColor(Color.WHITE);
        sand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21.0f);
        sand.setBackgroundResource(R.drawable.bg_button_yellow);
        sand.setId(R.id.fortune_sticks_view_sand);
    }
}
