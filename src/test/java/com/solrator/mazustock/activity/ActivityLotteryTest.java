/*
 * Exercises the lottery page opened from its link: entering a draw asks for confirmation, costs
 * 200 coins and adds one entry. The entries helper reads a row's entry count back from its text,
 * so each test can compare the count before and after an action. A member with too few coins is
 * refused, and the count stays at zero.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The lottery: an entry costs coins and is confirmed first. */
public class ActivityLotteryTest extends MemberJobsTest {
    /**
     * This is the row title exactly as the list shows it, used both to find the row and to tap it.
     */
    private static final String IPAD = "iPad 抽獎（每次 200 枚）";

    /** The member's entries the row of a lottery shows. */
    private static int entries(ActivityLottery page, String title) {
        // Only the rows the ListView has laid out are scanned, so the row must be visible; for
        // example "累計參加抽獎人數4人" gives 4.
        ListView list = views(root(page), ListView.class).get(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (withText(row, title) == null) continue;
            Matcher m = Pattern.compile("累計參加抽獎人數(\\d+)人").matcher(texts(row));
            if (m.find()) return Integer.parseInt(m.group(1));
        }
        // This also covers a matching row whose text lacks the count pattern.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void joinALotteryAfterConfirming() {
        home();
        ActivityLottery page = openLink(LOTTERY, ActivityLottery.class);
        waitUntil("the lotteries", () -> withText(root(page), IPAD) != null);
        // The count is captured before entering, so the later checks work whatever the stored data
        // started at.
        int before = entries(page, IPAD);

        tapItem(root(page), IPAD);
        assertTrue(alert(), alert().contains("您確定要參加此項抽獎活動?"));
        press("取消");
        // Cancelling leaves no alert behind and spends nothing.
        assertNull(shown());

        tapItem(root(page), IPAD);
        press("確定");
        // The success message reports the new total, before plus one.
        assertTrue(alert(), alert().contains("已使用 200 枚金幣，您目前共有 " + (before + 1) + " 次抽獎機會"));
        press("確定");
        // The list reloads in the background after OK, so the test waits for the new count.
        waitUntil("the list reloaded", () -> entries(page, IPAD) == before + 1);
    }

    @Test
    public void anEntryIsRefusedWithoutEnoughCoins() {
        // This member is the low-coin account shared with the prediction tests.
        homeOf(ActivityPredictionTest.FEW_COINS, ActivityPredictionTest.FEW_COINS_PASSWORD);
        ActivityLottery page = openLink(LOTTERY, ActivityLottery.class);
        waitUntil("the lotteries", () -> withText(root(page), IPAD) != null);
        tapItem(root(page), IPAD);
        press("確定");
        assertTrue(alert(), alert().contains("金幣不足，無法參加抽獎(301)"));
        press("確認");
        // The refused entry leaves the visible count at zero.
        assertEquals(0, entries(page, IPAD));
    }
}
