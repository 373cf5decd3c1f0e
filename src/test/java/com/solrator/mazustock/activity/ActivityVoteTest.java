/*
 * Opens the vote list from the trial home and opens the same topic twice, so two content pages
 * exist before any vote. content() waits for each page's five options, and choose() taps a check
 * box by index. Voting without a choice alerts, a valid vote succeeds and shows the results
 * button, and a vote from the second page then gets the already-voted error 402.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solrator.mazustock.utils.CircleCheckBox;

import org.junit.Test;

/** Vote on a topic and see the results. */
public class ActivityVoteTest extends MemberJobsTest {

    private static ActivityVoteContent content() {
        ActivityVoteContent page = next(ActivityVoteContent.class);
        // Waiting on the option count text ensures the options are loaded before any box is
        // tapped.
        waitUntil("the options", () -> withText(root(page), "共5個選項") != null);
        return page;
    }

    /** Taps an option; its label is drawn by the check box itself. */
    private static void choose(ActivityVoteContent page, int option) {
        View box = views(root(page), CircleCheckBox.class).get(option);
        box.performClick();
        settle();
    }

    @Test
    public void voteOnceThenSeeTheResults() {
        trialHome();
        ActivityVote list = openLink(VOTE, ActivityVote.class);
        waitUntil("the votes", () -> withText(root(list), "【進行中】下半年最看好的產業") != null);
        // The topic opened twice: the second page stays as it was before the vote.
        tapItem(root(list), "【進行中】下半年最看好的產業");
        tapItem(root(list), "【進行中】下半年最看好的產業");
        ActivityVoteContent page = content();
        ActivityVoteContent stale = content();

        click(page, "投票");
        assertTrue(alert(), alert().contains("請選擇一個選項"));
        press("確定");
        choose(page, 0);
        click(page, "投票");
        assertTrue(alert(), alert().contains("投票完成"));
        press("確定");
        waitUntil("the results button", () -> withText(root(page), "查看結果") != null);
        click(page, "查看結果");
        ActivityVoteResult result = next(ActivityVoteResult.class);
        assertTrue(texts(root(result)), texts(root(result)).contains("半導體"));

        // The stale page still offers the vote button, so this vote reaches the server, which
        // refuses it.
        choose(stale, 1);
        click(stale, "投票");
        assertTrue(alert(), alert().contains("您已經投過票了(402)"));
        press("確認");
    }
}
