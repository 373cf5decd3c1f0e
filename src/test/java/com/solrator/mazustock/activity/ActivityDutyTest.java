/*
 * Opens the disclaimer from the member centre's settings and checks that it shows its title, asks
 * for no agreement and closes on 確定.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ActivityDutyTest extends AccountTest {
    /** The disclaimer, read from the member centre's settings (the terms: ActivityNewLoginTest). */
    @Test
    public void settingsShowTheDisclaimerWhichClosesWithOk() {
        ActivityMember member = memberCentre(ACCOUNT, PASSWORD);
        tapItem(root(member), "軟體免責聲明");
        ActivityDuty duty = next(ActivityDuty.class);
        assertNotNull(withText(root(duty), "軟體免責聲明"));
        assertNull("no agreement is asked here", withText(root(duty), "我同意"));
        // Finishing the screen is the only effect of 確定 that is checked here.
        click(duty, "確定");
        assertTrue(duty.isFinishing());
    }
}
