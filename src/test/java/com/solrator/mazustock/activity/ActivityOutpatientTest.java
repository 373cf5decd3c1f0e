/*
 * Tests the stock diagnosis report. Opened from the fortune screen's search, it shows the server's
 * snapshot, then a live price, then paged text sections with a score explanation, a pool button,
 * an order button, home and back actions, and a screenshot share. poolButton() finds the button by
 * its "0" or "1" tag and shareButton() by its empty label. Trial members toggle the pool in the
 * title, and a second report of the same stock shows the state the server kept. Sharing first
 * requests WRITE_EXTERNAL_STORAGE with code 2000, and only after the grant sends a chooser with an
 * image through the app's FileProvider.
 */
package com.solrator.mazustock.activity;

import static com.solrator.mazustock.activity.ActivityFortuneTest.diagnose;
import static com.solrator.mazustock.activity.ActivityFortuneTest.openFortune;
import static com.solrator.mazustock.activity.ActivityFortuneTest.search;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.solrator.mazustock.AppTest;
import com.solrator.mazustock.R;
import com.solrator.mazustock.object.stock.text.StockTextView;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

/** The diagnosis report, its pool button and its shared screenshot. */
public class ActivityOutpatientTest extends AppTest {

    /** The title's round pool button: "0" shows plus, "1" minus, once the server has said which. */
    static Button poolButton(ActivityOutpatient diagnosis) {
        // The tag is only set once the server has answered, so this returns null until then; the
        // callers wait on it.
        for (Button b : views(root(diagnosis), Button.class)) if ("0".equals(b.getTag()) || "1".equals(b.getTag())) return b;
        return null;
    }

    /** The report's own share button: the one button of the text pages without a label. */
    static Button shareButton(ActivityOutpatient diagnosis) {
        // Only the first StockTextView is searched, and its first button with no text is taken.
        for (Button b : views(views(root(diagnosis), StockTextView.class).get(0), Button.class)) if (b.getText().length() == 0) return b;
        return null;
    }

    @Test
    public void reportShowsLivePriceTextPagesExplanationPoolAndOrder() {
        ActivityFortune fortune = openFortune(home());
        search(fortune, "2330");
        // The search produces an intent for the report, which the test starts itself.
        ActivityOutpatient diagnosis = (ActivityOutpatient) start(nextIntent(ActivityOutpatient.class));
        // The report as the server sent it, before any live price.
        String snapshot = texts(root(diagnosis));
        assertTrue(snapshot, snapshot.contains("台積電") && snapshot.contains("2330TWSE") && snapshot.contains("成交量"));
        // The time stands on its own line as yyyy/MM/dd HH:mm:ss.
        assertTrue(snapshot, snapshot.matches("(?s).*\n\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\n.*"));
        // The snapshot's change reads like "+1.50 (+0.34%" followed by a line break; the live form
        // awaited below has a space before "%" and a closing parenthesis, which tells the two
        // apart.
        assertTrue(snapshot, snapshot.matches("(?s).*[+-]?\\d+\\.\\d\\d \\([+-]?\\d+\\.\\d\\d%\n.*"));
        assertTrue(snapshot, snapshot.contains("格局") && snapshot.contains("綜合診斷"));
        waitUntil("a live price", () -> texts(root(diagnosis)).matches("(?s).*\\d+\\.\\d\\d \\([+-]?\\d+\\.\\d\\d %\\).*"));

        ViewPager pages = views(root(diagnosis), ViewPager.class).get(0);
        // Index 2 is the third text page, the one with the growth-momentum score.
        pages.setCurrentItem(2);
        settle();
        String page = texts(root(diagnosis));
        // Besides the heading, the label appears with a trailing space before its score, and the
        // score ends in " 分，".
        assertTrue(page, page.contains("成長動能") && page.contains("成長動能 ") && page.contains(" 分，"));
        // The explanation band is whichever explain_items entry is shown; its wording depends on
        // the score, so the test finds it rather than naming it.
        String band = Arrays.stream(diagnosis.getResources().getStringArray(R.array.explain_items)).filter(b -> withText(root(diagnosis), b) != null)
                .findFirst().orElse(null);
        assertNotNull(page, band);

        // The "?" beside the state.
        ((ViewGroup) withText(root(diagnosis), band).getParent()).getChildAt(1).performClick();
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertTrue(texts(pop.getContentView()).contains(diagnosis.getString(R.string.pop_question_text)));
        click(pop.getContentView(), "確定");
        assertFalse(pop.isShowing());

        // An account member chooses a group for the stock on the pool screens.
        waitUntil("the pool button", () -> poolButton(diagnosis) != null);
        poolButton(diagnosis).performClick();
        // An account member may land on either pool screen; both carry the stock code as
        // pool_stock.
        Intent pool = nextIntent(ActivityAddGroup.class, ActivityAddStock.class);
        assertEquals("2330", pool.getStringExtra("pool_stock"));

        click(diagnosis, "下單");
        // Ordering first asks with order_test_alert; cancelling closes the alert without going on.
        answer(diagnosis.getString(R.string.order_test_alert), "取消");
        assertNull(shown(diagnosis.getString(R.string.order_test_alert)));

        click(diagnosis, "回首頁");
        assertEquals(ActivityHome.class.getName(), nextIntent(ActivityHome.class).getComponent().getClassName());
        click(diagnosis, "診斷其他股票");
        // "診斷其他股票" just finishes the report, returning to the fortune screen.
        assertTrue(diagnosis.isFinishing());
    }

