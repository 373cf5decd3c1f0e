package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exo.VideoPlayer;
import com.solrator.mazustock.R;
import com.solrator.mazustock.object.player.exo.ExoPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class ActivityLiveTest extends VideoTestBase {
    private String proxyPort;

    /**
     * The host's part: the live room asks www.youtube.com for its stream, which the stand-in answers
     * when it is the HTTP proxy; the platform's media player knows the stream it then names.
     */
    @Before
    public void theInternetIsTheStandIn() {
        proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "18080");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18080/live/standInLive.m3u8"),
                new ShadowMediaPlayer.MediaInfo(3600000, 50));
    }

    @After
    public void restoreProxy() {
        if (proxyPort == null) System.clearProperty("http.proxyPort");
        else System.setProperty("http.proxyPort", proxyPort);
    }

    /** Taps the live broadcast at the head of the hot row. */
    static ActivityLive liveRoom(ActivityVideo video) {
        for (View play : views(root(video), View.class))
            if (play.getId() == R.id.adapter_hot_play && Integer.valueOf(0).equals(play.getTag())) play.performClick();
        return next(ActivityLive.class);
    }

    /** Opens the gift drawer, picks the gift in the category, and taps its picture to send it. */
    static void sendGift(ActivityLive live, int category, int gift) {
        withBackground(root(live), R.mipmap.btn_plus_grey).performClick();
        settle();
        ((ViewGroup) views(root(live), HorizontalScrollView.class).get(0).getChildAt(0)).getChildAt(category).performClick();
        settle();
        GridView grid = views(root(live), GridView.class).get(0);
        grid.performItemClick(grid.getChildAt(gift), gift, gift);
        settle();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_image).performClick();
        settle();
    }

    /** The newest chat row once it is from this sender, or null. */
    static View lastRowBy(ActivityLive live, String name) {
        ListView chat = views(root(live), ListView.class).get(0);
        View last = chat.getChildAt(chat.getChildCount() - 1);
        return last != null && name.equals(((TextView) last.findViewById(R.id.adapter_live_name)).getText().toString()) ? last : null;
    }

    static boolean isGift(View row) {
        return row.findViewById(R.id.adapter_live_gift).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.adapter_live_content).getVisibility() == View.GONE;
    }

    /** The YouTube live plays as a stream, and chat and a gift go out over STOMP. */
    @Test
    public void theLiveRoomPlaysTheStreamAndCarriesChatAndGifts() {
        ActivityLive live = liveRoom(videoScreen());
        waitUntil("the chat history", () -> texts(root(live)).contains("歡迎來到直播間！"));

        ExoPlayerView stream = views(root(live), ExoPlayerView.class).get(0);
        waitUntil("the stream to play", () -> views(stream, ProgressBar.class).isEmpty());
        MediaPlayer player = (MediaPlayer) field(views(stream, VideoPlayer.class).get(0), "mMediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        views(root(live), EditText.class).get(0).setText("今天大盤如何？");
        withBackground(root(live), R.mipmap.btn_send).performClick();
        waitUntil("my message", () -> lastRowBy(live, "王小明") != null && texts(lastRowBy(live, "王小明")).contains("今天大盤如何？"));

        sendGift(live, 0, 0);
        waitUntil("my gift", () -> lastRowBy(live, "王小明") != null && isGift(lastRowBy(live, "王小明")));
    }

    /** A gift dearer than the member's coins is refused (B223456789 has 300; 金元寶 costs 500); a cheap one goes out. */
    @Test
    public void aGiftIsRefusedWhenTheCoinsFallShort() {
        // A first login of this member goes through the disclaimer and a character.
        click(homeOf("B223456789", "test5678", "媽祖"), "好神影音");
        ActivityLive live = liveRoom(next(ActivityVideo.class));

        sendGift(live, 1, 0);
        waitUntil("the refusal", () -> lastRowBy(live, "系統") != null);
        assertEquals("金幣不足，無法贈送「金元寶」", ((TextView) lastRowBy(live, "系統").findViewById(R.id.adapter_live_content)).getText().toString());

        sendGift(live, 0, 0);
        waitUntil("the 10-coin gift", () -> lastRowBy(live, "陳美麗") != null && isGift(lastRowBy(live, "陳美麗")));
    }
}
