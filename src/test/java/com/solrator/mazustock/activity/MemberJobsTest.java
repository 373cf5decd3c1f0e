package com.solrator.mazustock.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import com.solrator.mazustock.AppTest;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Helpers of the member-centre and coin jobs. The coin pages are reached as the app
 * reaches them in this build: a link huananmazustock://{"type":"N"} (a shared link or a tapped
 * push) opens the app, which after login opens page N from home (AppUtil.gotoPage).
 */
public abstract class MemberJobsTest extends AppTest {
    protected static final String PREDICTION = "8", VOTE = "9", MISSION = "10", LOTTERY = "11";

    /** The app opened from a link to page type by a logged-in member: home, then the page. */
    protected static <T extends Activity> T openLink(String type, Class<T> page) {
        deepLink(type);
        next(ActivityHome.class);
        return next(page);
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

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(TextView view) {
        return view.getText().toString();
    }
}
