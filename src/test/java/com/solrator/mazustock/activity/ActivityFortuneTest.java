package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.project.util.resolution.SetResolution;
import com.solrator.mazustock.AppTest;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.utils.CountLimitUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

/** J17: search a stock (財神診股) with the autocomplete, and the daily count gate; helpers the diagnosis tests share. */
public class ActivityFortuneTest extends AppTest {

    /** Trial login from the launcher: the trial button, the trial notice, the terms, a character, home. */
    public static ActivityHome deviceHome() {
        Activity login = launch();
        click(login, "試用");
        answer("試用", "確定");
        click(next(ActivityDuty.class), "我同意");
        click(next(ActivitySelect.class), "確定");
        return next(ActivityHome.class);
    }

    /** The showing dialog (of all the app has shown, newest first) whose texts contain text, or null. */
    public static Dialog shown(String text) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.get(i).isShowing() && texts(all.get(i).getWindow().getDecorView()).contains(text)) return all.get(i);
        return null;
    }

    public static Dialog waitForDialog(String text) {
        waitUntil("a dialog with " + text, () -> shown(text) != null);
        return shown(text);
    }

    /** Taps a button of the showing dialog that contains text. */
    public static void answer(String text, String button) {
        click(waitForDialog(text).getWindow().getDecorView(), button);
    }

    public static ActivityFortune openFortune(ActivityHome home) {
        click(home, "財神診股");
        return next(ActivityFortune.class);
    }

    /** Types into the search field and taps the magnifier. */
    public static void search(ActivityFortune fortune, String text) {
        EditText field = views(root(fortune), EditText.class).get(0);
        field.requestFocus();
        field.setText(text);
        settle();
        views(root(fortune), ImageButton.class).get(0).performClick();
        settle();
    }

    /** Waits until the app starts an activity of this type, without showing it. */
    public static Intent started(Class<? extends Activity> type) {
        return started(intent -> intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName()));
    }

    /** Waits until the app starts an intent that matches, and returns the last such one. */
    public static Intent started(Predicate<Intent> which) {
        final Intent[] found = {null};
        waitUntil("an intent to start", () -> {
            Intent intent;
            while ((intent = shadowOf(app()).getNextStartedActivity()) != null) if (which.test(intent)) found[0] = intent;
            return found[0] != null;
        });
        return found[0];
    }

    public static ActivityOutpatient diagnose(ActivityFortune fortune, String text) {
        search(fortune, text);
        return next(ActivityOutpatient.class);
    }

    /** Taps the row of a list that shows text, as a user taps a list item. */
    public static void tapRow(ListView list, String text) {
        View row = withText(list, text);
        assertNotNull("no row shows " + text, row);
        while (row.getParent() != list) row = (View) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Taps a stick row (its text lies under a transparent button). */
    public static void pickStick(Activity activity, String name) {
        ((ViewGroup) withText(root(activity), name).getParent()).getChildAt(1).performClick();
    }

    /** The app's own preferences, as the login screens leave them. */
    public static SharedPreferences prefs() {
        return app().getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
    }

    @Test
    public void searchByNameWithTheAutocompleteListOpensTheDiagnosis() {
        ActivityFortune fortune = openFortune(home());
        EditText field = views(root(fortune), EditText.class).get(0);
        field.requestFocus();
        field.setText("聯");
        settle();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = views(pop.getContentView(), ListView.class).get(0);
        String rows = texts(list);
        assertTrue(rows, rows.contains("2454 聯發科") && rows.contains("2303 聯電") && rows.contains("3034 聯詠"));
        tapRow(list, "2454 聯發科");
        assertFalse(pop.isShowing());
        assertEquals("2454 聯發科", field.getText().toString());

        views(root(fortune), ImageButton.class).get(0).performClick();
        ActivityOutpatient diagnosis = next(ActivityOutpatient.class);
        String shown = texts(root(diagnosis));
        assertTrue(shown, shown.contains("聯發科") && shown.contains("2454TWSE") && shown.contains("綜合診斷"));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void theFourthSearchOfTheDayClosesTheScreenForTrialFacebookAndGoogleMembers() {
        ActivityHome home = deviceHome();
        ActivityFortune fortune = openFortune(home);
        // A number the stock list does not hold gets the server's answer and is not counted.
        search(fortune, "9999");
        answer("查無此股票代號：9999", "確認");
        assertEquals("", prefs().getString("count_data", ""));
        search(fortune, "");
        answer(fortune.getString(R.string.alert_stock_empty), "確定");
        for (String no : new String[]{"2330", "2317"}) {
            search(fortune, no);
            assertEquals(no, ((ItemStockData) started(ActivityOutpatient.class).getSerializableExtra("stock_data")).stockNo);
        }
        fortune.finish();
        fortune = openFortune(home);
        assertNull(shown(fortune.getString(R.string.alert_count_limit)));
        search(fortune, "2454");
        started(ActivityOutpatient.class);
        fortune.finish();
        ActivityFortune fourth = openFortune(home);
        answer(fourth.getString(R.string.alert_count_limit), "確定");
        assertTrue(fourth.isFinishing());

        // Facebook and Google members are counted by their own ids, as their logins store them.
        String[][] socials = {{"facebook", "facebook_data", "{\"fb_id\":\"fb-77\"}"}, {"google", "google_data", "{\"google_id\":\"g-77\"}"}};
        for (String[] social : socials) {
            prefs().edit().putString("member_type", social[0]).putString(social[1], social[2]).commit();
            fortune = openFortune(home);
            assertNull("the device's uses are not theirs", shown(fortune.getString(R.string.alert_count_limit)));
            for (int i = 0; i < 3; i++) CountLimitUtils.addCountLimit(fortune, 0);
            openFortune(home);
            answer(fortune.getString(R.string.alert_count_limit), "確定");
        }

        // Account members are not limited.
        prefs().edit().putString("member_type", "account").commit();
        for (int i = 0; i < 3; i++) CountLimitUtils.addCountLimit(home, 0);
        ActivityFortune account = openFortune(home);
        assertNull(shown(account.getString(R.string.alert_count_limit)));
        assertFalse(account.isFinishing());
    }
}
