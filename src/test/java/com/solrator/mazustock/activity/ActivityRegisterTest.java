/*
 * Starts the register screen directly with an intent and checks its "成為會員" text. Tapping "註冊會員"
 * must finish it and open a web screen with the same title text. That web screen must load the URL
 * held in the rvopen string resource.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.solrator.mazustock.R;

import org.junit.Test;

public class ActivityRegisterTest extends AccountTest {
    /** The register screen, started as the coins tab starts it for non-account members, opens the web form. */
    @Test
    public void registerOpensTheMembershipForm() {
        ActivityRegister register = (ActivityRegister) start(new Intent(app(), ActivityRegister.class));
        assertNotNull(withText(root(register), "成為會員"));
        button(root(register), "註冊會員").performClick();
        assertTrue(register.isFinishing());
        ActivityWeb web = next(ActivityWeb.class);
        assertNotNull(withText(root(web), "註冊會員"));
        assertEquals(web.getString(R.string.rvopen), shadowOf(views(root(web), WebView.class).get(0)).getLastLoadedUrl());
    }
}
