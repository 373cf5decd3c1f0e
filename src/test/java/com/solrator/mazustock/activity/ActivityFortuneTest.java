/*
 * Exercises the stock search screen reached from the home grid. The helpers open it, type into its
 * first EditText and tap its first ImageButton, calling settle() after each step so posted work
 * runs before the next check. The first test covers the autocomplete pop-up and the diagnosis
 * screen that a search opens. The second test covers the daily gate: only searches that open a
 * diagnosis are counted, and the opening after three of them shows the limit alert and finishes
 * the screen. Facebook and Google members get their own count, and account members get none.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solrator.mazustock.AppTest;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.utils.CountLimitUtils;

import org.junit.Test;

/** Search a stock (財神診股) with the autocomplete, and the daily count gate; helpers the diagnosis tests share. */
public class ActivityFortuneTest extends AppTest {

    /**
     * Taps the home tile and returns the search screen that the tap started, which later helpers
     * then drive.
     */
    public static ActivityFortune openFortune(ActivityHome home) {
        click(home, "財神診股");
        return next(ActivityFortune.class);
    }

    /** Types into the search field and taps the magnifier. */
    public static void search(ActivityFortune fortune, String text) {
        // The first EditText in the tree is taken as the search field, and the first ImageButton
        // as the magnifier; the autocomplete test below relies on the same order.
        EditText field = views(root(fortune), EditText.class).get(0);
        field.requestFocus();
        field.setText(text);
        // The text is left to settle before the tap, so the search reads the updated field.
        settle();
        views(root(fortune), ImageButton.class).get(0).performClick();
        settle();
    }

    /**
     * Leaves the search screen open and returns the started diagnosis, for tests that go on from
     * there.
     */
    public static ActivityOutpatient diagnose(ActivityFortune fortune, String text) {
        search(fortune, text);
        return next(ActivityOutpatient.class);
    }

    /** Taps a stick row (its text lies under a transparent button). */
    public static void pickStick(Activity activity, String name) {
        ((ViewGroup) withText(root(activity), name).getParent()).getChildAt(1).performClick();
    }

    @Test
    public void searchByNameWithTheAutocompleteListOpensTheDiagnosis() {
        ActivityFortune fortune = openFortune(home());
        EditText field = views(root(fortune), EditText.class).get(0);
        field.requestFocus();
        field.setText("聯");
        settle();
        // The suggestions appear in a PopupWindow tracked by the application shadow, not inside
        // the activity's own view tree.
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView list = views(pop.getContentView(), ListView.class).get(0);
        String rows = texts(list);
        // Typing the one character "聯" must already list three stocks, each as "code name".
        assertTrue(rows, rows.contains("2454 聯發科") && rows.contains("2303 聯電") && rows.contains("3034 聯詠"));
        tapRow(list, "2454 聯發科");
        // Choosing a row closes the pop-up and puts the row text, code and name, into the field.
        assertFalse(pop.isShowing());
        assertEquals("2454 聯發科", field.getText().toString());

        views(root(fortune), ImageButton.class).get(0).performClick();
        ActivityOutpatient diagnosis = next(ActivityOutpatient.class);
        String shown = texts(root(diagnosis));
        assertTrue(shown, shown.contains("聯發科") && shown.contains("2454TWSE") && shown.contains("綜合診斷"));
        // After the search hands off to the diagnosis, the field is emptied for the next search.
        assertEquals("", field.getText().toString());
    }

    @Test
    public void theFourthSearchOfTheDayClosesTheScreenForTrialFacebookAndGoogleMembers() {
        ActivityHome home = trialHome();
        ActivityFortune fortune = openFortune(home);
        // A number the stock list does not hold gets the server's answer and is not counted.
        search(fortune, "9999");
        answer("查無此股票代號：9999", "確認");
        // A code the server rejects leaves count_data unset, so it was not counted.
        assertEquals("", prefs().getString("count_data", ""));
        search(fortune, "");
        answer(fortune.getString(R.string.alert_stock_empty), "確定");
        // 2330 and 2317 are the first and second counted searches; the started intent carries the
        // stock as the serializable "stock_data" extra.
        for (String no : new String[]{"2330", "2317"}) {
            search(fortune, no);
            assertEquals(no, ((ItemStockData) nextIntent(ActivityOutpatient.class).getSerializableExtra("stock_data")).stockNo);
        }
        fortune.finish();
        fortune = openFortune(home);
        // Reopening after two counted searches shows no limit alert.
        assertNull(shown(fortune.getString(R.string.alert_count_limit)));
        // 2454 is the third counted search of the day.
        search(fortune, "2454");
        nextIntent(ActivityOutpatient.class);
        fortune.finish();
        // This is the fourth opening, after three counted searches: the alert appears, and
        // pressing OK finishes the screen.
        ActivityFortune fourth = openFortune(home);
        answer(fourth.getString(R.string.alert_count_limit), "確定");
        assertTrue(fourth.isFinishing());

        // Facebook and Google members are counted by their own ids, as their logins store them.
        String[][] socials = {{"facebook", "facebook_data", "{\"fb_id\":\"fb-77\"}"}, {"google", "google_data", "{\"google_id\":\"g-77\"}"}};
        for (String[] social : socials) {
            prefs().edit().putString("member_type", social[0]).putString(social[1], social[2]).commit();
            fortune = openFortune(home);
            // The device already holds three counts from the trial member, yet a social member
            // starts from zero.
            assertNull("the device's uses are not theirs", shown(fortune.getString(R.string.alert_count_limit)));
            // Three counts are added directly for this member, so the next opening should hit the
            // limit.
            for (int i = 0; i < 3; i++) CountLimitUtils.addCountLimit(fortune, 0);
            openFortune(home);
            // The alert text is read through the earlier screen's resources, which give the same
            // string as the new screen's.
            answer(fortune.getString(R.string.alert_count_limit), "確定");
        }

        // Account members are not limited.
        prefs().edit().putString("member_type", "account").commit();
        // Three counts are added, the same number that blocks the other member types, and still
        // nothing is refused.
        for (int i = 0; i < 3; i++) CountLimitUtils.addCountLimit(home, 0);
        ActivityFortune account = openFortune(home);
        assertNull(shown(account.getString(R.string.alert_count_limit)));
        assertFalse(account.isFinishing());
    }
}
