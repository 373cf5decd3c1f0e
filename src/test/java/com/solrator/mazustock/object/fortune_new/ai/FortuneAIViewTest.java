/*
 * Checks the AI fortune list. After "積極型：波段操作" is picked and saved on the fortune screen, the list
 * shows five rows. A live price turns a volume into a grouped "總量…張" text. The second ImageButton
 * pages to a different first stock. The first row of that page then leads to three screens. Its
 * add button opens ActivityAddGroup, its order button opens the order URL after a confirmation,
 * and the row itself opens the diagnosis. Each carries that row's stock.
 */
package com.solrator.mazustock.object.fortune_new.ai;

import static com.solrator.mazustock.activity.ActivityFortuneTest.openFortune;
import static com.solrator.mazustock.activity.ActivityFortuneTest.pickStick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrator.mazustock.AppTest;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityAddGroup;
import com.solrator.mazustock.activity.ActivityFortune;
import com.solrator.mazustock.activity.ActivityOutpatient;
import com.solrator.mazustock.domain.ItemStockData;

import org.junit.Test;

/** The AI fortune list of the preferred stocks, five a page, with live prices. */
public class FortuneAIViewTest extends AppTest {
    /** The stock number at the end of the first row's name, e.g. "華碩2357" gives "2357". */
    private static String firstStock(RecyclerView list) {
        // Only leading non-digits are removed, so digits inside a name would stay in the result.
        return views(list.getChildAt(0), TextView.class).get(0).getText().toString().replaceAll("^\\D+", "");
    }

    @Test
    public void preferredStocksPageWithLivePricesAndLeadToPoolOrderAndDiagnosis() {
        ActivityFortune fortune = openFortune(trialHome());
        pickStick(fortune, "積極型：波段操作");
        click(fortune, "儲存");
        waitUntil("the AI fortune list", () -> withText(root(fortune), "趨勢順勢型財神") != null);
        RecyclerView list = views(root(fortune), RecyclerView.class).get(0);
        // The first page holds exactly five rows.
        assertEquals(5, list.getAdapter().getItemCount());
        // The server lists volumes as plain numbers; a live price over STOMP shows them grouped in 張.
        waitUntil("a live price", () -> texts(list).matches("(?s).*總量[\\d,]+張.*"));

        String page1 = firstStock(list);
        // The second ImageButton on the screen acts as the next-page button; settle() lets the new
        // page load.
        views(root(fortune), android.widget.ImageButton.class).get(1).performClick();
        settle();
        int rows = list.getAdapter().getItemCount();
        // A later page may be short, so any count from 1 to 5 is accepted.
        assertTrue(rows + " rows", rows >= 1 && rows <= 5);
        String page2 = firstStock(list);
        assertNotEquals(page1, page2);

        View row = list.getChildAt(0);
        row.findViewById(R.id.ai_adapter_add_btn).performClick();
        Intent add = nextIntent(ActivityAddGroup.class);
        // The add button passes the row's stock number as "pool_stock".
        assertEquals(page2, add.getStringExtra("pool_stock"));

        row.findViewById(R.id.ai_adapter_order_btn).performClick();
        // The order button first shows the order_test_alert message. Only answering "前往" opens
        // order_url with ACTION_VIEW.
        answer(fortune.getString(R.string.order_test_alert), "前往");
        assertEquals(fortune.getString(R.string.order_url), nextAction(Intent.ACTION_VIEW).getDataString());

        row.performClick();
        Intent diagnosis = nextIntent(ActivityOutpatient.class);
        // The row passes an ItemStockData as "stock_data", and its stockNo must be the page-2
        // stock.
        assertEquals(page2, ((ItemStockData) diagnosis.getSerializableExtra("stock_data")).stockNo);
    }
}
