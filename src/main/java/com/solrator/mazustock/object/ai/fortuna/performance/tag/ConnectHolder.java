/*
 * Loads a list of trading dates after an authentication callback and turns them into a row of
 * selectable date labels. Construction registers this object with OwlAuthUtil as its auth
 * listener. When onFinish delivers a session id, a data request is sent with this object as its
 * finish listener, and onOwlData builds the row from the response. Entries are reversed before use
 * and the last one starts selected; a second later the strip scrolls to its right end and reports
 * that last date to the selection listener.
 */
package com.solrator.mazustock.object.ai.fortuna.performance.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solrator.mazustock.R;
import com.solrator.mazustock.utils.http.OnOwlAuthListener;
import com.solrator.mazustock.utils.http.OnOwlFinishListener;
import com.solrator.mazustock.utils.http.OwlAuthUtil;
import com.solrator.mazustock.utils.http.OwlDataUtil;
import com.google.gson.Gson;
import com.talrevex.graphview.ItemOwlData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ConnectHolder extends LayoutHolder implements OnOwlAuthListener,OnOwlFinishListener {
    /**
     * Number of entries in the most recent response; it stays 0 until onOwlData runs.
     */
    int totleCount;

    public ConnectHolder(Context context) {
        super(context);
        init();
    }

    public ConnectHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        OwlAuthUtil auth = new OwlAuthUtil(mContext);
        auth.setOnOwlAuthListener(this);
    }

    @Override
    public void onFinish(String sid) {
        OwlDataUtil util = new OwlDataUtil(mContext);
        util.setOnOwlFinishListener(this);
        // The session id received from authentication is passed into the data request, and the
        // response comes back through onOwlData.
        util.httpOwlTransactionDay("2330", "30", sid);
    }

    @Override
    public void onOwlData(String s) {
        ItemOwlData data = new Gson().fromJson(s, ItemOwlData.class);
        // The reversal happens before intPosition is set, so the initially selected index refers
        // to the final entry after reversing.
        data.reverse();
        intPosition = data.getCount() - 1;
        totleCount = data.getCount();
        Calendar date = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Each date label is followed by a divider except the last, so label i sits at child index
        // 2*i, which onClick in LayoutHolder relies on; for three entries the children are label,
        // line, label, line, label, and the last label is child 4.
        for (int i = 0; i < data.getCount(); i++) {
            try {
                date.setTime(format.parse(data.getDate(i)));
                int year = date.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based; getDateView adds one for display, while the
                // zero-based value is kept in the tag handed to listeners.
                int month = date.get(Calendar.MONTH);
                int day = date.get(Calendar.DAY_OF_MONTH);
                layout.addView(getDateView(year, month, day, i));
                if (intPosition != i)
                    layout.addView(getLineView());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Runs after a one-second delay rather than at once, after the views added above have had
        // a chance to be laid out.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                fullScroll(View.FOCUS_RIGHT);
                // The child count check covers an empty response, where intPosition is -1 and no
                // labels exist.
                if (selectedListener != null && layout.getChildCount() > 0) {
                    // When every date parses, the last child is the final date label, since no
                    // divider follows it.
                    View v = layout.getChildAt(layout.getChildCount() - 1);
                    selectedListener.onSelected(intPosition,
                            (int) v.getTag(R.id.tag_year),
                            (int) v.getTag(R.id.tag_month),
                            (int) v.getTag(R.id.tag_day));
                }
            }
        }, 1000);
    }
}
