package com.solrator.mazustock.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The daily check-in missions: today's coins, claimed once a day. */
public class ActivityMissionTest extends MemberJobsTest {

    /** The page's texts, with the no-break spaces of its HTML as spaces. */
    private static String onScreen(ActivityMission page) {
        return texts(root(page)).replace('\u00a0', ' ');
    }

    @Test
    public void claimTodaysCoinsOnceADay() {
        trialHome();
        ActivityMission page = openLink(MISSION, ActivityMission.class);
        waitUntil("the balance", () -> onScreen(page).contains("x 1,000 枚"));
        assertTrue(texts(root(page)).contains("今日獲得 10 枚"));

        click(page, "簽到");
        assertTrue(alert(), alert().contains("領取成功！獲得 10 枚金幣"));
        press("確定");
        waitUntil("the new balance", () -> onScreen(page).contains("x 1,010 枚"));

        click(page, "簽到");
        assertTrue(alert(), alert().contains("今天已經領取過了，明天再來！(402)"));
        press("確認");
        settle();
        assertTrue(onScreen(page).contains("x 1,010 枚"));
    }
}
