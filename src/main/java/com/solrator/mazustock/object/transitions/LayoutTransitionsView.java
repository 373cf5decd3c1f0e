/*
 * Builds the transitions screen in code inside the host TransitionsView and stores each created
 * view in the shared ClassVariable, so InitTransitionsView can animate and wire them. Sizes and
 * margins are fixed numbers multiplied by the RateX float read from preferences; a missing RateX
 * reads as 0 and shrinks those sizes to zero. Example: with RateX 0.75 the content block sits 712
 * px down and the title image is 540 by 117 px.
 */
package com.solrator.mazustock.object.transitions;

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

import com.airbnb.lottie.LottieAnimationView;
import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutTransitionsView {

    /**
     * Requires variable.mContext, mPrefs and mTransitionsView to be set already. Children added to
     * a RelativeLayout later draw above earlier ones, so the stacking is light animation, then
     * start animation, then the content column on top.
     */
    void setView(InitTransitionsView.ClassVariable variable){
        RelativeLayout.LayoutParams mRelativeLayoutParams = null;
        LinearLayout.LayoutParams mLinearLayoutParams = null;

        variable.mTransitionsView.setBackgroundResource(R.mipmap.bg);

        variable.animaView2 = new LottieAnimationView(variable.mContext);
        mRelativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        variable.mTransitionsView.addView(variable.animaView2, mRelativeLayoutParams);
        // Hidden until the start animation ends; InitTransitionsView shows it then.
        variable.animaView2.setVisibility(View.GONE);

        variable.animaView = new LottieAnimationView(variable.mContext);
        mRelativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        variable.mTransitionsView.addView(variable.animaView, mRelativeLayoutParams);

        // A vertical column filling the host: layout1 above holds the title and text, and layout2
        // below holds the button and logo.
        LinearLayout layout = new LinearLayout(variable.mContext);
        mRelativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        variable.mTransitionsView.addView(layout, mRelativeLayoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        variable.layout1 = new RelativeLayout(variable.mContext);
        mLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(variable.layout1, mLinearLayoutParams);

        variable.layout2 = new LinearLayout(variable.mContext);
        mLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(variable.layout2, mLinearLayoutParams);
        variable.layout2.setVisibility(View.VISIBLE);
        // Orientation 1 is LinearLayout.VERTICAL.
        variable.layout2.setOrientation(1);
        variable.layout2.setGravity(Gravity.CENTER_HORIZONTAL);

        variable.contentLayout = new LinearLayout(variable.mContext);
        mRelativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin of 950 × RateX pushes the title block down; RelativeLayout params are
        // used because layout1 is a RelativeLayout.
        mRelativeLayoutParams.setMargins(0, (int)(variable.mPrefs.getFloat(SetResolution.RateX, 0)*950), 0, 0);
        variable.layout1.addView(variable.contentLayout, mRelativeLayoutParams);
        variable.contentLayout.setOrientation(1);
        variable.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        variable.title = new ImageView(variable.mContext);
        mLinearLayoutParams = new LinearLayout.LayoutParams((int)(variable.mPrefs.getFloat(SetResolution.RateX, 0)*720), (int)(variable.mPrefs.getFloat(SetResolution.RateX, 0)*156));
        variable.title.setBackgroundResource(R.mipmap.icon_title);
        variable.contentLayout.addView(variable.title, mLinearLayoutParams);
        variable.title.setVisibility(View.VISIBLE);

        variable.text = new TextView(variable.mContext);
        mLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        variable.contentLayout.addView(variable.text, mLinearLayoutParams);
        // Margins are set on this params object after addView: 100 × RateX above the text and 50 ×
        // RateX below it.
        mLinearLayoutParams.setMargins(0, (int)(variable.mPrefs.getFloat(SetResolution.RateX, 0)*100), 0, (int)(variable.mPrefs.getFloat(SetResolution.RateX, 0)*50));
        variable.text.setText(R.string.transitions_text);
        variable.text.setTextColor(Color.WHITE);
        variable.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        variable.text.setVisibility(View.VISIBLE);

        variable.go = new Button(variable.mContext);
        // The button width is 800 × RateX, while its vertical padding is 10 dp, so its height
        // follows screen density rather than RateX.
        mLinearLayoutParams = new LinearLayout.LayoutParams((int)(variable.mPrefs.getFloat(SetResolution.RateX, 0)*800), ViewGroup.LayoutParams.WRAP_CONTENT);
        variable.layout2.addView(variable.go, mLinearLayoutParams);
        variable.go.setPadding(0, Utils.convertDpToPixel(10, variable.mContext), 0, Utils.convertDpToPixel(10, variable.mContext));
        variable.go.setText(R.string.transitions_go);
        variable.go.setTextColor(Color.WHITE);
        variable.go.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        variable.go.setBackgroundResource(R.drawable.bg_button_white);

        // The logo block is added last, so it sits below the go button in layout2.
        setHnLogo(variable);
    }

    /**
     * Adds a logo 668 by 120 (times RateX), centered horizontally, 130 × RateX below the button;
     * its container starts as GONE.
     */
    private void setHnLogo(InitTransitionsView.ClassVariable variable) {
        variable.hnLayout = new RelativeLayout(variable.mContext);
        LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayoutParams.setMargins(0, (int)(variable.mPrefs.getFloat(SetResolution.RateX, 0)*130), 0, 0);
        variable.layout2.addView(variable.hnLayout, mLinearLayoutParams);
        variable.hnLayout.setVisibility(View.GONE);

        ImageView mView = new ImageView(variable.mContext);
        RelativeLayout.LayoutParams mRelativeLayoutParams = new RelativeLayout.LayoutParams((int)(variable.mPrefs.getFloat(SetResolution.RateX, 0)*668), (int)(variable.mPrefs.getFloat(SetResolution.RateX, 0)*120));
        mRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        variable.hnLayout.addView(mView, mRelativeLayoutParams);
        mView.setBackgroundResource(R.mipmap.logo);
    }


}
