/*
 * Covers the investment preference chosen by sticks, in two modes. The first opening shows the
 * single-choice title and the "短線型：當沖短打" option. Saving with no pick raises alert_sticks_empty,
 * and saving a pick leads to the AI list. Reached again through the member centre, the screen
 * shows "更換您的投資屬性" with no single-choice title and no EditText. Saving there raises
 * alert_sticks_finish and closes the screen. Reopening the fortune screen then lists stocks for
 * the new preference.
 */
package com.solrator.mazustock.object.fortune_new.sticks;

import static com.solrator.mazustock.activity.ActivityFortuneTest.openFortune;
import static com.solrator.mazustock.activity.ActivityFortuneTest.pickStick;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrator.mazustock.AppTest;
import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityFortune;
import com.solrator.mazustock.activity.ActivityHome;
import com.solrator.mazustock.activity.ActivityMember;

import org.junit.Test;

/** The investment preference drawn by sticks, the first time and again from the settings. */
public class FortuneSticksViewTest extends AppTest {
    @Test
    public void preferenceSticksFirstTimeAndAgainFromTheSettings() {
        ActivityHome home = trialHome();
        ActivityFortune fortune = openFortune(home);
        String shown = texts(root(fortune));
        assertTrue(shown, shown.contains(fortune.getString(R.string.fortune_sticks_title_single_choice)) && shown.contains("短線型：當沖短打"));
        click(fortune, "儲存");
        // Saving with nothing picked only raises this alert.
        answer(fortune.getString(R.string.alert_sticks_empty), "確定");
        pickStick(fortune, "積極型：波段操作");
        click(fortune, "儲存");
        waitUntil("the AI fortune list", () -> withText(root(fortune), "趨勢順勢型財神") != null);

        // The first SimpleDraweeView on home opens the member screen.
        views(root(home), SimpleDraweeView.class).get(0).performClick();
        ActivityMember member = next(ActivityMember.class);
        // The label's TextView sits in a row layout, so its grandparent is the settings ListView.
        ListView rows = (ListView) withText(root(member), "切換角色").getParent().getParent();
        // Scrolls toward the lower rows and lets layout run before the "更換投資屬性" row is looked for.
        rows.setSelection(5);
        settle();
        tapRow(rows, "更換投資屬性");
        ActivityFortune again = next(ActivityFortune.class);
        String shown2 = texts(root(again));
        assertTrue(shown2, shown2.contains("更換您的投資屬性") && shown2.contains("保守型：穩健收息"));
        assertFalse(shown2.contains(again.getString(R.string.fortune_sticks_title_single_choice)));
        assertTrue(views(root(again), EditText.class).isEmpty());
        pickStick(again, "保守型：穩健收息");
        click(again, "儲存");
        answer(again.getString(R.string.alert_sticks_finish), "確定");
        // Confirming the finish alert closes the preference screen.
        assertTrue(again.isFinishing());

        // The first fortune screen is closed, so the reopened one shows the list for the newly
        // saved preference.
        fortune.finish();
        ActivityFortune reopened = openFortune(home);
        waitUntil("the new preference's list", () -> withText(root(reopened), "穩健收息型財神") != null);
    }
}
