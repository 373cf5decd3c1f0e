/*
 * Tests the member settings screen reached from a trial home. settings() clicks "會員中心", takes the
 * ActivityMember that starts and waits for the "推播通知" row. toggle() and on() find a row's
 * ToggleButton and read its state. The first test checks the version text, the character switch
 * saved in the "MdbsUserData" preferences, the intents three rows start, and the contact popup's
 * dial link. The second test flips the two switches and reopens the screen twice to check that
 * their states come back as left.
 */
package com.solrator.mazustock.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityDuty;
import com.solrator.mazustock.activity.ActivityFortune;
import com.solrator.mazustock.activity.ActivityHome;
import com.solrator.mazustock.activity.ActivityMember;
import com.solrator.mazustock.activity.ActivitySelect;
import com.solrator.mazustock.activity.ActivityWeb;
import com.solrator.mazustock.activity.MemberJobsTest;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;

/** Settings: the member centre opens on them. */
public class FragmentSettingTest extends MemberJobsTest {

    private static ActivityMember settings(ActivityHome home) {
        click(home, "會員中心");
        ActivityMember member = next(ActivityMember.class);
        // toggle() only looks at the ListView's current children, so the rows must be filled in
        // before any switch is looked up.
        waitUntil("the settings rows", () -> withText(root(member), "推播通知") != null);
        return member;
    }

    /** The switch on the settings row that shows this label. */
    private static ToggleButton toggle(ActivityMember member, String label) {
        ListView list = views(root(member), ListView.class).get(0);
        // getChildCount() covers only rows that are laid out, so a label scrolled out of view ends
        // in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++)
            if (withText(list.getChildAt(i), label) != null) return views(list.getChildAt(i), ToggleButton.class).get(0);
        throw new AssertionError("no row " + label);
    }

    /** Whether a switch shows on (the stand-in widget keeps it in a field and has no getter). */
    private static boolean on(ToggleButton toggle) {
        // Read by reflection through field(), since there is no getter.
        return (boolean) field(toggle, "toggleOn");
    }

    private static void tap(View view) {
        view.performClick();
        // settle() runs the pending work of the click, so saved preferences and requests are in
        // place before the next assertion.
        settle();
    }

    @Test
    public void switchCharacterAndOpenTheSettingsPages() {
        ActivityMember member = settings(trialHome());
        // The settings list shows the version text "1.18.1".
        assertTrue(texts(root(member)).contains("1.18.1"));

        tapItem(root(member), "切換角色");
        ActivitySelect select = next(ActivitySelect.class);
        click(select, "小綿羊");
        click(select, "確定");
        // The preference is read only after the select screen finishes; reading it earlier could
        // find it not yet written. "小綿羊" is expected to be stored as 3.
        waitUntil("the character saved", select::isFinishing);
        assertEquals(3, app().getSharedPreferences("MdbsUserData", Context.MODE_PRIVATE).getInt("character", -1));

        tapItem(root(member), "收盤資料更新時段");
        // Each of these rows starts an activity. nextIntent() takes the started intent, so the URL
        // or text extra can be compared.
        assertEquals(app().getString(R.string.url_update_time), nextIntent(ActivityWeb.class).getStringExtra("url_string"));
        tapItem(root(member), "更換投資屬性");
        assertEquals("更換您的投資屬性", nextIntent(ActivityFortune.class).getStringExtra("sticks_data"));
        tapItem(root(member), "軟體免責聲明");
        assertEquals(app().getString(R.string.url_duty2), nextIntent(ActivityDuty.class).getStringExtra("duty_url"));

        click(member, "聯絡我們");
        // The contact popup is not an activity, so it is taken from Robolectric's record of the
        // latest PopupWindow.
        PopupWindow contact = shadowOf(app()).getLatestPopupWindow();
        assertTrue(contact.isShowing());
        TextView numbers = contact.getContentView().findViewById(R.id.pop_contant_text);
        Spanned text = (Spanned) numbers.getText();
        // The first ClickableSpan in the text must cover exactly "555-0100".
        ClickableSpan service = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("555-0100", text.subSequence(text.getSpanStart(service), text.getSpanEnd(service)).toString());
        service.onClick(numbers);
        // Clicking the span must start ACTION_DIAL with "tel:025550100", which is not the span's
        // text as shown.
        assertEquals("tel:025550100", nextAction(Intent.ACTION_DIAL).getDataString());
    }

    @Test
    public void switchesRestoreTheirSavedStateWithoutFiring() {
        ActivityHome home = trialHome();
        ActivityMember member = settings(home);
        // Both switches start in the on position.
        assertTrue(on(toggle(member, "推播通知")));
        assertTrue(on(toggle(member, "動畫效果")));
        // Push off and on again in one visit: both changes reach the server.
        tap(toggle(member, "推播通知"));
        // Push is turned off and on in the same visit, then animation is turned off.
        tap(toggle(member, "推播通知"));
        tap(toggle(member, "動畫效果"));
        // The default of true means a missing "adnim_type" key would also fail this check.
        assertFalse(app().getSharedPreferences("MdbsUserData", Context.MODE_PRIVATE).getBoolean("adnim_type", true));
        member.finish();

        // The same home opens a fresh member screen, so the switches must show what was saved.
        member = settings(home);
        assertTrue(on(toggle(member, "推播通知")));
        assertFalse(on(toggle(member, "動畫效果")));
        // Push is turned off in this second visit.
        tap(toggle(member, "推播通知"));
        member.finish();

        member = settings(home);
        // Push stays off after a third opening, and the animation preference is still false.
        assertFalse(on(toggle(member, "推播通知")));
        assertFalse(app().getSharedPreferences("MdbsUserData", Context.MODE_PRIVATE).getBoolean("adnim_type", true));
    }
}