    @Test
    public void trialMembersAddAndRemoveTheStockRightInTheTitle() {
        ActivityFortune fortune = openFortune(trialHome());
        ActivityOutpatient diagnosis = diagnose(fortune, "2412");
        waitUntil("the pool button", () -> poolButton(diagnosis) != null);
        // A trial member starts with "0" (plus) for this stock; after the add is confirmed the tag
        // becomes "1".
        assertEquals("0", poolButton(diagnosis).getTag());
        poolButton(diagnosis).performClick();
        answer(diagnosis.getString(R.string.alert_pool_add_ok), "確定");
        assertEquals("1", poolButton(diagnosis).getTag());

        // The server holds it: a new report of the stock shows the minus.
        diagnosis.finish();
        ActivityOutpatient again = diagnose(fortune, "2412");
        waitUntil("the pool button", () -> poolButton(again) != null);
        assertEquals("1", poolButton(again).getTag());
        poolButton(again).performClick();
        answer(again.getString(R.string.alert_pool_minus_ok), "確定");
        assertEquals("0", poolButton(again).getTag());
    }

    @Test
    public void shareAsksForStorageThenSendsTheScreenshotThroughTheFileProvider() throws Exception {
        ActivityOutpatient diagnosis = diagnose(openFortune(home()), "2330");
        shareButton(diagnosis).performClick();
        // The request uses code 2000 and asks for WRITE_EXTERNAL_STORAGE alone; the loop drains
        // the started intents to show no chooser was sent before the grant.
        assertEquals(2000, shadowOf(diagnosis).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(diagnosis).getLastRequestedPermission().requestedPermissions);
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) assertNotEquals(Intent.ACTION_CHOOSER, i.getAction());

        // The user allows it. The device keeps its public folders, Pictures among them, in its
        // external storage (Robolectric puts them elsewhere unless told).
        phoneStorage();
        // Pictures must exist before the screen saves the screenshot into it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers the grant by hand, as the system would after the user allows; the code must
        // match the 2000 requested.
        diagnosis.onRequestPermissionsResult(2000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent chooser = nextAction(Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(picture);
        assertEquals("content", picture.getScheme());
        assertEquals("com.solrator.mazustock.fileprovider", picture.getAuthority());
        // The content URI's last path segment names the saved file inside Pictures, which must not
        // be empty.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), picture.getLastPathSegment());
        assertTrue(file + " saved", file.length() > 0);
    }
}
