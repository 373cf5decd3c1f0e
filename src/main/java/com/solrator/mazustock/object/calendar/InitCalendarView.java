/*
 * Fills a CalendarView with a fixed, fully expanded list of five date headers with three rows
 * each. init stores the context, view and preferences in ClassVariable, lets LayoutCalendarView
 * style the view, then sets AdapterListView and expands every group. Group rows are plain
 * TextViews built here; child rows are inflated by LayoutCalendarView.
 */
package com.solrator.mazustock.object.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class InitCalendarView {

    private ClassVariable variable;

    private LayoutCalendarView layout;

    void init(Context mContext, CalendarView mCalendarView) {

        variable = new ClassVariable();

        variable.mContext = mContext;

        variable.mCalendarView = mCalendarView;

        variable.mPrefs = variable.mContext.getSharedPreferences(SetResolution.UserData, 0);

        layout = new LayoutCalendarView();

        layout.setView(variable);

        AdapterListView mAdapterListView = new AdapterListView();

        variable.mCalendarView.setAdapter(mAdapterListView);

        // Groups are expanded after the adapter is set, because the group count comes from it;
        // with 5 groups this expands positions 0 to 4.
        for (int i = 0; i < mAdapterListView.getGroupCount(); i++) {

            variable.mCalendarView.expandGroup(i);

        }

    }

    class ClassVariable {

        Context mContext;

        CalendarView mCalendarView;

        SharedPreferences mPrefs;

    }

    class AdapterListView extends BaseExpandableListAdapter {

        /**
         * The counts are fixed: 5 groups of 3 children give 15 child rows, and no outside data
         * changes them.
         */
        @Override
        public int getGroupCount() {
            return 5;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 3;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Ids are plain positions, so they are not reported as stable.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            TextView textView;

            if (convertView == null) {

                textView = new TextView(variable.mContext);

                convertView = textView;

                // Side padding is 50 scaled by the stored RateX, e.g. RateX 1.5 gives 75 px; if
                // RateX was never stored, the default 0 gives no side padding. Top and bottom
                // padding are 5 dp.
                textView.setPadding((int) (50 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), Utils.convertDpToPixel(5, variable.mContext), (int) (50 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), Utils.convertDpToPixel(5, variable.mContext));

            } else {

                textView = (TextView) convertView;

            }

            // Text, color and size are set on every call, so recycled headers look the same; every
            // group shows the same fixed date.
            textView.setText("09/23 星期一");

            textView.setTextColor(Color.RED);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

            return convertView;

        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder;

            // A child row is inflated only when there is no recycled view; its holder is kept in
            // the tag for reuse.
            if (convertView == null) {

                mViewHolder = new ViewHolder();

                convertView = layout.setAdapterList(variable, mViewHolder);

                convertView.setTag(mViewHolder);

            } else {

                mViewHolder = (ViewHolder) convertView.getTag();

            }

            return convertView;

        }

        /**
         * Children are not selectable, so the list does not select them when they are tapped.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        class ViewHolder {

            TextView title;
            TextView time;
            TextView address;
            TextView time2;

        }

    }

}
