/*
 * Exercises the login screen against the server the tests talk to: the launcher, the version check
 * and feature switches, account and trial logins, remembered credentials, the first-login terms
 * and character, a forced password change, deep links, a login callback and the screen's outward
 * links. Each test starts with launch() or logIn() and follows the screens that open with next()
 * and nextIntent(). It asserts on the preferences the login writes, such as member_type,
 * login_type, the token and the stored account and password, and on AppApplication's static
 * fields. Those preferences carry over between launches within one test, so several tests check
 * what a later launch restores or clears.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.object.login_new.LoginView;

import org.junit.Test;

import java.util.List;

public class ActivityNewLoginTest extends AccountTest {
    @Test
    public void launcherOpensTheLoginScreenWithTheAppsOwnResources() {
        // launch() returns the activity that the launcher's start produced, so the assertion
        // checks which screen the launcher reaches.
        Activity login = launch();
        assertScreen(ActivityNewLogin.class, login);
        assertTrue(login.findViewById(R.id.login_view) instanceof LoginView);
        // The api_login resource resolves to its own key name here, which is how the test tells
        // that the app's resource set is the one loaded.
        assertEquals(login.getString(R.string.api_login), "api_login");
        assertNotNull(withText(root(login), "客戶登入"));
    }

    /** The version check passes, the feature switches arrive, the login notice shows. */
    @Test
    public void startLoadsTheFeatureSwitchesAndShowsTheLoginNotice() {
        launch();
        // The notice is a dialog, so its text is read from the dialog window's decor view rather
        // than the activity's root.
        String notice = texts(dialogWith("系統公告").getWindow().getDecorView());
        assertTrue(notice, notice.contains("歡迎使用財神股市"));
        // Keys "1" and "12" come from the switch request, so their presence shows that the request
        // ran after the version check passed.
        assertTrue(AppApplication.functionSwitch.containsKey("1"));
        assertTrue(AppApplication.functionSwitch.containsKey("12"));
    }

    /** A version the server no longer serves must update: the store opens, the app stops. */
    @Test
    public void anOutdatedVersionIsSentToTheStore() {
        // Lowers the installed versionName in the shadow package manager before launch, so the
        // version check sees an old build.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.17.9";
        Activity login = launch();
        answer("發現新版本", "立即更新");
        Intent store = nextAction(Intent.ACTION_VIEW);
        assertEquals("market://details?id=com.solrator.mazustock", store.getDataString());
        assertTrue(login.isFinishing());
        // The switch map is still empty, so an outdated version stops the start before the
        // switches are requested.
        assertTrue("no switches load before the update", AppApplication.functionSwitch.isEmpty());
    }

    @Test
    public void accountLoginAgainstTheBackendOpensHome() {
        // The login done by home() records login_type "S"; the "一般會員登入" button in the next test
        // records "F".
        assertScreen(ActivityHome.class, home());
        assertEquals("account", prefs().getString("member_type", ""));
        assertEquals("S", prefs().getString("login_type", ""));
        assertTrue(prefs().getBoolean("is_member_login", false));
    }

    /** With the second button and "remember": stored encrypted, restored on the next start. */
    @Test
    public void rememberedAccountAndPasswordComeBackOnTheNextStart() {
        Activity login = launch();
        typeIn(login, ACCOUNT, PASSWORD);
        click(login, "記住密碼");
        click(login, "一般會員登入");
        next(ActivityHome.class);
        assertEquals("F", prefs().getString("login_type", ""));
        // A non-empty value that differs from the typed password, and an account that differs from
        // the typed one, show that both are stored transformed rather than as typed.
        String stored = prefs().getString("member_password", "");
        assertFalse(stored.isEmpty());
        assertNotEquals(PASSWORD, stored);
        assertNotEquals(ACCOUNT, prefs().getString("member_account", ""));

        // The second launch must refill the form. The fields fill asynchronously, hence the wait
        // on the account field before the values are compared.
        Activity again = launch();
        List<EditText> fields = views(root(again), EditText.class);
        waitUntil("the remembered account", () -> fields.get(0).length() > 0);
        assertEquals(ACCOUNT, fields.get(0).getText().toString());
        assertEquals(PASSWORD, fields.get(1).getText().toString());
        // Every checkbox on the form, both remember boxes, must come back ticked.
        for (CheckBox box : views(root(again), CheckBox.class)) assertTrue(box.getText() + "", box.isChecked());

        // The password unticked alone, the account is still remembered.
        click(again, "記住密碼");
        click(again, "客戶登入");
        next(ActivityHome.class);
        Activity third = launch();
        List<EditText> kept = views(root(third), EditText.class);
        waitUntil("the remembered account", () -> kept.get(0).length() > 0);
        assertEquals(ACCOUNT, kept.get(0).getText().toString());
        // The account came back, but the password field stays empty.
        assertEquals("", kept.get(1).getText().toString());

        // Unticked, the next login forgets both.
        typeIn(third, ACCOUNT, PASSWORD);
        // The password box is already unticked from the previous login, so this click leaves both
        // boxes unticked.
        click(third, "記住帳號");
        click(third, "客戶登入");
        next(ActivityHome.class);
        List<EditText> cleared = views(root(launch()), EditText.class);
        // Settling first gives any asynchronous refill its chance before both fields are asserted
        // empty.
        settle();
        assertEquals("", cleared.get(0).getText().toString());
        assertEquals("", cleared.get(1).getText().toString());
    }

    /** A first login reads and accepts the terms, chooses a character, then goes home. */
    @Test
    public void firstLoginGoesThroughTheTermsAndTheCharacterToHome() {
        // This account has no character yet, so the login goes to the terms screen instead of
        // home.
        logIn(FIRST, FIRST_PWD);
        ActivityDuty duty = next(ActivityDuty.class);
        assertNotNull(withText(root(duty), "免責聲明"));
        click(duty, "我同意");
        assertTrue(duty.isFinishing());
        ActivitySelect select = next(ActivitySelect.class);
        waitUntil("the characters", () -> withText(root(select), "小綿羊") != null);
        click(select, "小綿羊");
        click(select, "確定");
        next(ActivityHome.class);
        // Choosing "小綿羊" stores character 3 locally.
        assertEquals(3, prefs().getInt("character", -1));

        // The server holds the choice: the next login goes straight home with it.
        prefs().edit().putInt("character", 0).commit();
        logIn(FIRST, FIRST_PWD);
        next(ActivityHome.class);
        assertEquals(3, prefs().getInt("character", -1));
    }

    /** A member whose password must change is sent to the change screen, the form cleared. */
    @Test
    public void aForcedPasswordChangeOpensTheChangeScreen() {
        // This account is one whose password must change; after routing to the change screen, the
        // login form's fields are emptied.
        Activity login = logIn("C123456780", "init99");
        assertScreen(ActivityChangePwd.class, next(ActivityChangePwd.class));
        for (EditText field : views(root(login), EditText.class)) assertEquals("", field.getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        logIn(ACCOUNT, "wrong-password");
        waitUntil("the error alert", () -> dialog() != null && dialogTexts().contains("密碼"));
        // The alert must hold the server's message about the password followed by a numeric code
        // in parentheses.
        assertTrue(dialogTexts(), dialogTexts().matches("(?s).*密碼.*\\(\\d+\\).*"));
    }

    @Test
    public void unknownAccountShowsTheServersMessageAndEmptyFieldsAreRefused() {
        Activity login = logIn("Z999999999", PASSWORD);
        answer("查無此帳號", "確認");
        // An empty password is refused on the device: the alert_login_empty text shows and no
        // token is saved.
        typeIn(login, ACCOUNT, "");
        click(login, "一般會員登入");
        assertTrue(dialogTexts(), dialogTexts().contains(login.getString(R.string.alert_login_empty)));
        // The token is still empty after both the failed login and the refused one.
        assertTrue(prefs().getString("member_token", "").isEmpty());
    }

    /** Try the app as a guest; the trial member has no character yet, so the terms come first. */
    @Test
    public void trialLoginWarnsOfItsLimitsThenShowsTheTerms() {
        Activity login = launch();
        // The trial path first shows the "試用身分" dialog about its limits, then the terms screen,
        // since the trial member has no character.
        click(login, "試用");
        answer("試用身分", "確定");
        assertScreen(ActivityDuty.class, next(ActivityDuty.class));
        assertEquals("device", prefs().getString("member_type", ""));
        // The default passed here is true, so reading false proves the login wrote is_member_login
        // as false.
        assertFalse(prefs().getBoolean("is_member_login", true));
        assertFalse(prefs().getString("member_token", "").isEmpty());
    }

    /** A deep link opens the feature it names; logged out, the user logs in first. */
    @Test
    public void deepLinkLandsOnTheNamedPageAfterTheLogin() {
        // The intent resolves through ActivityNewLogin's intent filter; the assertion below checks
        // that before the test starts it by class name.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("huananmazustock://%7B%22type%22%3A%229%22%7D"));
        assertEquals(ActivityNewLogin.class.getName(), app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Setting the class makes start() launch it explicitly, once the filter match has been
        // checked.
        link.setClassName(app(), ActivityNewLogin.class.getName());
        start(link);
        // Logged out, the screen first warns that the login info is no longer valid, then opens
        // the login form.
        answer("登入資訊已失效", "確定");
        Activity login = next(ActivityNewLogin.class);
        typeIn(login, ACCOUNT, PASSWORD);
        click(login, "客戶登入");
        next(ActivityHome.class);
        // After home, the page the link names opens, and AppApplication.pushType is left empty.
        nextIntent(ActivityVote.class);
        assertEquals("", AppApplication.pushType);

        // Logged in, the link goes straight through home to the page.
        Intent again = new Intent(Intent.ACTION_VIEW, Uri.parse("huananmazustock://%7B%22type%22%3A%226%22%7D"));
        // Now logged in, no login form appears: home opens, then the research page, and the link's
        // screen finishes.
        Activity through = start(again.setClassName(app(), ActivityNewLogin.class.getName()));
        next(ActivityHome.class);
        nextIntent(ActivityResearch.class);
        assertTrue(through.isFinishing());
    }

    /** The LINE login callback stores the member it names and opens the page it names. */
    @Test
    public void lineCallbackSignsInAndOpensTheNamedPage() {
        home();
        String token = prefs().getString("member_token", "");
        // Clearing all preferences means the member data read afterwards can only have come from
        // the callback's query.
        prefs().edit().clear().commit();
        // The callback carries the token saved by the earlier login, a member uuid, page 8, a name
        // and the account.
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("mazustock://line?token=" + token
                + "&uuid=M0001&page=8&name=%E7%8E%8B%E5%B0%8F%E6%98%8E&account=" + ACCOUNT));
        assertEquals(ActivityNewLogin.class.getName(), app().getPackageManager().resolveActivity(callback, 0).activityInfo.name);
        Activity login = start(callback.setClassName(app(), ActivityNewLogin.class.getName()));
        // page=8 leads to the mission page, and the login screen finishes behind it.
        nextIntent(ActivityMission.class);
        assertTrue(login.isFinishing());
        assertEquals("line", prefs().getString("member_type", ""));
        assertEquals(token, prefs().getString("member_token", ""));
        assertEquals("王小明", prefs().getString("member_name", ""));
    }

    /** Account opening in the browser; info, permission and privacy pages in ActivityWeb. */
    @Test
    public void loginScreenLinksOpenAccountOpeningAndThePages() {
        Activity login = launch();
        // Account opening asks before leaving the app, then sends an ACTION_VIEW intent with
        // online_open_url_1.
        click(login, "線上開戶");
        answer("線上開戶網頁", "前往");
        Intent browser = nextAction(Intent.ACTION_VIEW);
        assertEquals(login.getString(R.string.online_open_url_1), browser.getDataString());

        // The usage page opens at once; the permission and privacy pages each ask "前往" first.
        click(login, "使用說明");
        assertPage("使用說明", login.getString(R.string.info_url));
        click(login, "權限說明");
        answer("權限說明", "前往");
        assertPage("權限說明", login.getString(R.string.app_permission_url));
        click(login, "隱私權政策");
        answer("隱私權政策", "前往");
        assertPage("隱私權政策", login.getString(R.string.privacy_url));
    }

    /**
     * Takes the next ActivityWeb, checks it shows the title, and compares its first WebView's last
     * loaded URL with the one expected.
     */
    private static void assertPage(String title, String url) {
        ActivityWeb web = next(ActivityWeb.class);
        assertNotNull(withText(root(web), title));
        assertEquals(url, shadowOf(views(root(web), android.webkit.WebView.class).get(0)).getLastLoadedUrl());
    }
}
