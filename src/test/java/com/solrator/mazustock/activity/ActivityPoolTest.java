/*
 * Robolectric tests that drive ActivityPool by opening it on a pool built from named groups of
 * stock codes, then pressing, tapping and waiting before they check on-screen texts, popups,
 * dialogs and started activities. They cover my pool's list and grid, the read-only picks tab and
 * its warning, edit mode's removals and renames with the save, and a stock row's action popup.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.fragment.FragmentPoolList;
import com.solrator.mazustock.object.pool.grid.PoolGridView;

import org.junit.Test;

/** My stock pool, its picks tab, editing it, and a pool stock's actions. */
public class ActivityPoolTest extends PoolTestBase {

    /** The groups with their stocks' quotes; a group folded and opened; the list switched to the grid. */
    @Test
    public void poolShowsItsGroupsWithQuotesInListAndGrid() {
        ActivityPool screen = openPool(pool(group("長線", "2330", "2317"), group("存股", "2412")));
        View shown = root(screen);
        waitUntil("the stocks", () -> withText(shown, "中華電") != null);
        // With (?s) the dot also matches newlines, so the pattern fixes the order of group, name,
        // code and a price with two decimals, e.g. "長線\n…台積電\n2330\n612.00\n".
        assertTrue(texts(shown), texts(shown).matches("(?s).*長線\n.*台積電\n2330\n\\d+\\.\\d\\d\n.*鴻海\n2317\n.*存股\n.*中華電\n2412\n.*"));

        // Pressing a group header folds only that group, so its stocks go while the other group's
        // stay; a second press opens it again.
        press(screen, "長線");
        assertNull(withText(shown, "台積電"));
        assertNotNull(withText(shown, "中華電"));
        press(screen, "長線");
        assertNotNull(withText(shown, "台積電"));

        tap(byId(screen, R.id.pool_select));
        assertFalse(views(shown, PoolGridView.class).isEmpty());
        assertTrue(texts(shown), texts(shown).matches("(?s).*長線\n.*台積電.*鴻海.*存股\n.*中華電.*"));
        assertTrue(screen.getSharedPreferences("MdbsUserData", 0).getBoolean("pool_type", false));
    }

    /** The picks tab shows the editors' read-only group, after a warning shown at most once a period. */
    @Test
    public void picksTabIsReadOnlyAndWarnsOncePerPeriod() {
        ActivityPool screen = openPool(pool(group("長線", "2330")));
        // Tab 1 is the picks tab; the first visit shows the warning popup.
        poolTab(screen, 1);
        assertTrue(popupShowing());
        View warning = popup();
        assertNotNull(withText(warning, string(R.string.alert_pool_warning)));
        ((CheckBox) byId(warning, R.id.pop_pool_warning_checkbox)).setChecked(true);
        press(warning, "確定");
        assertFalse(popupShowing());
        waitUntil("the picks", () -> withText(root(screen), "AI精選股") != null);
        // The picks replace my pool's groups, so 長線 is gone.
        assertNull(withText(root(screen), "長線"));

        // Editing is refused on the picks tab; the title stays 我的股票池 because edit mode never
        // started.
        tap(byId(screen, R.id.pool_edit));
        pressAnswer(string(R.string.alert_pool_cant_edit), "確定");
        assertNotNull(withText(root(screen), "我的股票池"));

        poolTab(screen, 0);
        waitUntil("my pool", () -> withText(root(screen), "長線") != null);
        poolTab(screen, 1);
        assertFalse(popupShowing());
    }

    /** Editing keeps to my pool's tab, removes a stock, renames a group and deletes another; 完成 saves it all to the server. */
    @Test
    public void editRenamesAndDeletesThenSaves() {
        ActivityPool screen = openPool(pool(group("長線", "2330", "2317"), group("存股", "2412"), group("短線", "2454")));
        View shown = root(screen);
        tap(byId(screen, R.id.pool_edit));
        assertNotNull(withText(shown, "編輯股票池"));
        // In edit mode the switch to the picks tab is blocked, so no warning opens and my pool's
        // group stays shown.
        poolTab(screen, 1);
        assertFalse("the picks tab, which can't be edited, opened in edit mode", popupShowing());
        assertNotNull(withText(shown, "長線"));
        tap(byId(stockRow(shown, "2317"), R.id.adapter_pool_list_del));
        assertNull(withText(shown, "鴻海"));

        // In edit mode, pressing a group's name opens a rename dialog instead of folding the
        // group.
        press(screen, "存股");
        dialogEdit().setText("高股息");
        pressInDialog("確定");
        assertNotNull(withText(shown, "高股息"));

        tap(byId(groupRow(shown, "短線"), R.id.adapter_pool_group_name_del));
        assertTrue(dialogTexts().contains("確定要刪除群組「短線」嗎？"));
        pressInDialog("確定");
        assertNull(withText(shown, "短線"));

        // The pool data is taken before 完成 so the wait can compare object identity: a new object
        // means the save finished and the pool was loaded again.
        FragmentPoolList list = (FragmentPoolList) screen.getSupportFragmentManager().findFragmentById(R.id.pool_layout_fragment);
        ItemKnifeList edited = list.getPoolData();
        press(screen, "完成");
        waitUntil("the pool saved and loaded again", () -> list.getPoolData() != edited);
        String saved = gridTexts(screen);
        // Only what was saved survives the reload: the removed stock, the deleted 短線 group and its
        // stock are absent, and the renamed group keeps its place.
        assertTrue(saved, saved.matches("(?s)長線\n.*台積電.*高股息\n.*中華電.*"));
        assertFalse(saved, saved.contains("鴻海") || saved.contains("短線") || saved.contains("聯發科"));
    }

    /** A pool stock's actions: an order for it, and its diagnosis. */
    @Test
    public void poolStockOpensAnOrderOrItsDiagnosis() {
        ActivityPool screen = openPool(pool(group("長線", "2330")));
        // Tapping a stock row opens an action popup titled with its name and code.
        tap(stockRow(root(screen), "2330"));
        View actions = popup();
        assertNotNull(withText(actions, "台積電 2330"));

        press(actions, "下單");
        // An alert comes before the order page, answered with 前往.
        pressAnswer(string(R.string.order_test_alert), "前往");
        // A one-element array lets the lambda store the started intent, since captured locals must
        // be effectively final.
        Intent[] order = {null};
        waitUntil("the order page", () -> (order[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertTrue(order[0].getDataString(), order[0].getDataString().startsWith("http://127.0.0.1:18080/page/order"));

        // The same popup's 個股資訊 opens the diagnosis screen and closes the popup.
        press(actions, "個股資訊");
        ActivityOutpatient diagnosis = next(ActivityOutpatient.class);
        assertNotNull(withText(root(diagnosis), "台積電"));
        assertFalse(popupShowing());
    }
}
