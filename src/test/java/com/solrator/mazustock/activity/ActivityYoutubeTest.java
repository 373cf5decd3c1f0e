/*
 * Tests the YouTube screen's view count and bookmark, reading the player from the screen's
 * mYouTubePlayer field and taking a row's view count from its drawn texts. Watching a video raises
 * its count by one, and a position reached in the player comes back as book_mark on the next
 * watch, where the player resumes there. Without a logged-in member, pausing asks to log in again
 * and no server code appears in any dialog.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.google.android.youtube.player.YouTubePlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ActivityYoutubeTest extends VideoTestBase {

    /** The player the YouTube screen was handed (the stand-in player has no controls of its own). */
    static YouTubePlayer player(ActivityYoutube screen) {
        return (YouTubePlayer) field(screen, "mYouTubePlayer");
    }

    static String count(ActivityVideo video, String name) {
        // Index 2 of the row's drawn texts is taken as the view count, which callers parse as an
        // int.
        return texts(row(root(video), name)).split("\n")[2];
    }

    /** The view is counted, the position saved on leaving, and the next watch resumes there. */
    @Test
    public void aYouTubeVideoResumesWhereTheMemberLeftIt() {
        ActivityVideo video = videoScreen();
        tapTab(video, "產業趨勢");
        int views = Integer.parseInt(count(video, "航運股怎麼看"));
        tapRow(root(video), "航運股怎麼看");
        ActivityController<ActivityYoutube> watch = nextKept(ActivityYoutube.class);
        assertEquals("aqz-KE-bpKQ", watch.getIntent().getStringExtra("video_id"));
        // The screen is then paused, stopped and destroyed, so the leaving path saves this 754000
        // ms position.
        player(watch.get()).seekToMillis(754000);
        watch.pause().stop().destroy();
        settle();

        tapTab(video, "最近觀看");
        // The recently watched row shows one more view than before the watch.
        assertEquals(String.valueOf(views + 1), count(video, "航運股怎麼看"));
        tapRow(root(video), "航運股怎麼看");
        watch = nextKept(ActivityYoutube.class);
        assertEquals("754000", watch.getIntent().getStringExtra("book_mark"));
        assertEquals(754000, player(watch.get()).getCurrentTimeMillis());
    }

    /** Without a member token nothing is saved: the app asks to log in again instead. */
    @Test
    public void theBookmarkIsSavedOnlyForALoggedInMember() {
        launch();
        // Built straight after launch with no login, the video's id and an empty book_mark.
        ActivityController<ActivityYoutube> watch = Robolectric.buildActivity(ActivityYoutube.class,
                new Intent(app(), ActivityYoutube.class).putExtra("id", "VD4").putExtra("video_id", "aqz-KE-bpKQ").putExtra("book_mark", ""));
        watch.setup();
        settle();
        player(watch.get()).seekToMillis(30000);
        watch.pause();
        settle();
        assertTrue(dialogTexts(), dialogTexts().contains("登入資訊已失效，請重新登入"));
        // A "(201)" in any shown dialog would be a server reply, so its absence shows that the
        // pause sent nothing.
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse("nothing reached the server", texts(shown.getWindow().getDecorView()).contains("(201)"));
    }
}
