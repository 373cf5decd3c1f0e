/*
 * Tests of the DIY screening screen. The radar, or the advanced spinners and toggles, sets seven
 * factor values, and each change is checked in the JSON body that sent() returns for the count
 * request. Stocks and ETFs use different keys. 完成 sends the same factors with the data request and
 * opens ActivityDiyList. A trial member's daily limit counts screens opened from home but not
 * those opened from the AI screen. The drag and slide helpers read private geometry fields of the
 * custom views to work out touch points.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.object.DiyToggleButton;
import com.talrevex.renderview.RenderView;
import com.talrevex.renderview.SpinnerView;

import org.junit.Test;

import java.util.List;

/** Screening by seven factors (radar or spinners and toggles), the result list; the daily limit of kind 2. */
public class ActivityDiyTest extends StockPickTest {
    /**
     * Stock factor keys in axis and row order; assertFactors pairs them with values by index, so
     * axis i is checked against STOCK[i].
     */
    private static final String[] STOCK = {"growthMomentum", "distribution", "technicalAnalysis", "profitability", "movements", "marketEval", "companyPhysique"};
    /**
     * The ETF keys in the same order; values set in stock mode are sent under the ETF key at the
     * same index.
     */
    private static final String[] ETF = {"shortTerm", "midTerm", "longTerm", "bumpy", "chip", "marketability", "marketValue"};

    private static ActivityDiy openDiy(ActivityHome home) {
        click(home, "DIY選股");
        return next(ActivityDiy.class);
    }

    private static void begin(ActivityDiy diy) {
        click(diy, "開始篩選");
        // The match count text appears only once the first count request has returned, and the
        // later sent() checks rely on that.
        waitUntil("the match count", () -> texts(root(diy)).contains("符合條件："));
    }

    @Test
    public void theRadarSetsTheFactorsAndTheMatchesOpenAsAListToADiagnosis() {
        ActivityDiy diy = openDiy(home());
        // The screen opens in general mode, with only the mode button and the start button above
        // the radar.
        assertTrue(texts(root(diy)).startsWith("DIY選股\n進階模式\n開始篩選\n"));
        begin(diy);
        // Before any change, all seven factors are sent as 50.
        assertFactors(sent("api_diy_count"), STOCK, 50, 50, 50, 50, 50, 50, 50);

        // Each axis dragged out to its value. (Its box's double tap, which turns the sign, cannot be
        // hit here: without native graphics text measures zero, and so do the boxes.)
        RenderView radar = views(root(diy), RenderView.class).get(0);
        // The radar is drawn before dragging, because it keeps the values that drag reads in what
        // it draws.
        draw(radar);
        int[] values = {10, 20, 30, 40, 60, 70, 90};
        for (int axis = 0; axis < 7; axis++) drag(radar, axis, values[axis]);
        draw(radar);
        // Advancing the clock 1100 ms lets the count request go out after the drags.
        advance(1100);
        // This waits on the last axis because it is dragged last.
        waitUntil("the new count", () -> sent("api_diy_count").get("companyPhysique").getAsInt() == 90);
        assertFactors(sent("api_diy_count"), STOCK, 10, 20, 30, 40, 60, 70, 90);

        click(diy, "ETF");
        waitUntil("the ETF count", () -> sent("api_etf_count") != null && sent("api_etf_count").get("marketValue").getAsInt() == 90);
        assertFactors(sent("api_etf_count"), ETF, 10, 20, 30, 40, 60, 70, 90);
        click(diy, "個股");
        settle();
        // After switching back to stock mode the radar is found again and redrawn before it is
        // dragged.
        radar = views(root(diy), RenderView.class).get(0);
        draw(radar);
        // Value 0 gives a radius of 5% of the outer ring, the middle of the lowest band.
        drag(radar, 6, 0);
        draw(radar);
        advance(1100);
        waitUntil("the match count", () -> sent("api_diy_count").get("companyPhysique").getAsInt() == 0);

        click(diy, "完成");
        ActivityDiyList list = next(ActivityDiyList.class);
        // The count is read from the DIY screen, because the list must show the same number.
        String count = texts(root(diy)).replaceAll("(?s).*符合條件：(\\d+)檔.*", "$1");
        // The data request carries the latest factors, with companyPhysique at 0 from the last
        // drag.
        assertFactors(sent("api_diy_data"), STOCK, 10, 20, 30, 40, 60, 70, 0);
        assertTrue(texts(root(list)), texts(root(list)).startsWith("篩選結果\n依您的條件共篩選出：" + count + "檔\n"));
        // Index 2 is the first result row, after the title line and the count line.
        String first = texts(root(list)).split("\n")[2];
        tapItem(root(list), first);
        ItemStockData stock = (ItemStockData) nextIntent(ActivityOutpatient.class).getSerializableExtra("stock_data");
        // The row text is "number name" and must match the stock handed to ActivityOutpatient.
        assertEquals(first, stock.stockNo + " " + stock.stockName);
    }

