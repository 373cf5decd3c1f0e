/*
 * Drives the research screen from home, where opening waits for the first row to show "財神晨訊". The
 * tabs load further report lists, and a tapped row starts a web page that either stays or hands
 * off to the PDF reader. The row helpers read the first ListView's drawn children as strings
 * joined by "|", so matching and the returned row name both depend on that form. One test reads a
 * weekly report as a PDF, one checks that restricted tabs raise an alert for a member without the
 * mark, and one checks that read marks show at once and after reopening. The last uses a WebView
 * shadow that really posts the form so the server can record the read.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.solrator.mazustock.AppTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Research reports, the member-code gate and read marks. */
public class ActivityResearchTest extends AppTest {

    /**
     * Returns only once the first drawn row contains the morning-notes label, so callers can rely
     * on the list having loaded.
     */
    static ActivityResearch openResearch(ActivityHome home) {
        click(home, "盤勢研究");
        ActivityResearch research = next(ActivityResearch.class);
        waitUntil("the morning notes", () -> rows(research).size() > 0 && rows(research).get(0).contains("財神晨訊"));
        return research;
    }

    /** The rows of the shown list as drawn, texts joined by "|". */
    static List<String> rows(Activity screen) {
        List<String> out = new ArrayList<>();
        List<ListView> lists = views(root(screen), ListView.class);
        // Returns an empty list instead of failing when there is no ListView or its adapter is not
        // set yet, so waitUntil conditions can poll this before the list loads.
        if (lists.isEmpty() || lists.get(0).getAdapter() == null) return out;
        ListView list = lists.get(0);
        // Only attached children are read, so rows scrolled off screen are left out; newlines
        // inside a row become "|" so each row is one string.
        for (int i = 0; i < list.getChildCount(); i++) out.add(texts(list.getChildAt(i)).replace('\n', '|'));
        return out;
    }

    /** Taps the first row that shows text and returns that row's name. */
    static String tapRow(Activity screen, String text) {
        // The rows are read before the click, so the returned name comes from the row as it looked
        // before the tap, even if its read mark changes afterwards.
        List<String> all = rows(screen);
        for (int i = 0; i < all.size(); i++)
            if (all.get(i).contains(text)) {
                ListView list = list(screen);
                // getChildAt takes a child index but performItemClick needs the adapter position,
                // so the first visible position is added; with the list scrolled by 3, child 0 is
                // position 3.
                list.performItemClick(list.getChildAt(i), i + list.getFirstVisiblePosition(), i);
                settle();
                // Returns the first "|" part that is not a read mark: a row drawn as "未讀|X|Y"
                // gives "X". A matching row made only of marks returns nothing, and the search
                // moves on to later rows.
                for (String part : all.get(i).split("\\|")) if (!part.equals("未讀") && !part.equals("已讀")) return part;
            }
        throw new AssertionError("no row " + text + " in " + all);
    }

    /** The row that shows name, as drawn. */
    static String row(Activity screen, String name) {
        for (String row : rows(screen)) if (row.contains(name)) return row;
        throw new AssertionError("no row " + name + " in " + rows(screen));
    }

    @Test
    public void memberWithMarkReadsWeeklyReportAsPdf() throws Exception {
        ActivityResearch research = openResearch(home());
        tapTab(research, "週報");
        waitUntil("the weekly reports", () -> String.join("\n", rows(research)).contains("週報：電子權值股展望"));
        tapTab(research, "季報");
        waitUntil("the quarterly reports", () -> String.join("\n", rows(research)).contains("季報：半導體產業回顧"));
        tapTab(research, "訪談報告");
        waitUntil("the interview reports", () -> String.join("\n", rows(research)).contains("法說會紀要"));
        // Goes back to the weekly tab so the tapped row comes from that list; the other tabs were
        // opened only to check that they load for this member.
        tapTab(research, "週報");
        tapRow(research, "週報：電子權值股展望");

        // The started intent is checked before it is run, so the target screen and title come from
        // the row itself.
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("週報", web.getStringExtra("title_string"));
        Activity page = start(web);
        // The web screen finishes at once and the PDF reader follows, so a PDF report does not
        // stay on the web page.
        assertTrue(page.isFinishing());
        ActivityPdfReader reader = next(ActivityPdfReader.class);
        assertEquals("週報", withText(root(reader), "週報").getText().toString());
        File pdf = new File(reader.getExternalCacheDir(), "pdf/" + web.getStringExtra("url_string").replace(":", "").replace("//", "")
                .replace(".", "").replace("_", "").replace("/", ""));
        waitUntil("the report file", () -> pdf.isFile() && pdf.length() > 0);
        settle();
        // Reading the bytes as ISO-8859-1 maps each byte to one char, so the "%PDF" header can be
        // checked without the binary body failing to decode.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertNull(dialog());
    }

