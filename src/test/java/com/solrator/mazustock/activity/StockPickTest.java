package com.solrator.mazustock.activity;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.solrator.mazustock.AppTest;

import standin.server.Server;

/** Helpers shared by the tests of the AI picks, the VIP screens and DIY screening. */
abstract class StockPickTest extends AppTest {

    /** Opens AI選股 from home and waits for its strategies. */
    static ActivityAI openAi(ActivityHome home) {
        click(home, "AI選股");
        ActivityAI ai = next(ActivityAI.class);
        waitUntil("the strategies", () -> texts(root(ai)).contains("高殖利率"));
        return ai;
    }

    /** The row view of the list under root that shows text (a fresh view of that row), or null. */
    static View item(View root, String text) {
        for (AdapterView<?> list : views(root, AdapterView.class))
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row).contains(text)) return row;
            }
        return null;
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
