/*
 * Robolectric tests for ActivityPrediction's betting card: choosing an answer, stepping the amount
 * with + and -, and submitting. Each test opens the prediction link as a member, waits for the
 * question, then checks the amount shown, alerts and toasts against the least bet, the member's
 * coin balance and an already placed bet.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.solrator.mazustock.object.prediction.coin.CoinView;

import org.junit.Test;

/** An intraday prediction: choose an answer, step the amount by the prediction's point, bet between the least and the balance. */
public class ActivityPredictionTest extends MemberJobsTest {
    /** An account member only these tests use, with 150 coins (stubs/server/data/members.json). */
    static final String FEW_COINS = "H123456785", FEW_COINS_PASSWORD = "coin150";

    /**
     * Button is a subclass of TextView, so the buttons inside the first CoinView are skipped and
     * the first plain TextView is taken as the amount.
     */
    private static TextView amount(ActivityPrediction page) {
        for (TextView view : views(views(root(page), CoinView.class).get(0), TextView.class))
            if (!(view instanceof Button)) return view;
        throw new AssertionError("no amount");
    }

    @Test
    public void betOnTheOpenQuestion() {
        trialHome();
        ActivityPrediction page = openLink(PREDICTION, ActivityPrediction.class);
        waitUntil("the question", () -> withText(root(page), "本週五加權指數收盤會比上週五高嗎？") != null);
        // Sending before an answer is chosen is refused with an alert.
        click(page, "送出");
        assertTrue(alert(), alert().contains("請先選擇一個答案"));
        press("確定");

        assertTrue(withText(root(page), "每按一次加減200金幣，最少須下注100金幣") != null);
        click(page, "會上漲");
        // Two presses bring the amount to 400, and that is the bet sent.
        click(page, "+");
        click(page, "+");
        assertEquals("400", text(amount(page)));
        click(page, "送出");
        assertTrue(alert(), alert().contains("預測成功"));
        press("確定");
        // The card counts as answered once 送出 is gone; after that + only shows a toast and the
        // amount stays 400.
        waitUntil("the answered card", () -> withText(root(page), "送出") == null);
        click(page, "+");
        assertEquals("本次預測已下注，無法再變更", toast());
        assertEquals("400", text(amount(page)));
    }

    @Test
    public void aBetBelowTheLeastOrAboveTheBalanceIsRefused() {
        // This member holds 150 coins, which is enough for 100 but not for 200.
        homeOf(FEW_COINS, FEW_COINS_PASSWORD);
        ActivityPrediction page = openLink(PREDICTION, ActivityPrediction.class);
        waitUntil("the question", () -> withText(root(page), "會下跌") != null);
        click(page, "會下跌");
        assertEquals("100", text(amount(page)));
        // At the least bet, - is refused with a toast and the amount stays 100.
        click(page, "-");
        assertEquals("最少須下注100金幣", toast());
        assertEquals("100", text(amount(page)));

        click(page, "+");
        assertEquals("200", text(amount(page)));
        // A bet of 200 is over the 150-coin balance, so the server refuses it with code 301 in the
        // alert.
        click(page, "送出");
        assertTrue(alert(), alert().contains("金幣不足，無法參加預測(301)"));
        press("確認");
        // Once confirmed, no alert is left, and stepping back to 100 lets the same card send.
        assertNull(shown());
        click(page, "-");
        assertEquals("100", text(amount(page)));
        click(page, "送出");
        assertTrue(alert(), alert().contains("預測成功"));
    }
}
