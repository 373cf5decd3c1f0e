package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.solrator.mazustock.R;

import org.junit.Test;

public class ActivityForgetTest extends AccountTest {
    /**
     * The older login screen (started directly) wires "forgot password" to ActivityForget, whose
     * button opens the reset page. That screen keeps its forget/register row hidden (GONE, as written),
     * so the test presses the row's button itself.
     */
    @Test
    public void forgotPasswordOpensTheResetPage() {
        ActivityLogin login = (ActivityLogin) start(new Intent(app(), ActivityLogin.class));
        settle();
        Button forgot = button(root(login), "忘記密碼");
        assertFalse(forgot.isShown());
        forgot.performClick();
        ActivityForget forget = next(ActivityForget.class);
        click(forget, "重設密碼");
        assertTrue(forget.isFinishing());
        ActivityWeb web = next(ActivityWeb.class);
        assertNotNull(withText(root(web), "忘記密碼"));
        assertEquals(web.getString(R.string.reissue_cust_pwd), shadowOf(views(root(web), WebView.class).get(0)).getLastLoadedUrl());
    }
}
