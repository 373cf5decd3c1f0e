/*
 * Checks that a video row opens ActivityFacebookVod, which loads the bundled player page and, once
 * that page reports finished, calls its javacalljswith function with the video source and size.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class ActivityFacebookVodTest extends VideoTestBase {

    /** A Facebook video opens the player page, which is then handed the video's iframe. */
    @Test
    public void aFacebookVideoPlaysItsIframeInTheWebView() throws Exception {
        ActivityVideo video = videoScreen();
        tapRow(root(video), "K線型態入門");
        ActivityFacebookVod watch = next(ActivityFacebookVod.class);
        WebView web = views(root(watch), WebView.class).get(0);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/video_player.html", page);
        try (InputStream in = watch.getAssets().open("video_player.html")) {
            // The asset must define the function that the later javascript: URL calls, with the
            // same three parameters.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("function javacalljswith(src, width, height)"));
        }

        shadowOf(web).getWebViewClient().onPageFinished(web, page); // the web engine's part: the page is up
        settle();
        // Width and height go in as quoted strings, 640 and 360, after the source URL built from
        // the video id VD1.
        assertEquals("javascript:javacalljswith('http://127.0.0.1:18080/page/video?id=VD1','640','360')", shadowOf(web).getLastLoadedUrl());
    }
}
