package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrator.mazustock.R;

import org.junit.Test;

public class ActivityHomeLogoutTest extends AccountTest {
    /** The home logout button ends the session at the server and returns to the login screen. */
    @Test
    public void logoutButtonEndsTheSession() {
        ActivityHome home = home();
        String token = prefs().getString("member_token", "");
        withBackground(root(home), R.mipmap.icon_logout).performClick();
        next(ActivityNewLogin.class);
        assertFalse(prefs().contains("member_token"));
        assertFalse(prefs().contains("member_type"));
        assertFalse(prefs().contains("is_member_login"));

        // The server no longer knows the token.
        prefs().edit().putString("member_token", token).commit();
        start(new android.content.Intent(app(), ActivitySelect.class));
        assertTrue(texts(dialogWith("(201)").getWindow().getDecorView()).contains("登入資訊已失效"));
    }

    /** A screen that finds no stored token says so, and the OK logs out to the login screen. */
    @Test
    public void anEmptyTokenLeadsToLogout() {
        ActivityHome home = home();
        prefs().edit().remove("member_token").commit();
        click(home, "我的股票池");
        answer("登入資訊已失效", "確定");
        next(ActivityNewLogin.class);
        assertFalse(prefs().contains("member_type"));
        assertEquals("", prefs().getString("member_name", ""));
    }
}
