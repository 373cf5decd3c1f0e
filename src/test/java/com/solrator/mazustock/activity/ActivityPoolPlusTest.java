package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solrator.mazustock.R;

import org.junit.Test;

/** The quick ways to put a stock in the pool (api_pool_add) or take it out (api_pool_minus). */
public class ActivityPoolPlusTest extends PoolTestBase {

    /** The diagnosis title's pool button ("+" or "-"), beside 下單. */
    static View poolButton(ActivityOutpatient diagnosis) {
        return ((ViewGroup) withText(root(diagnosis), "下單").getParent()).getChildAt(0);
    }

    /** The quick-add screen (nothing in the app starts it): a typed stock goes into the pool. */
    @Test
    public void quickAddPutsTheTypedStockInThePool() {
        ActivityHome home = poolMember(pool(group("長線", "2330")));
        ActivityPoolPlus quick = (ActivityPoolPlus) start(new Intent(home, ActivityPoolPlus.class));
        press(quick, "確定");
        pressAnswer(string(R.string.alert_stock_empty), "確定");
        EditText input = firstEdit(quick);
        input.setText("聯發");
        assertEquals("2454 聯發科", input.getText().toString());
        press(quick, "確定");
        press(popup(), "加入庫存");
        pressAnswer(string(R.string.alert_pool_add_ok), "確定");
        assertTrue(quick.isFinishing());

        ActivityPool screen = openPool(home);
        waitUntil("the added stock", () -> withText(root(screen), "聯發科") != null);
    }

    /** A trial member takes the diagnosed stock out of the pool and puts it back with one button. */
    @Test
    public void diagnosisTitleTogglesTheStockForNonCustomers() {
        ActivityHome home = trialHome("小綿羊");
        savePool(home, pool(group("自選", "2330")));
        tap(stockRow(root(openPool(home)), "2330"));
        press(popup(), "個股資訊");
        ActivityOutpatient diagnosis = next(ActivityOutpatient.class);
        View button = poolButton(diagnosis);
        waitUntil("the pool state", () -> button.getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.btn_minus, background(button));

        tap(button);
        pressAnswer(string(R.string.alert_pool_minus_ok), "確定");
        assertEquals(R.mipmap.btn_plus, background(button));
        tap(button);
        pressAnswer(string(R.string.alert_pool_add_ok), "確定");
        assertEquals(R.mipmap.btn_minus, background(button));
    }
}
