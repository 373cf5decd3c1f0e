/*
 * Robolectric tests that drive the creation of stock pool groups through the real screens. The
 * pool's plus menu opens a name dialog and then a stock dialog, while the diagnosis screen's pool
 * button leads through ActivityAddGroup to ActivityAddStock. Each test builds its pool with the
 * pool and group helpers from PoolTestBase, opens the pool screen and checks visible texts,
 * dialogs and whether screens finish. Bad names and the ten-group customer limit are checked as
 * refusals that leave no dialog open.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solrator.mazustock.R;

import org.junit.Test;

/** A new pool group, from the pool's "+" or from a diagnosis; the group rules. */
public class ActivityAddGroupTest extends PoolTestBase {

    /** The pool's "+" names a group (the next free 群組N offered), takes its first stock and saves it. */
    @Test
    public void newGroupGetsANameAndAFirstStock() {
        ActivityPool screen = openPool(pool(group("群組1", "2330")));
        press(poolPlus(screen), "新增群組");
        // The default name is the next unused 群組N, so with 群組1 taken the dialog offers 群組2.
        assertEquals("群組2", dialogEdit().getText().toString());
        dialogEdit().setText("短線");
        pressInDialog("確定");
        assertTrue(dialogTexts().contains("新增股票"));
        dialogEdit().setText("聯發");
        // Part of a name is completed by the stock lookup to "number name", so 聯發 becomes 2454
        // 聯發科.
        assertEquals("2454 聯發科", dialogEdit().getText().toString());
        pressInDialog("確定");
        // This polls because the new group and its stock show on the pool screen only after the
        // save and the redraw.
        waitUntil("the new group", () -> withText(root(screen), "短線") != null && withText(root(screen), "聯發科") != null);
    }

    /** A customer with an empty pool adds the diagnosed stock: a group is named first, then ticked. */
    @Test
    public void customerWithAnEmptyPoolNamesAGroupForTheDiagnosedStock() {
        ActivityHome home = poolMember(pool());
        ActivityPool screen = openPool(home);
        poolTab(screen, 1);
        // A popup may or may not appear on entering the picks tab, so it is dismissed only when it
        // is showing.
        if (popupShowing()) press(popup(), "確定");
        waitUntil("the picks", () -> withText(root(screen), "AI精選股") != null);
        // The code is taken from the first pick the server returns, so the test does not depend on
        // a fixed stock.
        String pick = views(root(screen), TextView.class).stream().filter(t -> t.getId() == R.id.adapter_pool_list_code)
                .findFirst().get().getText().toString();
        tap(stockRow(root(screen), pick));
        press(popup(), "個股資訊");
        ActivityOutpatient diagnosis = next(ActivityOutpatient.class);
        View button = ActivityPoolPlusTest.poolButton(diagnosis);
        // The button is tapped only once it is visible, which happens after the diagnosis screen
        // has the pool state.
        waitUntil("the pool state", () -> button.getVisibility() == View.VISIBLE);
        tap(button);

        ActivityAddGroup addGroup = next(ActivityAddGroup.class);
        // Pressing 完成 before typing a name must bring up the empty-name alert.
        press(addGroup, "完成");
        pressAnswer(string(R.string.alert_add_group_name_empty), "確定");
        firstEdit(addGroup).setText("觀察");
        press(addGroup, "完成");
        ActivityAddStock addStock = next(ActivityAddStock.class);
        // ActivityAddStock opens with the diagnosed stock filled in as "code name", so only the
        // new group needs ticking.
        waitUntil("the stock filled in", () -> firstEdit(addStock).getText().toString().startsWith(pick + " "));
        pressRow(list(addStock), "觀察");
        press(addStock, "完成");
        waitUntil("the stock saved", addStock::isFinishing);
        // Robolectric does not pass results between activities by itself, so the add-stock result
        // is handed to ActivityAddGroup here, and that screen then finishes.
        shadowOf(addGroup).receiveResult(addStock.getIntent(), Activity.RESULT_OK, addStock.getIntent());
        assertTrue(addGroup.isFinishing());

        // A fresh pool screen from the same home reads back what was saved.
        ActivityPool again = openPool(home);
        poolTab(again, 0);
        waitUntil("the new group", () -> withText(root(again), "觀察") != null);
        assertNotNull(withText(root(again), pick));
    }

    /** Group names (AppUtil.checkGroupName and the input filters): no symbols, no name twice, none empty. */
    @Test
    public void groupNamesMustBeNewAndNotEmpty() {
        ActivityPool screen = openPool(pool(group("長線", "2330")));
        press(poolPlus(screen), "新增群組");
        dialogEdit().setText("長線!");
        // Text with a symbol leaves the field empty: the filter rejects the whole input rather
        // than stripping the symbol.
        assertEquals("", dialogEdit().getText().toString());
        dialogEdit().setText("長線");
        pressInDialog("確定");
        // A name already in use is refused with add_group_name_check, and after OK no dialog is
        // left.
        pressAnswer(string(R.string.add_group_name_check), "確定");
        assertNull(dialog());

        press(poolPlus(screen), "新增群組");
        dialogEdit().setText("");
        pressInDialog("確定");
        pressAnswer(string(R.string.alert_add_stock_group_empty), "確定");
        // After the empty-name alert the default comes back as 群組1, the first free name, because
        // 長線 is the only group.
        assertEquals("群組1", dialogEdit().getText().toString());
    }

    /** Pool limits (PoolLimitUtils): a customer may have ten groups, no more; the refusal offers nothing to buy. */
    @Test
    public void customerIsHeldToTenGroups() {
        // Ten groups is exactly the customer limit, so 新增群組 is refused at once.
        ActivityPool screen = openPool(pool(group("G1", "2330"), group("G2"), group("G3"), group("G4"), group("G5"),
                group("G6"), group("G7"), group("G8"), group("G9"), group("G10")));
        press(poolPlus(screen), "新增群組");
        String refusal = alert("客戶會員的股票池上限為10個群組、每個群組50檔股票");
        // Unlike a trial member's refusal, the customer's text must not offer to open an account.
        assertFalse(refusal, refusal.contains("開戶"));
        pressInDialog("確定");
        assertNull(dialog());
    }
}
