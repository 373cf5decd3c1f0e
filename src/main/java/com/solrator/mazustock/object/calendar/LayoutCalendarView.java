/*
 * Styles the CalendarView and inflates its child rows, sizing each row's left padding and side dot
 * by the RateX value kept in preferences.
 */
package com.solrator.mazustock.object.calendar;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.solrator.mazustock.R;
import com.project.util.resolution.SetResolution;

public class LayoutCalendarView {

    void setView(InitCalendarView.ClassVariable variable) {

        variable.mCalendarView.setBackgroundColor(Color.WHITE);

        // Passing null removes the default expand arrow from the group rows.
        variable.mCalendarView.setGroupIndicator(null);

    }

    View setAdapterList(InitCalendarView.ClassVariable variable, InitCalendarView.AdapterListView.ViewHolder mViewHolder) {

        View layoutCalendarView = View.inflate(variable.mContext, R.layout.adapter_calendar_child_item, null);

        LinearLayout mLayoutChild = (LinearLayout) layoutCalendarView.findViewById(R.id.adapter_calendar_child_layout);

        // Sizes scale with RateX: at RateX 2 the padding is 100 px and the dot 30 by 480 px; a
        // missing RateX yields 0 for all three.
        mLayoutChild.setPadding((int) (50 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0, 0, 0);

        View vDot = layoutCalendarView.findViewById(R.id.adapter_calendar_child_dot);

        vDot.getLayoutParams().width = (int) (15 * variable.mPrefs.getFloat(SetResolution.RateX, 0));

        vDot.getLayoutParams().height = (int) (240 * variable.mPrefs.getFloat(SetResolution.RateX, 0));

        return layoutCalendarView;

    }

}
