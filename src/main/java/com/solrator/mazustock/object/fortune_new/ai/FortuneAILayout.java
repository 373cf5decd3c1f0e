/*
 * Builds, entirely in code, a vertical panel. Its first row is a RelativeLayout holding a fixed
 * title and an image button pinned to the end edge, and its second row is a RecyclerView. Both
 * constructors go through init, which builds the header before the list, so the children stack in
 * that order.
 */
package com.solrator.mazustock.object.fortune_new.ai;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class FortuneAILayout extends LinearLayout {
    Context mContext;
    SharedPreferences mPrefs;
    TextView title;
    ImageButton btn;
    RecyclerView mRecyclerView;

    public FortuneAILayout(Context context) {
        this(context, null);
    }

    public FortuneAILayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        setOrientation(VERTICAL);
        setTop();
        setRecyclerView();
    }

    private void setTop(){
        RelativeLayout top = new RelativeLayout(mContext);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the full width and is
        // only as tall as its tallest child.
        addView(top, new LayoutParams(-1, -2));
        title = new TextView(mContext);
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(-1, -2);
        top.addView(title, paramsTitle);
        // The rule and margins are set on the params object after addView; they still apply
        // because the view keeps that same object and reads it on the next layout pass.
        paramsTitle.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 60dp end margin stops the title short of the right-hand edge, where the button sits.
        paramsTitle.setMargins(Utils.convertDpToPixel(12.0f, mContext), 0 , Utils.convertDpToPixel(60.0f, mContext), 0);
        title.setTextColor(mContext.getResources().getColor(R.color.red8));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        title.setText("AI大數據分析出與你相似的人也在關注");

        btn = new ImageButton(mContext);
        RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams(
                Utils.convertDpToPixel(88.0f, mContext), Utils.convertDpToPixel(56.0f, mContext));
        paramsBtn.addRule(RelativeLayout.ALIGN_PARENT_END);
        top.addView(btn, paramsBtn);
        // On an 88dp-wide button, the 40dp start padding pushes the icon toward the right-hand
        // side. The transparent background keeps the whole 88 by 56dp box as the touch area.
        btn.setPadding(Utils.convertDpToPixel(40.0f, mContext), 0, 0, 0);
        btn.setImageResource(R.mipmap.page_btn_random);
        btn.setBackgroundColor(Color.TRANSPARENT);
    }

    private void setRecyclerView(){
        mRecyclerView = new RecyclerView(mContext);
        LayoutParams paramsRecyclerView = new LayoutParams(-1, -2);
        addView(mRecyclerView, paramsRecyclerView);
    }
}
