/*
 * Drives the native video screen under Robolectric. The screen is built with a stream URL and a
 * title; the test then plays the platform's part by preparing a shadow MediaPlayer and firing the
 * video view's prepared listener, and checks that the loading spinner goes away. Raw touch events
 * and a volume-key press then go to the screen, and the music volume read from the AudioManager is
 * compared with the level read before any gesture. The volume meter is checked after the gestures
 * and again after the main looper has idled for eight seconds.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.project.object.player.NativeVideoPlayer;
import com.solrator.mazustock.R;
import com.solrator.mazustock.object.player.controller.volume.UiVolume;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class ActivityNativePlayerTest extends VideoTestBase {
    /**
     * Handed to the screen as "video_url", and used again as the data source key, so the shadow
     * player's media info matches the URL the video view was given.
     */
    static final String STREAM = "http://127.0.0.1:18080/live/standInLive.m3u8";

    /**
     * Started directly: its only caller is the Facebook-live path of the video screen, which
     * nothing reaches. Vertical drags and the volume keys set the music volume and show the meter.
     */
    @Test
    public void theNativePlayerPlaysAndTakesVolumeGestures() throws Exception {
        ActivityNativePlayer screen = Robolectric.buildActivity(ActivityNativePlayer.class,
                new Intent(app(), ActivityNativePlayer.class).putExtra("video_url", STREAM).putExtra("title", "盤中直播")).setup().get();
        settle();
        View player = screen.findViewById(R.id.na_playerview);
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        // The baseline before any gesture; every later volume assertion is an offset from it, not
        // an absolute level.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        NativeVideoPlayer video = views(player, NativeVideoPlayer.class).get(0);
        assertEquals(STREAM, shadowOf(video).getVideoURIString());
        assertNotNull(withText(player, "盤中直播"));
        assertFalse("loading", views(player, ProgressBar.class).isEmpty());

        // the platform's part: the VideoView's media player has prepared the stream
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(5400000, 0));
        MediaPlayer media = new MediaPlayer();
        media.setDataSource(STREAM);
        media.prepare();
        shadowOf(video).setDuration(5400000);
        // Calling the listener by hand runs the screen's on-prepared code with this player; the
        // STARTED state checked below shows that this code starts playback.
        shadowOf(video).getOnPreparedListener().onPrepared(media);
        settle();
        assertTrue("playing", views(player, ProgressBar.class).isEmpty());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());

        // a drag up by two steps of 100 px
        assertTrue(views(player, UiVolume.class).isEmpty());
        // The finger moves from y 420 to 180, 240 px upward in all, and the assertion below
        // expects exactly two volume steps from it.
        touch(player, MotionEvent.ACTION_DOWN, 60, 420);
        touch(player, MotionEvent.ACTION_MOVE, 60, 300);
        touch(player, MotionEvent.ACTION_MOVE, 60, 180);
        touch(player, MotionEvent.ACTION_UP, 60, 180);
        assertEquals(volume + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse("the volume meter shows", views(player, UiVolume.class).isEmpty());

        // The key goes straight to the activity's onKeyDown, not through the view tree. One step
        // down leaves the volume one step above the baseline.
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Moves the main looper's clock forward 8 s so that any delayed hide the meter posted gets
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue("the meter hides once left alone", views(player, UiVolume.class).isEmpty());
    }
}