    @Test
    public void withoutMarkOnlyMorningNotesOpenAndTheRestAlert() {
        // B223456789 has research mark N.
        ActivityResearch research = openResearch(homeOf("B223456789", "test5678", "機器人"));
        for (String restricted : new String[]{"週報", "季報", "訪談報告"}) {
            tapTab(research, restricted);
            // After each refused tab the alert is dismissed and the list still shows the morning
            // notes, so a refused tab leaves the earlier list in place.
            assertTrue(dialogTexts(), dialogTexts().contains("您目前沒有閱讀此報告的權限"));
            click(dialog().getWindow().getDecorView(), "確定");
            assertNull(dialog());
            assertTrue(rows(research).toString(), rows(research).get(0).contains("財神晨訊"));
        }
    }

    @Test
    @Config(shadows = WebEngine.class)
    public void readMarksShowAtOnceAndAfterTheNextOpen() {
        ActivityHome home = home();
        click(home, "盤勢研究");
        // The controller is kept so the test can drive this screen's lifecycle itself, pausing it
        // behind the opened page and resuming it afterwards.
        ActivityController<ActivityResearch> opened = nextKept(ActivityResearch.class);
        ActivityResearch research = opened.get();
        waitUntil("the morning notes", () -> rows(research).size() > 0);
        // The name of the first unread row is kept to find the same row again once its mark
        // changes.
        String note = tapRow(research, "未讀");
        readAndReturn(opened);
        assertTrue(row(research, note), row(research, note).contains("已讀"));

        tapTab(research, "季報");
        waitUntil("the quarterly reports", () -> String.join("\n", rows(research)).contains("季報"));
        String report = tapRow(research, "未讀");
        readAndReturn(opened);

        // Destroying this screen and opening a new one shows that the marks do not come from the
        // old screen's state.
        opened.pause().stop().destroy();
        ActivityResearch again = openResearch(home);
        assertTrue(row(again, note), row(again, note).contains("已讀"));
        tapTab(again, "季報");
        waitUntil("the quarterly reports", () -> String.join("\n", rows(again)).contains("季報"));
        assertTrue(row(again, report), row(again, report).contains("已讀"));
    }

    /** The research screen goes behind the page the row opened; the page is read, then closed. */
    static void readAndReturn(ActivityController<ActivityResearch> research) {
        // The research screen is paused and stopped before the page starts, as when another
        // activity covers it; the restart and resume at the end bring it back so its return path
        // runs.
        research.pause().stop();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Activity page = start(intent);
        settle();
        // A finishing page means it handed off to the PDF reader, which is closed once no dialog
        // is left; otherwise the web page itself is closed.
        if (page.isFinishing()) {
            ActivityPdfReader reader = next(ActivityPdfReader.class);
            waitUntil("the report", () -> dialog() == null);
            reader.finish();
        } else {
            page.finish();
        }
        research.restart().resume();
        settle();
    }

    /** The web engine, which Robolectric lacks: a posted page is fetched with its form, as a device does. */
    @Implements(WebView.class)
    public static class WebEngine extends ShadowWebView {
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Loads the URL as the plain shadow would, then sends postData to it in a real HTTP
            // POST so the server sees the request. Reading the response code makes the request
            // complete, and an IOException is rethrown unchecked to keep the overridden signature.
            loadUrl(url);
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setDoOutput(true);
                c.getOutputStream().write(postData);
                c.getResponseCode();
                c.disconnect();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
