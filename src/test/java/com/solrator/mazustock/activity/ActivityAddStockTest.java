package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solrator.mazustock.R;

import org.junit.Test;

/** A stock added to pool groups; a stock the list doesn't hold; the trial member's limits. */
public class ActivityAddStockTest extends PoolTestBase {

    /** The stock found by its number goes into the groups ticked, and only those. */
    @Test
    public void stockGoesIntoTheTickedGroups() {
        ActivityHome home = poolMember(pool(group("長線", "2330"), group("存股", "2412"), group("短線")));
        press(poolPlus(openPool(home)), "新增股票");
        ActivityAddStock add = next(ActivityAddStock.class);
        firstEdit(add).setText("2454");
        idle();
        assertEquals("2454 聯發科", firstEdit(add).getText().toString());
        pressRow(list(add), "長線");
        pressRow(list(add), "短線");
        press(add, "完成");
        waitUntil("the add screen to close", add::isFinishing);

        String saved = gridTexts(openPool(home));
        assertTrue(saved, saved.matches("(?s)長線\n.*台積電.*聯發科.*存股\n(?!.*聯發科.*短線).*短線\n.*聯發科.*"));
    }

    /** A stock that the stock list doesn't hold is refused before anything is saved. */
    @Test
    public void stockTheListDoesNotHoldIsRefused() {
        ActivityPool screen = openPool(pool(group("長線", "2330")));
        press(poolPlus(screen), "新增股票");
        ActivityAddStock add = next(ActivityAddStock.class);
        firstEdit(add).setText("9999");
        pressRow(list(add), "長線");
        press(add, "完成");
        pressAnswer(string(R.string.alert_add_stock_check), "確定");
        assertFalse(add.isFinishing());
    }

    /** Pool limits (PoolLimitUtils): a trial member keeps one group of at most five stocks, and is offered an account. */
    @Test
    public void trialMemberIsHeldToOneGroupOfFiveStocks() {
        ActivityHome home = trialHome("小綿羊");
        savePool(home, pool(group("自選", "2330", "2317", "2454", "2412", "2308")));
        ActivityPool screen = openPool(home);
        press(poolPlus(screen), "新增群組");
        String refusal = alert("試用會員的股票池上限為1個群組、每個群組5檔股票");
        assertTrue(refusal, refusal.contains("立即開戶"));
        pressInDialog("確定");
        assertNull(dialog());

        press(poolPlus(screen), "新增股票");
        ActivityAddStock add = next(ActivityAddStock.class);
        firstEdit(add).setText("2303");
        idle();
        pressRow(list(add), "自選");
        press(add, "完成");
        pressAnswer("試用會員的股票池上限為1個群組、每個群組5檔股票", "確定");
        assertFalse(add.isFinishing());
        String kept = gridTexts(openPool(home));
        assertTrue(kept, kept.contains("台達電") && !kept.contains("聯電"));
    }
}
