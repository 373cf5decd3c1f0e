/*
 * An ExpandableListView whose whole setup is done by InitCalendarView in both constructors, which
 * styles it, sets its adapter and expands every group.
 */
package com.solrator.mazustock.object.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class CalendarView extends ExpandableListView {

    private InitCalendarView handler;

    private void init(Context mContext) {
        handler = new InitCalendarView();
        handler.init(mContext, this);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

}
