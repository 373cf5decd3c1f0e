package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.HeaderLayoutView;
import com.solrator.mazustock.object.realTime.RealTimeView;

import org.junit.Test;

import standin.server.Server;

/** A pool group watched in real time over STOMP; the feed's reconnect. */
public class ActivityRealTimeTest extends PoolTestBase {

    /** Opens the pool with one group of these stocks and taps the group's eye. */
    static ActivityRealTime watch(String... stocks) {
        ActivityPool screen = openPool(pool(group("長線", stocks)));
        tap(byId(groupRow(root(screen), "長線"), R.id.adapter_pool_group_name_eye));
        ActivityRealTime watch = next(ActivityRealTime.class);
        waitUntil("the quotes", () -> !"".contentEquals(name(panel(watch, stocks[stocks.length - 1]))));
        return watch;
    }

    /** The cross tab's panel headed by this stock number. */
    static RealTimeView panel(ActivityRealTime screen, String stockNo) {
        for (RealTimeView panel : views(root(screen), RealTimeView.class))
            if (stockNo.contentEquals(((TextView) byId(panel, R.id.view_real_time_code)).getText())) return panel;
        throw new AssertionError("no panel for " + stockNo);
    }

    static String price(View panel) {
        return ((TextView) byId(panel, R.id.view_real_time_price)).getText().toString();
    }

    static CharSequence name(View panel) {
        return ((TextView) byId(panel, R.id.view_real_time_name)).getText();
    }

    /** Each stock's quote reaches its own panel on the cross, trend and K-line tabs; the header opens the diagnosis. */
    @Test
    public void groupIsWatchedWithEachQuoteInItsOwnPanel() {
        ActivityRealTime screen = watch("2330", "2317");
        assertEquals("台積電", name(panel(screen, "2330")).toString());
        assertEquals("鴻海", name(panel(screen, "2317")).toString());
        assertNotEquals(price(panel(screen, "2330")), price(panel(screen, "2317")));

        String eachWithItsQuote = "(?s).*台積電\n2330\n\\d+\\.\\d\\d\n鴻海\n2317\n\\d+\\.\\d\\d\n.*";
        press(screen, "走勢");
        assertTrue(texts(root(screen)), texts(root(screen)).matches(eachWithItsQuote));
        press(screen, "K線");
        assertTrue(texts(root(screen)), texts(root(screen)).matches(eachWithItsQuote));

        press(screen, "交叉");
        tap(views(panel(screen, "2330"), HeaderLayoutView.class).get(0));
        ActivityOutpatient diagnosis = next(ActivityOutpatient.class);
        assertNotNull(withText(root(diagnosis), "台積電"));
    }

    /** Just after the open no ten-minute bar is finished yet: the charts show the group all the same. */
    @Test
    public void groupShowsBeforeTheFirstTenMinuteBar() {
        System.setProperty("standin.clock", "20261217090500");
        ActivityRealTime screen = watch("2330", "2317");
        press(screen, "K線");
        assertTrue(texts(root(screen)), texts(root(screen)).matches("(?s).*台積電\n2330\n\\d+\\.\\d\\d\n鴻海\n2317\n\\d+\\.\\d\\d\n.*"));
    }

    /** When the server drops the socket, the feed connects again by itself and the quotes come back. */
    @Test
    public void quotesComeBackAfterTheSocketCloses() throws Exception {
        ActivityRealTime screen = watch("2330");
        TextView name = (TextView) byId(panel(screen, "2330"), R.id.view_real_time_name);
        Server.shared().dropStompConnections();
        settle();
        name.setText("");
        Thread.sleep(3500); // longer than the server's tick: a live socket would have sent a quote by now
        settle();
        assertEquals("", name.getText().toString());

        waitUntil("the feed to come back", () -> "台積電".contentEquals(name.getText()));
        name.setText("");
        waitUntil("a live quote", () -> "台積電".contentEquals(name.getText()));
    }
}
