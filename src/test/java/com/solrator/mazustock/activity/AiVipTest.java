/*
 * Drives the AI screen's VIP switch and the VIP signal fragments under Robolectric, checking both
 * what is drawn and what the app last sent the test server through sent(). The first test goes
 * from the long conditions to a two-condition match count, on to the submitted list, then to the
 * short tab and back to the AI picks. The second hosts each signal fragment in a bare
 * FragmentActivity through host() and waits for its rows. Replies arrive asynchronously, so every
 * check on server data is polled with waitUntil.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solrator.mazustock.R;
import com.solrator.mazustock.fragment.FragmentDayTrade;
import com.solrator.mazustock.fragment.FragmentPerformanceList;
import com.solrator.mazustock.fragment.FragmentPointList;
import com.solrator.mazustock.object.StockJumpLayout;
import com.solrator.mazustock.object.ai.fortuna.AiFortunaView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The VIP switch, the multi-condition VIP screen, the VIP signal lists.
 * Nothing in the app makes the switch (AiVIPView) visible, and nothing hosts the three signal
 * fragments: these tests stand in for those missing callers, and say where.
 */
public class AiVipTest extends StockPickTest {

    @Test
    public void theVipSwitchOpensTheMultiConditionScreenLongOrShort() {
        ActivityAI ai = openAi(home());
        // Stand-in for the missing caller: AiVIPView starts GONE and no app code shows it.
        ai.findViewById(R.id.ai_vip_view).setVisibility(View.VISIBLE);

        // The first VIP option asks api_vip_strategy for the long side, which the type "1" below
        // confirms.
        click(ai, "金運大發");
        // item() builds a fresh row view from each adapter, so it finds a condition even when that
        // row is not laid out on screen.
        waitUntil("the long conditions", () -> item(root(ai), "多方趨勢") != null);
        assertEquals("1", sent("api_vip_strategy").get("type").getAsString());
        assertNull("the AI picks are replaced", withText(root(ai), "個股"));
        assertNull(item(root(ai), "空方趨勢"));

        // Each tapped condition sends api_vip_mutli_query again with every selected tactic id,
        // comma separated, so the count line follows the selection.
        tapItem(root(ai), "均線多頭排列");
        waitUntil("the match count", () -> texts(root(ai)).contains("已選1個條件，符合"));
        tapItem(root(ai), "多方趨勢");
        waitUntil("the match count", () -> texts(root(ai)).contains("已選2個條件，符合"));
        assertEquals("1,15", sent("api_vip_mutli_query").get("tactics_id").getAsString());
        // (?s) lets .* cross the newlines between texts, so only the count sentence is kept; the
        // list screen's heading at the next step must repeat this exact string.
        String count = texts(root(ai)).replaceAll("(?s).*(已選2個條件，符合\\d+檔股票).*", "$1");
        assertFalse("the two conditions share picks", count.endsWith("符合0檔股票"));

        click(ai, "送出");
        ActivityMutliList list = next(ActivityMutliList.class);
        // The list screen's text must begin with the side label, then the same count sentence
        // carried over from the condition screen.
        assertTrue(texts(root(list)), texts(root(list)).startsWith("做多\n" + count + "\n"));
        // A row is matched as a four-digit code with its market, a name, a "+" control, a price, a
        // signed change and a total volume.
        waitUntil("the live quotes", () -> texts(root(list)).matches("(?s).*\\n\\d{4} (上市|上櫃)\\n[^\\n]+\\n\\+\\n[\\d.]+\\n[-+]?[\\d.]+\\n.*總量 \\d+\\n.*"));

        // Tab 1 of the first AiFortunaView switches to the short conditions, which the request
        // type "-1" confirms.
        tapTab(views(root(ai), AiFortunaView.class).get(0), 1);
        waitUntil("the short conditions", () -> item(root(ai), "空方趨勢") != null);
        assertEquals("-1", sent("api_vip_strategy").get("type").getAsString());

        // Leaving VIP must restore the AI picks, shown by the "高殖利率" strategy text and the "個股"
        // label coming back.
        click(ai, "神算智勝");
        waitUntil("the AI picks", () -> texts(root(ai)).contains("高殖利率\n基本面"));
        assertNotNull(withText(root(ai), "個股"));
    }

    @Test
    public void theVipSignalListsShowPointsPerformanceAndDayTrades() {
        // home() is called only for its effect on app state; the activity it returns is not used.
        home();
        // Stand-in host: the app places none of these fragments (FragmentAiGod holds the AI picks).
        FragmentActivity points = host(FragmentPointList.newInstance());
        waitUntil("the buy and sell points", () -> texts(root(points)).matches("(?s).*\\n\\d{4}\\n(上市|上櫃)\\n即時點股：盤中符合策略的股票\\n.*"));
        assertFalse(views(root(points), StockJumpLayout.class).isEmpty());

        FragmentActivity performance = host(FragmentPerformanceList.newInstance());
        // The text must begin with a month/day date strip and then list signals with a four-digit
        // code and market.
        waitUntil("the date strip and the signals", () -> texts(root(performance)).matches("(?s)\\d+/\\d+\\n.*\\n\\d{4}\\n(上市|上櫃)\\n.*"));
        // The performance request carries its date as exactly eight digits.
        assertTrue(sent("api_vip_performance").get("tactics_date").getAsString().matches("\\d{8}"));

        FragmentActivity dayTrade = host(FragmentDayTrade.newInstance());
        waitUntil("the day-trade picks", () -> texts(root(dayTrade)).matches("(?s)進場時間 \\d\\d:\\d\\d:\\d\\d\\n.+ \\d{4}\\n.*總量 \\d+\\n.*"));
        assertFalse(views(root(dayTrade), StockJumpLayout.class).isEmpty());
    }

    private static FragmentActivity host(Fragment fragment) {
        // setup() takes the bare activity through create, start and resume, so it can host a
        // fragment at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously into the content frame, so its view exists
        // before settle() lets its requests complete.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        settle();
        return host;
    }
}
