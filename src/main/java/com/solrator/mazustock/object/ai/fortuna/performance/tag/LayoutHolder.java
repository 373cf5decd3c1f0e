/*
 * Horizontally scrolling strip of date labels separated by thin dividers, with a single selection.
 * It wraps one horizontal LinearLayout, because a HorizontalScrollView hosts a single child, and
 * leaves filling that layout to subclasses through getDateView and getLineView. intPosition holds
 * the selected index. A click moves the highlight and passes the chosen date to selectedListener.
 * The click handling assumes labels and dividers alternate, so label n is child 2*n.
 */
package com.solrator.mazustock.object.ai.fortuna.performance.tag;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.project.util.Utils;

public class LayoutHolder extends HorizontalScrollView implements View.OnClickListener {
    Context mContext;
    /**
     * Sole child of the scroll view; every label and divider is added here.
     */
    LinearLayout layout;
    /**
     * Index of the highlighted label among date labels, not among all children; getDateView reads
     * it to pick the starting color, so it must be set before labels are created.
     */
    int intPosition;
    /**
     * Null until a subclass assigns it; each notification checks for null first.
     */
    OnSelectedListener selectedListener;

    public LayoutHolder(Context context) {
        super(context);
        init(context);
    }

    public LayoutHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        layout = new LinearLayout(mContext);
        addView(layout);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(Utils.convertDpToPixel(5, mContext),
                Utils.convertDpToPixel(5, mContext),
                Utils.convertDpToPixel(5, mContext),
                Utils.convertDpToPixel(5, mContext));
    }

    /**
     * Divider 1dp wide and as tall as the row.
     */
    View getLineView() {
        View view = new View(mContext);
        LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(Utils.convertDpToPixel(1, mContext), LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(parames);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }

    /**
     * Builds an 80dp-wide label showing month+1 and day, so month 0 and day 5 shows "1/5". The
     * label is yellow when position equals intPosition and gray otherwise. The date parts and
     * position are stored as tags for onClick and for the delayed listener call.
     */
    View getDateView(int year, int month, int day, int position) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(Utils.convertDpToPixel(80, mContext), LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(parames);
        if (intPosition == position)
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.yellow));
        else
            textView.setTextColor(Color.GRAY);
        textView.setText((month + 1) + "/" + day);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(this);
        textView.setTag(R.id.tag_year,year);
        textView.setTag(R.id.tag_position,position);
        textView.setTag(R.id.tag_month,month);
        textView.setTag(R.id.tag_day,day);
        return textView;
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag(R.id.tag_position);
        // Clicking the label that is already selected does nothing, so listeners hear only about
        // changes.
        if (intPosition == position)
            return;
        TextView text;
        // Multiplying by 2 converts a label index to a child index by skipping the divider after
        // each earlier label; selecting label 3 touches child 6.
        text = (TextView) layout.getChildAt(2 * intPosition);
        text.setTextColor(Color.GRAY);
        intPosition = position;
        text = (TextView) layout.getChildAt(2 * intPosition);
        text.setTextColor(ContextCompat.getColor(mContext, R.color.yellow));
        if (selectedListener != null) {
            // The zero-based month from the tag is passed through unchanged.
            selectedListener.onSelected(intPosition,
                    (int) view.getTag(R.id.tag_year),
                    (int) view.getTag(R.id.tag_month),
                    (int) view.getTag(R.id.tag_day));
        }
    }
}
