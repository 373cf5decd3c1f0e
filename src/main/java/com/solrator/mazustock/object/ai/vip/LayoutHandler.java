/*
 * Builds a hidden horizontal bar of two equal tap areas, the god button on the left and the
 * fortuna button on the right. The buttons and their background ImageViews are package fields so
 * AiVIPView can wire them up. Each button is a RelativeLayout that stacks a background image under
 * a row whose right half holds the title text. Every RateX-scaled size multiplies the float RateX
 * read from the user-data preferences. When that key is missing it reads as 0, and all those sizes
 * become 0.
 */
package com.solrator.mazustock.object.ai.vip;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.project.object.textview.AutoResizeTextView;
import com.project.util.resolution.SetResolution;

public class LayoutHandler extends LinearLayout {

    /**
     * AiVIPView reuses mContext to reach the activity's fragment manager.
     */
    Context mContext;
    SharedPreferences mPrefs;

    /**
     * Package-private so AiVIPView can attach click listeners to the two tap areas.
     */
    RelativeLayout godButton, fortunaButton;

    /**
     * The image layer holds the yellow selection frame; AiVIPView sets or clears it to mark the
     * current choice, while the background resource stays.
     */
    ImageView godBG, fortunaBG;

    public LayoutHandler(Context context) {
        super(context);

        init(context);
    }

    public LayoutHandler(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(SetResolution.UserData, 0);

        // Starts GONE, so the bar takes no space until a caller makes it visible.
        setVisibility( GONE );

        // Runs inside the constructor, before any subclass constructor body, which is why
        // AiVIPView can use the buttons in its own init.
        setLayout();
    }

    /**
     * The order of the two create calls fixes the order on screen: the god button, added first,
     * becomes the left half.
     */
    private void setLayout() {
        // layout
        setOrientation(HORIZONTAL);
        setGravity( Gravity.CENTER );

        // 神算智勝 BUTTON
        createGodButton();

        // 金運大發 BUTTON
        createFortunaButton();
    }

    /**
     * 金運大發 BUTTON
     */
    private void createFortunaButton() {
        //button layout
        fortunaButton = new RelativeLayout(mContext);
        // Width MATCH_PARENT with weight 1 on both buttons splits the bar evenly: with total width
        // W each starts at W, and the shortfall of W is shared equally, leaving W/2 each. Height
        // is RateX*210; RateX 1.5 gives 315 px after the int cast.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) ( mPrefs.getFloat(SetResolution.RateX, 0) * 210) );
        layoutParams.weight = 1;
        this.addView(fortunaButton, layoutParams );

        //button bg
        fortunaBG = new ImageView( mContext );
        // Both layers fill the RelativeLayout, so the content row added next is drawn over the
        // background image.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fortunaButton.addView(fortunaBG, params);
        // Unlike godBG, no frame image is set here, so fortuna starts unselected, matching
        // position 0 in AiVIPView.
        fortunaBG.setBackgroundResource( R.mipmap.btn_god_money );
        // FIT_XY stretches the frame image over the padded area once AiVIPView sets it.
        fortunaBG.setScaleType(ImageView.ScaleType.FIT_XY);
        // Padding insets the frame image inside the background. With RateX 1.5 it is 12, 7, 12, 15
        // px (left, top, right, bottom), since each product is truncated and 7.5 becomes 7.
        fortunaBG.setPadding( (int) (mPrefs.getFloat( SetResolution.RateX, 0 ) * 8) , (int) (mPrefs.getFloat( SetResolution.RateX, 0 ) * 5) , (int)(mPrefs.getFloat(SetResolution.RateX, 0) * 8), (int)(mPrefs.getFloat(SetResolution.RateX, 0) * 10) );

        //content layout
        LinearLayout fortunaLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams fortunaLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        fortunaButton.addView(fortunaLayout, fortunaLayoutParams);

        fortunaLayout.setOrientation( LinearLayout.HORIZONTAL );

        // fortunaLayoutLeft / fortunaLayoutRight
        LinearLayout fortunaLayoutLeft = new LinearLayout(mContext);
        // The empty left half only reserves space, pushing the title into the right half; equal
        // weights split the row the same way the buttons split the bar.
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams2.weight = 1;
        fortunaLayout.addView( fortunaLayoutLeft, layoutParams2 );

        LinearLayout fortunaLayoutRight = new LinearLayout(mContext);
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams3.weight = 1;
        fortunaLayout.addView( fortunaLayoutRight, layoutParams3 );

        //content title
        AutoResizeTextView innertext = new AutoResizeTextView(mContext);
        LayoutParams layoutParams4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fortunaLayoutRight.addView(innertext, layoutParams4);
        innertext.setTextColor(Color.WHITE);
        innertext.setText( R.string.ai_vip_tag2 );
        // The text size is fixed in sp and is not scaled by RateX.
        innertext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        innertext.setGravity( Gravity.CENTER );
        // These margins are set after addView but before the first layout pass, so they still take
        // effect. With RateX 1.5 they are 60 px at the sides and 30 px at top and bottom.
        layoutParams4.setMargins( (int) (mPrefs.getFloat( SetResolution.RateX, 0 ) * 40), (int) (mPrefs.getFloat( SetResolution.RateX, 0 ) * 20), (int) (mPrefs.getFloat( SetResolution.RateX, 0 ) * 40), (int) (mPrefs.getFloat( SetResolution.RateX, 0 ) * 20) );
    }

