/*
 * Drives the "技術分析" tabs of the stock diagnosis screen. tabs() opens the fortune screen from home,
 * diagnoses a stock and clicks the tab strip. await() polls shown(), the joined texts of
 * R.id.stock_tag_layout, against a regex. The first test walks tabs 0 to 6 for 2330: the chart
 * URL, the table layouts, the company link and a news row's intent. The second test uses ApiCalls
 * to check three things for tabs 1 to 5 of 0050. Each tab sends one /api request and stores a
 * future time under its "0050_…_time" preference. Reopened before that time, it sends none. Once
 * the times are moved into the past, it asks again.
 */
package com.solrator.mazustock.fragment;

import static com.solrator.mazustock.activity.ActivityFortuneTest.diagnose;
import static com.solrator.mazustock.activity.ActivityFortuneTest.openFortune;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrator.mazustock.AppTest;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.activity.ActivityWeb;
import com.solrator.mazustock.object.news.tag.NewsTagView;

import org.junit.Test;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The seven technical tabs of the diagnosis, each from its operation, and their cache files. */
public class FragmentStockTagTest extends AppTest {

    /** Opens the diagnosis of a stock and its technical tabs ("技術分析"). */
    private static ActivityOutpatient tabs(String stockNo) {
        ActivityOutpatient diagnosis = diagnose(openFortune(home()), stockNo);
        click(diagnosis, "技術分析");
        return diagnosis;
    }

    /** Waits until the tab's page shows something that matches. */
    private static void await(ActivityOutpatient diagnosis, String regex) {
        // "(?s)" lets "." match the newlines between texts. matches() needs the whole string, so
        // callers wrap their pattern in ".*".
        waitUntil(regex, () -> shown(diagnosis).matches("(?s)" + regex));
    }

    /** The texts of the tab's page. */
    private static String shown(ActivityOutpatient diagnosis) {
        return texts(diagnosis.findViewById(R.id.stock_tag_layout));
    }

    @Test
    public void eachTabShowsItsOperationsAnswerForAStock() {
        ActivityOutpatient diagnosis = tabs("2330");
        WebView chart = views(root(diagnosis), WebView.class).get(0);
        // Tab 0 is a WebView that loads url_k_line with "?stockNo=2330" appended.
        assertEquals(diagnosis.getString(R.string.url_k_line) + "?stockNo=2330", shadowOf(chart).getLastLoadedUrl());

        tapTab(root(diagnosis), 1);
        // A header row of four labels, then a date shaped like "MM/DD" and a possibly negative
        // integer.
        await(diagnosis, ".*外資\n投信\n自營商\n三大法人\n\\d\\d/\\d\\d\n-?\\d+\n.*");
        tapTab(root(diagnosis), 2);
        await(diagnosis, ".*融資\n資券當沖\n融券\n借券賣出\n\\d\\d/\\d\\d\n-?\\d+\n.*");
        tapTab(root(diagnosis), 3);
        // Decimal values such as "12.5" match "[\d.]+".
        await(diagnosis, ".*營收\\(億\\)\n[\\d.]+\n.*每股盈餘\n[\\d.]+\n.*");
        tapTab(root(diagnosis), 4);
        // Tab 4 shows its data in a ListView, so the test waits until any ListView has rows
        // instead of matching text.
        waitUntil("the indicators", () -> views(root(diagnosis), ListView.class).stream().anyMatch(l -> l.getCount() > 0));
        tapTab(root(diagnosis), 5);
        await(diagnosis, ".*公司名稱\n台積電股份有限公司\n產業名稱\n半導體業\n.*");
        ListView base = views(root(diagnosis), ListView.class).get(0);
        // The company row's text is the link path. Clicking it opens ActivityWeb with a URL ending
        // in "/page/company?stockNo=2330".
        withText(base, "company?stockNo=2330").performClick();
        Intent site = nextIntent(ActivityWeb.class);
        assertTrue(site.getStringExtra("url_string").endsWith("/page/company?stockNo=2330"));

        tapTab(root(diagnosis), 6);
        // Five date tags from today back; news of a trading day lie under its date.
        for (TextView date : views(views(root(diagnosis), NewsTagView.class).get(0), TextView.class)) {
            if (withText(root(diagnosis), "台積電(2330)") != null) break;
            if (date.getText().toString().matches("\\d\\d/\\d\\d")) click(date, date.getText().toString());
        }
        ListView news = views(root(diagnosis), ListView.class).get(0);
        tapRow(news, "台積電(2330)");
        Intent article = nextIntent(ActivityWeb.class);
        // The URL is the assertion message. The id must be the stock number, a dash and eight
        // digits.
        assertTrue(article.getStringExtra("url_string"), article.getStringExtra("url_string").matches(".*/page/news_info\\?id=2330-\\d{8}"));
    }

