/*
 * Builds a horizontal row of clickable text tags, one per string passed to setItemType, inside a
 * white-framed strip, and highlights the tag whose index is in intPosition. setLayout reads
 * intPosition when drawing the row. onClick moves it, restyles the old and new tags, and reports
 * the new index to the registered OnTagSelectedListener.
 */
package com.solrator.mazustock.object.realTime.content.tag;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solrator.mazustock.R;
import com.project.util.Utils;

public class LayoutHolder extends RelativeLayout implements View.OnClickListener {
    LinearLayout layout;
    Context mContext;
    /**
     * Index of the highlighted tag. It starts at 1, so with three items the middle one is selected
     * before any click.
     */
    int intPosition = 1;
    private String[] items;
    OnTagSelectedListener selectedListener;

    public LayoutHolder(Context context) {
        super(context);
        init(context);
    }

    public LayoutHolder(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        setPadding(Utils.convertDpToPixel(5F, mContext), Utils.convertDpToPixel(5F, mContext), Utils.convertDpToPixel(5F, mContext), Utils.convertDpToPixel(5F, mContext));
        layout = new LinearLayout(mContext);
        ViewGroup.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(layout, layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundResource(R.drawable.bg_frame_white);
    }

    public void setItemType(String[] items) {
        this.items = items;
        setLayout();
    }

    /**
     * Package-private, so code outside this package registers through TagView's public override.
     * Only one listener is kept, and a new one replaces the old.
     */
    void setOnTagSelectedListener(OnTagSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Tags share the row width equally through weight 1, and each stores its index as its view tag
     * for onClick. The highlighted tag's background depends on its place: a left-end shape at
     * index 0, a right-end shape at the last index, and solid white otherwise.
     */
    private void setLayout() {
        for (int i = 0; i < items.length; i++) {
            TextView tag = new TextView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(30F, mContext));
            layoutParams.weight = 1;
            layout.addView(tag, layoutParams);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            tag.setTextColor(Color.WHITE);
            tag.setText(items[i]);
            tag.setTag(i);
            tag.setOnClickListener(this);
            tag.setGravity(Gravity.CENTER);
            if (i == intPosition) {
                if (i == 0) {
                    tag.setBackgroundResource(R.drawable.bg_frame_white_left);
                } else if (i == items.length - 1) {
                    tag.setBackgroundResource(R.drawable.bg_frame_white_right);
                } else {
                    tag.setBackgroundColor(Color.WHITE);
                }
                tag.setTextColor(Color.BLACK);
            }
            // white divider between tags
            if (i != items.length - 1) {
                // Each tag except the last is followed by one divider, so three items give five
                // children, with tags at indexes 0, 2 and 4.
                View view = new View(mContext);
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(1F, mContext), Utils.convertDpToPixel(30F, mContext));
                layout.addView(view, viewParams);
                view.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This is the index stored by setLayout. Clicking the tag that is already highlighted does
        // nothing and fires no callback.
        int intValue = (int) v.getTag();
        if (intPosition == intValue) return;
        // tags and dividers alternate, so a tag sits at index position * 2
        TextView tag = (TextView) layout.getChildAt(intPosition * 2);

        // getChildAt returns null when the old index has no child. For example, intPosition 1 with
        // a single item looks up index 2 of a one-child row.
        if (tag != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Clearing the background and turning the text white gives the tag the same look
                // that unselected tags get in setLayout. setBackground needs API 16, so older
                // versions use setBackgroundDrawable.
                tag.setBackground(null);
            } else {
                tag.setBackgroundDrawable(null);
            }
            tag.setTextColor(Color.WHITE);
        }

        this.intPosition = intValue;
        TextView tag2 = (TextView) layout.getChildAt(intPosition * 2);
        if (intPosition == 0) {
            tag2.setBackgroundResource(R.drawable.bg_frame_white_left);
        } else if (intPosition == items.length - 1) {
            tag2.setBackgroundResource(R.drawable.bg_frame_white_right);

        } else {
            tag2.setBackgroundColor(Color.WHITE);
        }
        tag2.setTextColor(Color.BLACK);
        // The listener hears only real changes, and only after both tags are restyled.
        if (this.selectedListener != null) {
            selectedListener.onSelected(intPosition);
        }
    }
}
