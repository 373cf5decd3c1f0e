package com.solrator.mazustock.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrator.mazustock.AppTest;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Helpers of the member-centre and coin jobs (J63–J74). The coin pages are reached as the app
 * reaches them in this build: a link huananmazustock://{"type":"N"} (a shared link or a tapped
 * push) opens the app, which after login opens page N from home (AppUtil.gotoPage).
 */
public abstract class MemberJobsTest extends AppTest {
    protected static final String PREDICTION = "8", VOTE = "9", MISSION = "10", LOTTERY = "11";

    /** The app opened from a link to page type by a logged-in member: home, then the page. */
    protected static <T extends Activity> T openLink(String type, Class<T> page) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("huananmazustock://{\"type\":\"" + type + "\"}"));
        link.setComponent(link.resolveActivity(app().getPackageManager()));
        start(link);
        next(ActivityHome.class);
        return next(page);
    }

    /** Logs in with the trial button (a fresh trial member per test): the notice, the disclaimer, a character, home. */
    protected static ActivityHome trialHome() {
        click(launch(), "試用");
        waitUntil("the trial notice", () -> dialog() != null && dialogTexts().contains("試用身分"));
        click(dialog().getWindow().getDecorView(), "確定");
        Activity duty = next(ActivityDuty.class);
        click(duty, "我同意");
        ActivitySelect select = next(ActivitySelect.class);
        click(select, "確定");
        return next(ActivityHome.class);
    }

    /** Logs in an account member that has a character. */
    protected static ActivityHome homeOf(String account, String password) {
        logIn(account, password);
        return next(ActivityHome.class);
    }

    /** Taps the row of a list that shows text, as a user taps it. */
    protected static void tapRow(View root, String text) {
        for (ListView list : views(root, ListView.class))
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (withText(row, text) != null) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    settle();
                    return;
                }
            }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    /**
     * The last shown dialog still on screen, leaving out the login screen's notice that the test
     * left behind. (The latest dialog may be a progress dialog of a later request, already gone,
     * above an alert that still shows.)
     */
    protected static Dialog shown() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing() && !(owner(dialogs.get(i)) instanceof ActivityNewLogin)) return dialogs.get(i);
        return null;
    }

    private static Context owner(Dialog dialog) {
        Context c = dialog.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }

    /** Waits for the app's alert and returns its texts. */
    protected static String alert() {
        waitUntil("an alert", () -> shown() != null);
        return texts(shown().getWindow().getDecorView());
    }

    /** Presses a button of the alert on top. */
    protected static void press(String button) {
        View alert = shown().getWindow().getDecorView();
        assertNotNull(button + " in " + texts(alert), withText(alert, button));
        click(alert, button);
    }

    /** Waits for the app to start an activity for this intent action (a browser, the dialer) and returns its intent. */
    protected static Intent nextAction(String action) {
        final Intent[] found = {null};
        waitUntil(action, () -> {
            Intent i;
            while ((i = shadowOf(app()).getNextStartedActivity()) != null)
                if (action.equals(i.getAction())) {
                    found[0] = i;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    /** Waits for the app to start an activity of the given class and returns its intent without showing it. */
    protected static Intent nextIntent(Class<? extends Activity> type) {
        final Intent[] found = {null};
        waitUntil(type.getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(app()).getNextStartedActivity()) != null)
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(TextView view) {
        return view.getText().toString();
    }
}