    /** Counts the app's API requests (POSTs to /api) while installed. */
    private static final class ApiCalls extends ProxySelector implements AutoCloseable {
        /**
         * Captured before setDefault() in the constructor, so select() can delegate to the
         * previous selector and close() can restore it.
         */
        final ProxySelector before = ProxySelector.getDefault();
        final AtomicInteger count = new AtomicInteger();

        ApiCalls() {
            // Creating the object installs it, so a try-with-resources block limits the counting
            // to its body.
            ProxySelector.setDefault(this);
        }

        @Override
        public List<Proxy> select(URI uri) {
            // Only URIs whose path is exactly "/api" are counted; other paths pass through
            // uncounted.
            if ("/api".equals(uri.getPath())) count.incrementAndGet();
            // Returns the previous selector's proxies, so connections behave as they would without
            // counting.
            return before.select(uri);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            before.connectFailed(uri, sa, e);
        }

        /** Requests since the last call. */
        int take() {
            // getAndSet(0) returns the count and resets it, so each later check sees only requests
            // made after this call.
            return count.getAndSet(0);
        }

        @Override
        public void close() {
            ProxySelector.setDefault(before);
        }
    }

    @Test
    public void etfTabsAskTheEtfOperationsAndASecondOpenWithinTheCacheTimeUsesTheFile() {
        ActivityOutpatient diagnosis = tabs("0050");
        // Index i holds tab i's cache-time key. Index 0 is empty because the chart tab is not
        // checked and the loops start at 1.
        String[] keys = {"", "0050_investors_time", "0050_margin_time", "0050_performance_time", "0050_index_time", "0050_base_time"};
        String[] answers = new String[keys.length];
        // Installed after tabs("0050"), so requests made while opening the screen are not counted.
        try (ApiCalls calls = new ApiCalls()) {
            for (int i = 1; i < keys.length; i++) {
                tapTab(root(diagnosis), i);
                int tab = i;
                // Both conditions are needed. Exactly one request since the last take(), and a
                // saved time later than now. If a tab sent two requests, the count would never be
                // 1 and the wait would time out.
                waitUntil("tab " + i + "'s answer", () -> calls.count.get() == 1 && prefs().getLong(keys[tab], 0) > System.currentTimeMillis());
                settle();
                // The page is read after settle(), so later reopenings can be compared with the
                // full answer.
                answers[i] = shown(diagnosis);
                calls.take();
            }
            // The performance tab for an ETF shows a price-to-book ratio and a one-year return.
            assertTrue(answers[3], answers[3].matches("(?s).*股價淨值比\n[\\d.]+\n.*近一年報酬率\n.*"));
            assertTrue(answers[5], answers[5].contains("中文名稱\n元大台灣50\nETF類型\n指數股票型基金\n"));
            for (int i = 1; i < keys.length; i++) {
                tapTab(root(diagnosis), i);
                settle();
                // Zero requests and the same text as the first answer mean the tab was filled from
                // its cache file.
                assertEquals("tab " + i + " asked again within its time", 0, calls.take());
                assertEquals(answers[i], shown(diagnosis));
            }
            // Past their time (after midnight) every tab asks again and moves its time on.
            for (int i = 1; i < keys.length; i++) prefs().edit().putLong(keys[i], System.currentTimeMillis() - 1000).commit();
            for (int i = 1; i < keys.length; i++) {
                tapTab(root(diagnosis), i);
                int tab = i;
                waitUntil("tab " + i + " to ask again", () -> calls.count.get() == 1 && prefs().getLong(keys[tab], 0) > System.currentTimeMillis());
                calls.take();
            }
        }
    }
}
