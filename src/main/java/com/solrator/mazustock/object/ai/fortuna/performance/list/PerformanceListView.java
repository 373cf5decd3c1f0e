/*
 * Turns each TagView selection into a yyyyMMdd string and passes it, with the tag position, to
 * httpGetVipPerformance.
 */
package com.solrator.mazustock.object.ai.fortuna.performance.list;

import android.content.Context;
import android.util.AttributeSet;

import com.solrator.mazustock.object.ai.fortuna.performance.tag.OnSelectedListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PerformanceListView extends ConnectHolder implements OnSelectedListener {
    public PerformanceListView(Context context) {
        super(context);
        initListener();
    }

    public PerformanceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    private void initListener() {
        mTagView.setOnSelectedListener(this);
    }

    @Override
    public void onSelected(int index, int year, int month, int date) {
        // The Date constructor takes years since 1900 and a zero-based month, so month must
        // already be zero-based; the yyyyMMdd formatter adds the 1900 back.
        Date d = new Date(year-1900, month, date);
        SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
        httpGetVipPerformance(format.format(d), index);
    }
}
