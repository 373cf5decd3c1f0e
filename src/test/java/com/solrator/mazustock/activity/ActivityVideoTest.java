/*
 * Tests the video screen's tabs, favourites and sharing against the server's video data. The first
 * test reads the screen's drawn texts in order (title, count, first video), checks that the count
 * follows the category tab, and checks that the hot row pager holds six pages. The second toggles
 * a row's heart and checks that the favourites tab follows it, and the third checks the share
 * intent built for a video.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solrator.mazustock.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ActivityVideoTest extends VideoTestBase {

    /** The fixed tabs, the server's categories after them, the hot row with the live first. */
    @Test
    public void tabsShowTheNewestVideosAndTheServersCategories() {
        ActivityVideo video = videoScreen();
        // The first three tabs are fixed and the last three come from the server, in that order.
        assertArrayEquals(new String[]{"最新影音", "最近觀看", "我的最愛", "技術分析", "產業趨勢", "新手入門"}, tabs(video));
        View list = root(video);
        List<String> shown = Arrays.asList(texts(list).split("\n"));
        // Six videos in all, and two once the technical tab is chosen; the newest is first in both
        // lists, so the first title does not change.
        assertEquals("the title counts the videos, newest first", Arrays.asList("好神影音", "6", "K線型態入門"), shown.subList(0, 3));

        tapTab(video, "技術分析");
        shown = Arrays.asList(texts(list).split("\n"));
        assertEquals(Arrays.asList("好神影音", "2", "K線型態入門"), shown.subList(0, 3));
        assertTrue(shown.contains("MACD實戰應用"));
        assertFalse(shown.contains("半導體產業展望"));

        // the live broadcast leads the hot row, then the five most watched videos
        ViewPager hot = views(list, ViewPager.class).get(0);
        assertEquals(6, hot.getAdapter().getCount());
    }

    /** The heart saves a favourite, the favourites tab then lists it; a second tap removes it. */
    @Test
    public void theHeartSavesAndRemovesAFavourite() {
        ActivityVideo video = videoScreen();
        tapTab(video, "新手入門");
        View heart = row(root(video), "ETF存股入門").findViewById(R.id.adapter_vidoe_heart);
        assertEquals(R.mipmap.ico_fav_off, background(heart));
        heart.performClick();
        settle();
        assertEquals(R.mipmap.ico_fav_on, background(heart));
        tapTab(video, "我的最愛");
        assertNotNull(withText(root(video), "ETF存股入門"));

        tapTab(video, "新手入門");
        // The heart is looked up again after switching tabs, since the list has been redrawn and
        // the old view may no longer be shown.
        heart = row(root(video), "ETF存股入門").findViewById(R.id.adapter_vidoe_heart);
        heart.performClick();
        settle();
        assertEquals(R.mipmap.ico_fav_off, background(heart));
        tapTab(video, "我的最愛");
        assertNull(withText(root(video), "ETF存股入門"));
    }

    /** Sharing hands the video's name and link to the system's share chooser. */
    @Test
    public void shareSendsTheVideoLink() {
        ActivityVideo video = videoScreen();
        tapTab(video, "產業趨勢");
        click(row(root(video), "航運股怎麼看"), "分享");
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the action, type, subject and
        // text are checked on that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("航運股怎麼看", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