    @Test
    public void theAdvancedSpinnersAndTogglesSetTheFactorsForStocksAndEtfs() {
        ActivityDiy diy = openDiy(home());
        click(diy, "進階模式");
        assertTrue(texts(root(diy)).contains("成長\n50\n配息\n50\n"));
        begin(diy);
        List<SpinnerView> spinners = views(root(diy), SpinnerView.class);
        int[] values = {5, 15, 25, 35, 45, 55, 95};
        for (int row = 0; row < 7; row++) slide(spinners.get(row), values[row]);
        List<DiyToggleButton> toggles = views(root(diy), DiyToggleButton.class);
        // Toggling the second row turns the sign of distribution, so 15 is sent as -15 while the
        // screen still shows 15.
        toggles.get(1).performClick();
        settle();
        waitUntil("the count", () -> sent("api_diy_count").get("distribution").getAsInt() < 0);
        assertFactors(sent("api_diy_count"), STOCK, 5, -15, 25, 35, 45, 55, 95);
        assertTrue(texts(root(diy)).contains("成長\n5\n配息\n15\n技術\n25\n"));

        click(diy, "ETF");
        waitUntil("the ETF count", () -> sent("api_etf_count") != null);
        // In ETF mode the rows get new labels but keep their values.
        assertTrue(texts(root(diy)).contains("多空\n5\n力道\n15\n"));
        assertFactors(sent("api_etf_count"), ETF, 5, -15, 25, 35, 45, 55, 95);
        click(diy, "完成");
        ActivityDiyList list = next(ActivityDiyList.class);
        assertFactors(sent("api_diy_etf"), ETF, 5, -15, 25, 35, 45, 55, 95);
        assertTrue(texts(root(list)).startsWith("篩選結果\n依您的條件共篩選出："));

        click(diy, "一般模式");
        // Returning to general mode sends a count with the same values and shows the radar's 連點
        // hint.
        waitUntil("the radar's count", () -> sent("api_etf_count").get("marketValue").getAsInt() == 95 && texts(root(diy)).contains("連點"));
    }

    @Test
    public void aTrialMemberMayScreenThreeTimesADayNotCountingScreensOpenedFromAi() {
        ActivityHome home = trialHome();
        ActivityDiy diy = openDiy(home);
        begin(diy);
        // Two screenings from home and one from AI leave room for a third from home; only the
        // fourth home open is refused.
        for (int i = 0; i < 2; i++) {
            click(diy, "完成");
            nextIntent(ActivityDiyList.class);
        }

        ActivityAI ai = openAi(home);
        tapTab(views(root(ai), com.solrator.mazustock.object.ai.AiView.class).get(0), 5);
        tapItem(root(ai), "成長動能");
        ActivityDiy fromAi = next(ActivityDiy.class);
        waitUntil("the match count", () -> texts(root(fromAi)).contains("符合條件："));
        click(fromAi, "完成");
        nextIntent(ActivityDiyList.class);

        ActivityDiy third = openDiy(home);
        assertNull(shown("上限"));
        begin(third);
        click(third, "完成");
        nextIntent(ActivityDiyList.class);

        ActivityDiy refused = openDiy(home);
        // The fourth open from home shows the daily-limit alert and closes after OK.
        answer("今日使用次數已達上限", "確定");
        assertTrue(refused.isFinishing());

        tapItem(root(ai), "公司體質");
        ActivityDiy stillFromAi = next(ActivityDiy.class);
        waitUntil("the match count", () -> texts(root(stillFromAi)).contains("符合條件："));
        // After the limit is reached, a screen from AI still opens without the limit alert.
        assertNull(shown("上限"));
    }

    private static void assertFactors(JsonObject sent, String[] keys, int... values) {
        // Values are compared as strings, so the JSON type of a sent number does not matter.
        for (int i = 0; i < keys.length; i++) assertEquals(keys[i], String.valueOf(values[i]), sent.get(keys[i]).getAsString());
    }

    /** A frame of the view, as the screen draws it (the radar keeps its values in what it draws). */
    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Drags a radar axis out from the centre to the middle of the band that reads value. */
    private static void drag(RenderView radar, int axis, int value) {
        float cx = (float) field(radar, "centerX"), cy = (float) field(radar, "centerY");
        // levelBaseX is one level's width and the outer ring is ten of them, so value 30 gives r =
        // outer*35/100, the middle of the 30–40 band.
        float outer = (float) field(radar, "levelBaseX") * 10, r = outer * (value + 5) / 100;
        // The integer 360/7 gives 51 degrees per axis; subtracting 90 puts axis 0 straight up,
        // since screen y grows downward.
        double angle = Math.toRadians((360 / 7) * axis - 90);
        float x = cx + (float) (r * Math.cos(angle)), y = cy + (float) (r * Math.sin(angle));
        // Down, move and up all land on one point, so the radar takes the value at that position.
        touch(radar, MotionEvent.ACTION_DOWN, x, y);
        touch(radar, MotionEvent.ACTION_MOVE, x, y);
        touch(radar, MotionEvent.ACTION_UP, x, y);
    }

    /** Slides a spinner's arrow to value. */
    private static void slide(SpinnerView spinner, int value) {
        RectF arrow = (RectF) field(spinner, "dstRectForRender");
        float left = (float) field(spinner, "spinnerLeft"), unit = (float) field(spinner, "baseLevelWidth");
        // Pressing on the arrow's centre grabs it; moving to left + value * unit then sets value,
        // for example 5 units right of spinnerLeft for 5.
        touch(spinner, MotionEvent.ACTION_DOWN, arrow.centerX(), arrow.centerY());
        touch(spinner, MotionEvent.ACTION_MOVE, left + value * unit, arrow.centerY());
        touch(spinner, MotionEvent.ACTION_UP, left + value * unit, arrow.centerY());
        // Settling lets the change take effect before the next spinner is slid.
        settle();
    }
}
