/*
 * Builds the duty screen's views into the shared ClassVariable. It puts a full-width button at the
 * bottom and a web view that fills the space above it, and stores both views so InitDutyView can
 * use them.
 */
package com.solrator.mazustock.object.duty;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.resolution.SetResolution;
import com.project.util.web.EscapeWebView;

public class LayoutDutyView {

    void setView(InitDutyView.ClassVariable variable) {

        variable.mDutyView.setBackgroundResource(R.mipmap.bg);

        variable.ok = new Button(variable.mContext);
        // The button height scales with the stored RateX value: a rate of 1.5 gives 1.5 × 120 =
        // 180 px. If no rate is stored, the default of 0 gives the button a height of 0.
        RelativeLayout.LayoutParams oklayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 120));
        oklayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  //物件位移
        variable.mDutyView.addView(variable.ok, oklayout);
        variable.ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        variable.ok.setTextColor(Color.WHITE);
        variable.ok.setGravity(Gravity.CENTER);
        variable.ok.setText(variable.mContext.getString(R.string.duty_ok));
        // The id is what the web view's ABOVE rule refers to. If it were removed, the web view
        // would also cover the button.
        variable.ok.setId(R.id.duty_close_button);
        variable.ok.setBackgroundColor(ContextCompat.getColor(variable.mContext, android.R.color.transparent));

        // The web view is added after the button and fills the parent, but the ABOVE rule keeps it
        // above the button. setProgressLayout sets the layout used while the page loads.
        variable.mWebView = new EscapeWebView(variable.mContext);
        RelativeLayout.LayoutParams webViewlayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webViewlayout.addRule(RelativeLayout.ABOVE, R.id.duty_close_button);  //物件位移
        variable.mDutyView.addView(variable.mWebView, webViewlayout);
        variable.mWebView.setProgressLayout(R.layout.view_progress);
    }
}
