/*
 * Tests of the AI strategy reveal. ActivityFlip plays Lottie card animations, moved on by taps or
 * by accelerometer shakes, and ends in ActivityFlipList. The list opens ActivityFlipContent for
 * one stock for a result. The card's buttons lead to a diagnosis, an order dialog, home, or a
 * redraw that closes both the card and the list. A fake accelerometer is added to the sensor
 * manager before the AI screen opens.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.airbnb.lottie.LottieAnimationView;
import com.project.util.resolution.SetResolution;
import com.solrator.mazustock.domain.ItemStockData;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

/** The flip and shake reveal, a strategy's list and the AI card of one stock. */
public class ActivityFlipTest extends StockPickTest {

    @Test
    public void picksAreRevealedByTapsOrByShaking() {
        // The sensor is registered first so that ActivityFlip has an accelerometer to listen to
        // for shakes.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(app().getSystemService(SensorManager.class)).addSensor(accelerometer);
        ActivityAI ai = openAi(home());

        tapItem(root(ai), "高殖利率");
        ActivityFlip flip = next(ActivityFlip.class);
        LottieAnimationView card = views(root(flip), LottieAnimationView.class).get(0);
        assertNotNull(card.getComposition());
        // The first tap starts the shake loop, which hides 略過; the second moves to the end, which
        // shows 看結果.
        card.performClick();
        assertNull("the shake loop hides the button", withText(root(flip), "略過"));
        card.performClick();
        assertNotNull(withText(root(flip), "看結果"));
        // The main looper's clock drives Lottie's frames: the end animation (data03.json, frames 0–44)
        // plays once and stops on its last frame.
        waitUntil("the end animation to play once", () -> card.getMaxFrame() == 44f && card.getFrame() == 44 && !card.isAnimating());
        // A tap after the end animation opens the list and finishes the flip screen.
        card.performClick();
        ActivityFlipList list = next(ActivityFlipList.class);
        assertTrue(flip.isFinishing());
        waitUntil("the picks", () -> texts(root(list)).startsWith("高殖利率\n共"));

        tapItem(root(ai), "營收成長");
        ActivityFlip shaken = next(ActivityFlip.class);
        // A shake goes to the shake loop or straight to the end, at random; a second one ends the loop.
        for (int i = 0; i < 2 && withText(root(shaken), "看結果") == null; i++) {
            SensorManager sensors = app().getSystemService(SensorManager.class);
            // A resting reading and, 100 ms of real time later, a sharply different one form the
            // shake sent to the screen's listeners.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
            sleep(100);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25f, 25f, -15f}).build());
            settle();
        }
        click(shaken, "看結果");
        ActivityFlipList shakenList = next(ActivityFlipList.class);
        waitUntil("the picks", () -> texts(root(shakenList)).startsWith("營收成長\n共"));
    }

    @Test
    public void aStrategysListOpensTheAiCardOfAStock() {
        ActivityAI ai = openAi(home());
        // With adnim_type false, tapping a strategy opens ActivityFlipList directly and skips the
        // flip screen.
        ai.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE).edit().putBoolean("adnim_type", false).commit();
        tapItem(root(ai), "高殖利率");
        ActivityFlipList list = next(ActivityFlipList.class);
        // The expected text is the title, the count line, then rows that begin with a four-digit
        // stock number.
        waitUntil("the picks", () -> texts(root(list)).matches("(?s)高殖利率\\n共\\d+檔股票符合條件\\n\\d{4} .*"));
        String first = texts(root(list)).split("\n")[2];
        tapItem(root(list), first);
        ActivityFlipContent card = next(ActivityFlipContent.class);
        // The card is started for a result with request code ActivityClose, and is_etf "0" marks
        // it as a stock.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(ActivityFlipList.ActivityClose, request.requestCode);
        assertEquals("0", request.intent.getStringExtra("is_etf"));
        String no = first.split(" ")[0], name = first.substring(no.length() + 1);
        // This waits for the live quote: score, market (TWSE or OTC), name, price, volume and the
        // three buttons.
        waitUntil("the live quote", () -> texts(root(card)).matches("(?s)選股結果\\n評分\\n\\d+\\n" + no + " (TWSE|OTC)\\n" + name
                + "\\n[\\d.]+\\n.*成交量 [\\d,]+ 張\\n再抽一次\\n回首頁\\n立即下單\\n"));

        // Tapping the stock name opens the diagnosis for the same stock number.
        click(card, name);
        Intent diagnosis = nextIntent(ActivityOutpatient.class);
        assertEquals(no, ((ItemStockData) diagnosis.getSerializableExtra("stock_data")).stockNo);
        click(card, "立即下單");
        assertNotNull(dialog());
        click(dialog().getWindow().getDecorView(), "取消");
        click(card, "回首頁");
        Intent home = nextIntent(ActivityHome.class);
        // Home opens with CLEAR_TOP, so the screens above it are dropped.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        click(card, "再抽一次");
        assertTrue(card.isFinishing());
        // The result is delivered by hand; RESULT_OK makes the list finish too, which leads back
        // to the strategies.
        shadowOf(list).receiveResult(request.intent, shadowOf(card).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertTrue("the list closes with its card, back to the strategies", list.isFinishing());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interruption becomes a test failure rather than a shorter wait.
            throw new AssertionError(e);
        }
    }
}
