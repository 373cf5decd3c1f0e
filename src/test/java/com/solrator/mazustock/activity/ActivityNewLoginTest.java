package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solrator.mazustock.AppTest;
import com.solrator.mazustock.R;
import com.solrator.mazustock.object.login_new.LoginView;

import org.junit.Test;

public class ActivityNewLoginTest extends AppTest {
    @Test
    public void launcherOpensTheLoginScreenWithTheAppsOwnResources() {
        Activity login = launch();
        assertScreen(ActivityNewLogin.class, login);
        assertTrue(login.findViewById(R.id.login_view) instanceof LoginView);
        assertEquals(login.getString(R.string.api_login), "api_login");
        assertNotNull(withText(root(login), "客戶登入"));
    }

    @Test
    public void accountLoginAgainstTheBackendOpensHome() {
        assertScreen(ActivityHome.class, home());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        logIn(ACCOUNT, "wrong-password");
        waitUntil("the error alert", () -> dialog() != null && dialogTexts().contains("密碼"));
        assertTrue(dialogTexts(), dialogTexts().matches("(?s).*密碼.*\\(\\d+\\).*"));
    }
}