    /**
     * 神算智勝 BUTTON
     */
    private void createGodButton() {
        //button layout
        godButton = new RelativeLayout(mContext);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) ( mPrefs.getFloat(SetResolution.RateX, 0) * 210) );
        layoutParams.weight = 1;
        this.addView(godButton, layoutParams );

        //button bg
        godBG = new ImageView( mContext );
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        godButton.addView(godBG, params);
        godBG.setBackgroundResource(R.mipmap.btn_god_ma);
        godBG.setScaleType(ImageView.ScaleType.FIT_XY);
        // The yellow frame is set only on godBG, marking the god button as the initial selection.
        godBG.setImageResource( R.drawable.bg_frame_yellow2 );
        godBG.setPadding( (int) (mPrefs.getFloat( SetResolution.RateX, 0 ) * 8) , (int) (mPrefs.getFloat( SetResolution.RateX, 0 ) * 5) , (int)(mPrefs.getFloat(SetResolution.RateX, 0) * 8), (int)(mPrefs.getFloat(SetResolution.RateX, 0) * 10) );

        //content layout
        LinearLayout godLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams godLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        godButton.addView(godLayout, godLayoutParams);

        godLayout.setOrientation( LinearLayout.HORIZONTAL );

        // godLayoutLeft / godLayoutRight
        LinearLayout godLayoutLeft = new LinearLayout(mContext);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams2.weight = 1;
        godLayout.addView( godLayoutLeft, layoutParams2 );

        LinearLayout godLayoutRight = new LinearLayout(mContext);
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams3.weight = 1;
        godLayout.addView( godLayoutRight, layoutParams3 );

        //content title
        AutoResizeTextView innertext = new AutoResizeTextView(mContext);
        LayoutParams layoutParams4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Here the margins are set before addView, which gives the same result as the fortuna
        // title.
        layoutParams4.setMargins( (int) (mPrefs.getFloat( SetResolution.RateX, 0 ) * 40), (int) (mPrefs.getFloat( SetResolution.RateX, 0 ) * 20), (int) (mPrefs.getFloat( SetResolution.RateX, 0 ) * 40), (int) (mPrefs.getFloat( SetResolution.RateX, 0 ) * 20) );
        godLayoutRight.addView(innertext, layoutParams4);
        innertext.setTextColor(Color.WHITE);
        innertext.setText( R.string.ai_vip_tag1 );
        innertext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        innertext.setGravity( Gravity.CENTER );
    }
}
