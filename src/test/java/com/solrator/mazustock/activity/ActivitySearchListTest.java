/*
 * Tests the video screen's keyword search, where the search helper opens the search bar, types
 * into its only EditText and presses send. A keyword opens the results screen listing matching
 * titles, and the heart there toggles a favourite. An empty keyword starts nothing, while a blank
 * one opens the results screen and the server answers with an error alert.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.solrator.mazustock.R;

import org.junit.Test;

public class ActivitySearchListTest extends VideoTestBase {

    /** Opens the search bar of the video screen and sends the keyword. */
    static void search(ActivityVideo video, String keyword) {
        // The search and send buttons are found by their background image, not by id.
        withBackground(root(video), R.mipmap.btn_search).performClick();
        views(root(video), EditText.class).get(0).setText(keyword);
        withBackground(root(video), R.mipmap.btn_send).performClick();
        settle();
    }

    /** The keyword opens the results; the heart saves and removes a favourite. */
    @Test
    public void aKeywordListsTheMatchingVideos() {
        ActivityVideo video = videoScreen();
        search(video, "入門");
        ActivitySearchList results = next(ActivitySearchList.class);
        String shown = texts(root(results));
        assertTrue(shown, shown.startsWith("搜尋結果\n"));
        assertTrue(shown, shown.contains("K線型態入門") && shown.contains("ETF存股入門"));
        // A title without the keyword must be absent, so the list is filtered rather than showing
        // every video.
        assertFalse(shown, shown.contains("MACD實戰應用"));

        View heart = row(root(results), "K線型態入門").findViewById(R.id.adapter_vidoe_heart);
        assertEquals(R.mipmap.ico_fav_off, background(heart));
        heart.performClick();
        settle();
        assertEquals(R.mipmap.ico_fav_on, background(heart));
        heart.performClick();
        settle();
        assertEquals(R.mipmap.ico_fav_off, background(heart));
    }

    /** An empty keyword searches nothing; a blank one reaches the server, which refuses it. */
    @Test
    public void anEmptyKeywordIsNotSearched() {
        ActivityVideo video = videoScreen();
        search(video, "");
        // No started activity shows that the empty keyword was stopped before any request.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue("the search bar stays open", views(root(video), EditText.class).size() == 1);

        // Two spaces are not empty, so this search is sent and the server rejects it with code 501
        // in the alert.
        views(root(video), EditText.class).get(0).setText("  ");
        withBackground(root(video), R.mipmap.btn_send).performClick();
        settle();
        ActivitySearchList results = next(ActivitySearchList.class);
        waitUntil("the server's answer", () -> dialog() != null);
        assertTrue(dialogTexts(), dialogTexts().contains("請輸入搜尋關鍵字(501)"));
        assertNull("no result list", withText(root(results), "目前沒有影片"));
    }
}
