/*
 * Logs in an account that can switch character, checks that the stored character starts at 0,
 * picks "機器人" on the select screen and waits for it to close with 2 stored. Resetting the
 * preference to 0 and logging in again brings back 2, so the value is restored at login and not
 * kept only on the device.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ActivitySelectTest extends AccountTest {
    /** Switching the character from the settings; the server keeps it for the next login. */
    @Test
    public void settingsSwitchTheCharacterForThisAndLaterLogins() {
        ActivityMember member = memberCentre(SWITCH, SWITCH_PWD);
        assertEquals(0, prefs().getInt("character", -1));
        tapItem(root(member), "切換角色");
        ActivitySelect select = next(ActivitySelect.class);
        waitUntil("the characters", () -> withText(root(select), "機器人") != null);
        click(select, "機器人");
        click(select, "確定");
        waitUntil("the choice saved", select::isFinishing);
        assertEquals(2, prefs().getInt("character", -1));

        prefs().edit().putInt("character", 0).commit();
        logIn(SWITCH, SWITCH_PWD);
        next(ActivityHome.class);
        assertEquals(2, prefs().getInt("character", -1));
    }
}
