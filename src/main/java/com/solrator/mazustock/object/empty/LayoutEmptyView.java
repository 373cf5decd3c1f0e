/*
 * Fills an EmptyView with a vertical LinearLayout centred in the parent. The layout holds a square
 * image and, below it, a grey 20sp message that starts as the page_empty string. The message is
 * stored in the shared ClassVariable so setText can change it later.
 */
package com.solrator.mazustock.object.empty;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutEmptyView {

    void setView(InitEmptyView.ClassVariable variable) {
        LinearLayout layout = new LinearLayout(variable.mContext);
        // WRAP_CONTENT plus CENTER_IN_PARENT centres the whole image-and-text group in the view.
        // The 20dp top and bottom padding is converted to pixels for the device.
        RelativeLayout.LayoutParams rbLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rbLayout.addRule(RelativeLayout.CENTER_IN_PARENT);  //物件位移，Ex:在父layout中央
        variable.mEmptyView.addView(layout, rbLayout);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(0, Utils.convertDpToPixel(20, variable.mContext), 0, Utils.convertDpToPixel(20, variable.mContext));

        View view = new View(variable.mContext);
        // The image is a square whose side is RateX × 500: a rate of 2.0 gives 1000 × 1000 px.
        // With no stored rate it is 0 × 0, and only the text shows.
        layout.addView(view, new LinearLayout.LayoutParams(
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 500),
                (int) (variable.mPrefs.getFloat(SetResolution.RateX, 0) * 500)));
        view.setBackgroundResource(R.mipmap.chtalk_god_bw);

        variable.text = new TextView(variable.mContext);
        LinearLayout.LayoutParams layoutText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 15dp top margin separates the text from the image.
        layoutText.setMargins(0, Utils.convertDpToPixel(15, variable.mContext), 0, 0);
        layout.addView(variable.text, layoutText);
        variable.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        variable.text.setTextColor(ContextCompat.getColor(variable.mContext, R.color.gray5));
        variable.text.setText(R.string.page_empty);

    }
}
