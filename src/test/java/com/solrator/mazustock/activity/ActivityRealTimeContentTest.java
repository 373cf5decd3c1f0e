/*
 * Robolectric tests for ActivityRealTimeContent, the full-screen chart reached by double-tapping a
 * chart inside a stock's panel on the real-time watch. The trend test switches 日, 週 and 月, keeping
 * each bar and MACD object to wait for a new one by identity and comparing bar counts. The other
 * test opens the order book, the K-line and the trade list from one panel and checks that trades
 * are listed newest first.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.realTime.RealTimeView;
import com.talrevex.graphview.ItemOwlData;
import com.talrevex.graphview.fifth.FifthOderView;
import com.talrevex.graphview.k_line.KLineView;
import com.talrevex.graphview.transaction.TransactionView;
import com.talrevex.graphview.trend.TrendView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** One stock's full-screen chart, by the panel double-tapped in the real-time watch. */
public class ActivityRealTimeContentTest extends PoolTestBase {

    /**
     * Double-taps the first chart of the given type in the panel, then takes the content screen
     * that was started.
     */
    static ActivityRealTimeContent open(RealTimeView panel, Class<? extends View> chart) {
        doubleTap(views(panel, chart).get(0));
        return next(ActivityRealTimeContent.class);
    }

    /** The last daily MACD value the chart holds for its newest bar ("0" when there is none). */
    static String newestMacd(TrendView chart) {
        ItemOwlData bars = chart.itemData;
        // The MACD is looked up by the date of the last bar; with no MACD loaded the result is
        // "0", which the waits treat as not loaded yet.
        return chart.itemMACD == null ? "0" : chart.itemMACD.getMapValue(bars.getDate(bars.getCount() - 1), "MACD");
    }

    /** The trend chart with the chart service's day, week and month bars and the VIP MACD of each. */
    @Test
    public void trendChartShowsDayWeekAndMonthWithTheirMacd() {
        ActivityRealTime watch = ActivityRealTimeTest.watch("2330");
        ActivityRealTimeContent chart = open(ActivityRealTimeTest.panel(watch, "2330"), TrendView.class);
        waitUntil("the quote", () -> withText(root(chart), "台積電") != null);
        TrendView trend = views(root(chart), TrendView.class).get(0);
        waitUntil("the daily bars and MACD", () -> trend.itemData != null && !"0".equals(newestMacd(trend)));
        // The daily objects are kept so the waits can spot new weekly and monthly objects by
        // identity, not by content.
        ItemOwlData daily = trend.itemData, dailyMacd = trend.itemMACD;
        assertEquals("2330", daily.getSymbol(0));

        press(chart, "週");
        waitUntil("the weekly bars and MACD", () -> trend.itemData != daily && trend.itemMACD != dailyMacd && !"0".equals(newestMacd(trend)));
        ItemOwlData weekly = trend.itemData, weeklyMacd = trend.itemMACD;
        // Weekly bars cover the same span as the daily ones in fewer bars, and monthly in fewer
        // still.
        assertTrue(weekly.getCount() < daily.getCount());
        press(chart, "月");
        waitUntil("the monthly bars and MACD", () -> trend.itemData != weekly && trend.itemMACD != weeklyMacd && !"0".equals(newestMacd(trend)));
        assertTrue(trend.itemData.getCount() < weekly.getCount());
        press(chart, "日");
        // Going back to 日 gives the same daily bars as the first load.
        assertEquals(daily, trend.itemData);

        // Pressing the stock's name opens its diagnosis screen.
        press(chart, "台積電");
        ActivityOutpatient diagnosis = next(ActivityOutpatient.class);
        assertNotNull(withText(root(diagnosis), "台積電"));
    }

    /** The order book with its trades, the K-line, and the trades alone. */
    @Test
    public void orderBookKLineAndTradesOpenFullScreen() {
        ActivityRealTime watch = ActivityRealTimeTest.watch("2317");
        RealTimeView panel = ActivityRealTimeTest.panel(watch, "2317");

        ActivityRealTimeContent book = open(panel, FifthOderView.class);
        assertFalse(views(root(book), FifthOderView.class).isEmpty());
        // The book screen also lists trades; the wait needs at least one trade row and the stock
        // name.
        waitUntil("the book's trades", () -> trades(book) > 0 && withText(root(book), "鴻海") != null);

        ActivityRealTimeContent kLine = open(panel, KLineView.class);
        waitUntil("the K-line quote", () -> withText(root(kLine), "鴻海") != null);
        // The K-line screen shows its 分 option.
        assertNotNull(withText(root(kLine), "分"));
        assertFalse(views(root(kLine), KLineView.class).isEmpty());

        ActivityRealTimeContent trades = open(panel, TransactionView.class);
        // More than one trade is needed for the order check to mean anything.
        waitUntil("the trades", () -> trades(trades) > 1);
        List<String> times = tradeTimes(trades);
        List<String> newestFirst = new ArrayList<>(times);
        newestFirst.sort(Comparator.reverseOrder());
        // The times are zero-padded HH:mm:ss, so sorting the strings in reverse gives newest
        // first, e.g. 13:30:00 before 13:29:55.
        assertEquals(newestFirst, times);
    }

    /** The times of the trade rows shown (13:30:00 and the like), top down. */
    static List<String> tradeTimes(ActivityRealTimeContent screen) {
        // The id and time pattern skip header and other cells, keeping one time per trade row in
        // screen order.
        List<String> times = new ArrayList<>();
        for (TextView time : views(root(screen), TextView.class))
            if (time.getId() == R.id.adapter_list_transaction_time && time.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"))
                times.add(time.getText().toString());
        return times;
    }

    static int trades(ActivityRealTimeContent screen) {
        return tradeTimes(screen).size();
    }
}
