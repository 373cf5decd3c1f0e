/*
 * Builds the flip screen's views into the shared ClassVariable. It creates a full-size animation
 * view, then a yellow button placed at the bottom centre over it. Both views are stored so
 * InitFlipView can attach listeners and change stages.
 */
package com.solrator.mazustock.object.flip;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutFlipView {

    void setView(InitFlipView.ClassVariable variable) {
        // The animation fills the parent. InitFlipView later sets CENTER_CROP so the artwork
        // covers the whole view.
        variable.animaView = new LottieAnimationView(variable.mContext);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL);  //物件位移，Ex:在父layout水平中央
        variable.mFlipView.addView(variable.animaView, layout);

        // The button is added after the animation, so it is drawn on top of it.
        setSandButton(variable);
    }

    private void setSandButton(InitFlipView.ClassVariable variable) {
        variable.sand = new Button(variable.mContext);
        RelativeLayout.LayoutParams sandLayout = new RelativeLayout.LayoutParams(
                (int)(variable.mPrefs.getFloat(SetResolution.RateX, 0) * 800), RelativeLayout.LayoutParams.WRAP_CONTENT);
        sandLayout.addRule(RelativeLayout.CENTER_HORIZONTAL); //物件位移，Ex:在父layout水平中央
        sandLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  //物件位移
        // The bottom margin is RateX × 120, which lifts the button off the bottom edge. A rate of
        // 1.2 gives 144 px.
        sandLayout.setMargins(0, 0, 0, (int)(variable.mPrefs.getFloat(SetResolution.RateX, 0) * 120));
        variable.mFlipView.addView(variable.sand, sandLayout);
        variable.sand.setPadding(0,Utils.convertDpToPixel(10, variable.mContext),0,Utils.convertDpToPixel(10, variable.mContext));
        // It starts with the skip label. InitFlipView changes it to the end label when the
        // animation finishes.
        variable.sand.setText(R.string.flip_skip);
        variable.sand.setTextColor(Color.WHITE);
        variable.sand.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        variable.sand.setBackgroundResource(R.drawable.bg_button_yellow);
        variable.sand.setId(R.id.diy_sand_button);
    }
}
