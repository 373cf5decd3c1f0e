package com.solrator.mazustock.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.project.object.tag.AnimView;
import com.solrator.mazustock.AppTest;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;

import standin.server.Server;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests of the AI picks, the VIP screens and DIY screening (J38–J47). */
abstract class StockPickTest extends AppTest {

    /** The stand-in's market clock, pinned (a Wednesday in session): the same picks and signals on every run. */
    @Before
    public void pinMarketClock() {
        System.setProperty("standin.clock", "20261216130000");
    }

    @After
    public void freeMarketClock() {
        System.clearProperty("standin.clock");
    }

    /** Logs in with the trial button: a device member, held to the daily use limits. */
    static ActivityHome trialHome() {
        Activity login = launch();
        click(login, "試用");
        waitUntil("the trial notice", () -> dialog() != null && dialogTexts().contains("試用"));
        click(dialog().getWindow().getDecorView(), "確定");
        Intent[] next = {null};
        waitUntil("the next screen", () -> {
            Intent i;
            while ((i = shadowOf(app()).getNextStartedActivity()) != null)
                if (i.getComponent().getClassName().matches(".*\\.(ActivityHome|ActivityDuty)")) next[0] = i;
            return next[0] != null;
        });
        if (next[0].getComponent().getClassName().endsWith("ActivityHome")) {
            ActivityHome home = (ActivityHome) start(next[0]);
            settle();
            return home;
        }
        // A trial member seen for the first time agrees to the terms and picks a character.
        Activity duty = start(next[0]);
        settle();
        click(duty, "我同意");
        click(next(ActivitySelect.class), "確定");
        return next(ActivityHome.class);
    }

    /** The intent the app starts next for this screen (the screen itself is other jobs'). */
    static Intent started(Class<? extends Activity> type) {
        Intent[] found = {null};
        waitUntil(type.getSimpleName() + " to start", () -> {
            Intent i;
            while ((i = shadowOf(app()).getNextStartedActivity()) != null)
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** A showing dialog whose texts contain text (the latest dialog may be a progress one), or null. */
    static android.app.Dialog alert(String text) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return d;
        return null;
    }

    /** Taps the row of a list or grid under root that shows text, as a user taps it once scrolled to. */
    static void tapItem(View root, String text) {
        for (AdapterView<?> list : views(root, AdapterView.class))
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row).contains(text)) {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                    settle();
                    return;
                }
            }
        fail("no row shows \"" + text + "\"");
    }

    /** The row view of the list under root that shows text (a fresh view of that row). */
    static View row(View root, String text) {
        for (AdapterView<?> list : views(root, AdapterView.class))
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row).contains(text)) return row;
            }
        return null;
    }

    /** Taps tab index of the first drawn tab strip (AnimView) under root, at the middle of its label. */
    @SuppressWarnings("unchecked")
    static void tapTab(View root, int index) {
        AnimView tabs = views(root, AnimView.class).get(0);
        RectF r = ((SparseArray<RectF>) field(tabs, "listRect")).get(index);
        assertNotNull("no tab " + index, r);
        touch(tabs, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(tabs, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
        settle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A private field of a drawn view (where it drew its parts), read as a user reads them off the screen. */
    static Object field(Object of, String name) {
        for (Class<?> c = of.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(of);
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        throw new AssertionError("no field " + name);
    }

    /** What the app last sent the server under this txid. */
    static JsonObject sent(String txid) {
        try {
            return Server.shared().lastRequest(txid);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper's clock on by ms (Lottie frames, delayed callbacks), letting replies come in. */
    static void advance(long ms) {
        for (long t = 0; t < ms; t += 100) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }
}
