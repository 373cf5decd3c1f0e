/*
 * Text view that colors numbers by sign: this String overload of setText shows the text, strips
 * percent signs and thousands commas, and picks green for negatives, red4 for zero or positive,
 * and black when the text does not parse.
 */
package com.solrator.mazustock.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.object.textview.AutoResizeTextView;

public class NegativeTextView extends AutoResizeTextView {
    private Context mContext;

    public NegativeTextView(Context context) {
        super(context);
        mContext = context;
    }

    public NegativeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setText(String text) {
        super.setText(text);
        try {
            String str = text;
            if(str.contains("%")){
                str = str.replace("%","");
            }
            // For example "-1.25%" parses to -1.25 (green), "1,234" to 1234 (red4), and "N/A"
            // throws and ends up black.
            double data = Double.valueOf(str.replace(",",""));
            if (data < 0) {
                super.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            } else {
                super.setTextColor(ContextCompat.getColor(mContext, R.color.red4));
            }
        } catch (Exception e) {
            super.setTextColor(Color.BLACK);
        }
    }

}
