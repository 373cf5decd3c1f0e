/*
 * Drives the AI stock-picking screen through its drawn tab bar and list items and checks what each
 * tap opens or sends. Strategy items open a flip screen, or a plain list once the animation
 * preference is off. The combine tab takes two to five strategies and is checked against the
 * intersection of each one's own list. A radar template opens ActivityDiy with fixed weights, and
 * a trial member is refused on the fourth opening in a day.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.project.util.resolution.SetResolution;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemTactics;
import com.solrator.mazustock.object.ai.AiView;
import com.solrator.mazustock.object.diy.DiyView;

import org.junit.Test;

import java.util.Set;
import java.util.TreeSet;

/** The AI strategies, their combination and the radar templates; the daily limit of kind 1. */
public class ActivityAITest extends StockPickTest {

    /**
     * The root handed to tapTab, so the tab bar inside the AiView is found.
     */
    private static AiView aiView(ActivityAI ai) {
        return views(root(ai), AiView.class).get(0);
    }

    @Test
    public void strategiesOpenByFlipOrByListAsTheAnimationSettingSays() {
        ActivityAI ai = openAi(home());
        String shown = texts(root(ai));
        // (?s) lets . cross the line breaks between views, so this asks for a count line such as
        // 12檔, then the first strategy and its category.
        assertTrue(shown, shown.matches("(?s).*\\d+檔\\n高殖利率\\n基本面\\n.*"));
        assertFalse(shown, shown.contains("均線多頭排列"));

        // Key 3 of the drawn tab bar's rectangles; its strategies replace the first tab's list.
        tapTab(aiView(ai), 3);
        assertTrue(texts(root(ai)), texts(root(ai)).contains("外資連續買超\n籌碼面"));
        assertFalse(texts(root(ai)).contains("高殖利率"));

        tapItem(root(ai), "外資連續買超");
        ActivityFlip flip = next(ActivityFlip.class);
        assertNotNull(withText(root(flip), "略過"));

        click(ai, "ETF");
        waitUntil("the ETF strategies", () -> texts(root(ai)).contains("ETF均線多頭"));
        // Line breaks on both sides, so only a row reading exactly 高殖利率 counts.
        assertFalse(texts(root(ai)).contains("\n高殖利率\n"));
        // The switch 動畫效果 of the settings screen stores this: off, a strategy opens as a list.
        ai.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE).edit().putBoolean("adnim_type", false).commit();
        // The preference is committed before the tap, so this strategy opens ActivityFlipList
        // instead of ActivityFlip.
        tapItem(root(ai), "ETF均線多頭");
        ActivityFlipList list = next(ActivityFlipList.class);
        waitUntil("the picks", () -> texts(root(list)).matches("(?s)ETF均線多頭\\n共\\d+檔股票符合條件\\n.*"));
        assertEquals("51", sent("api_ai_tactics_etf_list").get("tacticsId").getAsString());
    }

    @Test
    public void twoToFiveStrategiesCombineIntoTheStocksTheyAllPick() {
        ActivityAI ai = openAi(home());
        tapTab(aiView(ai), 4);
        assertNotNull(withText(root(ai), "請選擇兩個以上的策略進行多元選股"));

        click(ai, "開始選股");
        assertEquals("請先選擇策略", refusal());
        tapItem(root(ai), "均線多頭排列");
        click(ai, "開始選股");
        assertEquals("請選擇二至五個策略", refusal());
        for (String s : new String[]{"多方趨勢", "MACD黃金交叉", "突破20日新高", "量增價漲"}) tapItem(root(ai), s);
        tapItem(root(ai), "RSI超賣反彈");
        assertEquals("請選擇二至五個策略", refusal());
        // The refused sixth stays unticked while the five chosen keep their tick.
        assertEquals(View.GONE, item(root(ai), "RSI超賣反彈").findViewById(R.id.adapter_ai_item_tick).getVisibility());
        assertEquals(View.VISIBLE, item(root(ai), "量增價漲").findViewById(R.id.adapter_ai_item_tick).getVisibility());
        // Tapping chosen items again unticks them, leaving 均線多頭排列 and 多方趨勢 as the pair combined
        // below.
        for (String s : new String[]{"MACD黃金交叉", "突破20日新高", "量增價漲"}) tapItem(root(ai), s);

        click(ai, "開始選股");
        ActivityFlip flip = next(ActivityFlip.class);
        click(flip, "略過");
        ActivityDiyList result = next(ActivityDiyList.class);
        // Expected picks are the stocks both strategies, ids 1 and 15, list on their own; 3 shared
        // stocks would make the header read 共篩選出：3檔.
        Set<String> both = picks("1", "均線多頭排列");
        both.retainAll(picks("15", "多方趨勢"));
        assertTrue(texts(root(result)), texts(root(result)).startsWith("選股清單\n依您的條件共篩選出：" + both.size() + "檔"));
        assertEquals(both, listRows(result));

        // 做空 on the still-open AI screen swaps in the short-side strategies.
        click(ai, "做空");
        assertNotNull(item(root(ai), "空方趨勢"));
        assertNull(item(root(ai), "均線多頭排列"));
    }

    @Test
    public void aRadarTemplateOpensDiyWithItsWeights() {
        ActivityAI ai = openAi(home());
        tapTab(aiView(ai), 5);
        tapItem(root(ai), "獲利能力");
        ActivityDiy diy = next(ActivityDiy.class);
        waitUntil("the match count", () -> texts(root(diy)).contains("符合條件："));
        assertTrue(texts(root(diy)).startsWith("獲利能力\n"));
        // Opened from AI: no stock/ETF switch.
        assertNull(withText(views(root(diy), DiyView.class).get(0), "ETF"));
        JsonObject sent = sent("api_diy_count");
        // The template's own factor is sent at 80, and each of the six others at 30.
        assertEquals("80", sent.get("profitability").getAsString());
        for (String f : new String[]{"growthMomentum", "distribution", "technicalAnalysis", "movements", "marketEval", "companyPhysique"})
            assertEquals(f, "30", sent.get(f).getAsString());
    }

    @Test
    public void aTrialMemberMayUseAiThreeTimesADay() {
        ActivityHome home = trialHome();
        ActivityAI ai = openAi(home);
        tapItem(root(ai), "高殖利率");
        tapItem(root(ai), "營收成長");
        tapTab(aiView(ai), 5);
        tapItem(root(ai), "公司體質");
        // Two strategies and one template make three uses, all accepted without an alert.
        assertNull(dialog());

        // A fourth opening the same day shows the limit alert; confirming it closes the screen.
        click(home, "AI選股");
        ActivityAI again = next(ActivityAI.class);
        answer("今日使用次數已達上限", "確定");
        assertTrue(again.isFinishing());
    }

    /** The alert shown, dismissed. */
    private static String refusal() {
        waitUntil("an alert", () -> dialog() != null);
        // The second text line is the alert's message; dismissing it lets the next refusal wait
        // for a fresh dialog.
        String text = dialogTexts().split("\n")[1];
        click(dialog().getWindow().getDecorView(), "確定");
        return text;
    }

    /** The stocks one strategy picks, as its own list screen shows them. */
    private static Set<String> picks(String id, String name) {
        ItemTactics t = new ItemTactics();
        t.tacticsId = id;
        t.tacticsName = name;
        t.isETF = false;
        // Started straight from an intent carrying the strategy in data_item, so each strategy's
        // list is fetched alone.
        ActivityFlipList list = (ActivityFlipList) start(new Intent(app(), ActivityFlipList.class).putExtra("data_item", t));
        waitUntil(name + "'s picks", () -> texts(root(list)).contains("符合條件"));
        return listRows(list);
    }

    /** Every "NNNN name" row of the screen's list, scrolled through. */
    static Set<String> listRows(android.app.Activity screen) {
        android.widget.ListView list = views(root(screen), android.widget.ListView.class).get(0);
        Set<String> rows = new TreeSet<>();
        // getView on every adapter position also renders rows outside the visible part; the
        // TreeSet sorts and drops repeats, so sets compare regardless of order.
        for (int i = 0; i < list.getCount(); i++) rows.addAll(rows(texts(list.getAdapter().getView(i, null, list))));
        return rows;
    }

    /** The "NNNN name" rows of a shown list. */
    private static Set<String> rows(String texts) {
        Set<String> rows = new TreeSet<>();
        // Keeps lines of four to six digits, a space and a name, such as 1234 name, and drops
        // headers like 共12檔股票符合條件.
        for (String line : texts.split("\n")) if (line.matches("\\d{4,6} .+")) rows.add(line);
        return rows;
    }
}
