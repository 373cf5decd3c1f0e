/*
 * Exercises the member centre reached from home's avatar: the unread badge and avatar uploads, the
 * coins tab and where its rows lead, the Facebook share and open-account rewards, coin history
 * after a lottery, and reading and deleting mail. Controls the centre keeps hidden are read by
 * reflection from the view's handler.variable through control() and clicked directly. Activities
 * started for a result are answered through the Robolectric shadow: asked() finds the wanted
 * intent, jpeg() writes the image a camera, picker or cropper would, and uploaded() compares the
 * server's copy byte for byte. The static opened keeps home's request so the centre's result can
 * be handed back to home.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.facebook.FacebookActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.internal.NativeProtocol;
import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.R;
import com.solrator.mazustock.object.mail.MailView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * The member centre, the coins tab, share on Facebook, the open-account reward,
 * coin history, the inbox. The member centre builds its tab row (coins, settings, mail),
 * its avatar and its unread badge hidden; the tests press those very controls, held in the view's
 * ClassVariable, through the app's own listeners.
 */
public class MemberCentreTest extends MemberJobsTest {
    /**
     * Row labels used both to find a row and to click it, and to check that a row is gone.
     */
    private static final String SHARE = "分享至Facebook送100金幣", OPEN = "線上開戶完成送500金幣";
    /**
     * Set by each memberCentre() call and read back when the centre's result is returned to home.
     */
    private static ShadowActivity.IntentForResult opened;

    /** Home's avatar opens the member centre for a result. */
    private static ActivityMember memberCentre(ActivityHome home) {
        // The first SimpleDraweeView under home's root is taken to be the avatar.
        views(root(home), SimpleDraweeView.class).get(0).performClick();
        // Taking the next started-for-result intent consumes it, and start() builds the member
        // activity from it.
        opened = shadowOf(home).getNextStartedActivityForResult();
        return (ActivityMember) start(opened.intent);
    }

    /** A control the member centre (or its coins tab) keeps in its ClassVariable. */
    @SuppressWarnings("unchecked")
    private static <T> T control(View view, String name) {
        // Three reflective reads, view to handler to variable to the named control; the unchecked
        // cast means a wrong type fails at the caller.
        return (T) field(field(field(view, "handler"), "variable"), name);
    }

    private static void tap(View control) {
        // Unlike PoolTestBase.tap, this runs no looper, so callers follow with waitUntil.
        control.performClick();
    }

    /** The inbox, by the member centre's mail button: its list once it differs from shown. */
    private static ListView inbox(ActivityMember member, ListView shown) {
        tap(control(member.findViewById(R.id.member_view), "mail"));
        // A one-slot array lets the polling lambda hand its result out.
        ListView[] list = {null};
        waitUntil("the inbox", () -> {
            for (MailView mail : views(root(member), MailView.class))
                for (ListView shownList : views(mail, ListView.class)) list[0] = shownList;
            // The last ListView found inside any MailView counts only once it has rows and is not
            // the list passed in, so a reopened inbox is not confused with the old list object;
            // with null, any non-empty list passes.
            return list[0] != null && list[0] != shown && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    /** The coins tab, by the member centre's coin button. */
    private static View coins(ActivityMember member) {
        tap(control(member.findViewById(R.id.member_view), "money"));
        // The coins tab is added on demand, so both its presence and its balance label are
        // awaited.
        waitUntil("the balance", () -> member.findViewById(R.id.coin_view) != null && texts(member.findViewById(R.id.coin_view)).contains("我的金幣："));
        return member.findViewById(R.id.coin_view);
    }

    /** A small JPEG written where a picker, camera or cropper puts it. */
    private static void jpeg(OutputStream out) throws IOException {
        // try-with-resources closes the caller's stream even if encoding fails, so the file is
        // complete before any result is sent.
        try (OutputStream o = out) {
            // An 8 by 8 RGB image encoded by the JVM's ImageIO is enough for a valid JPEG.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", o);
        }
    }

    @Test
    public void theUnreadBadgeThenAnAvatarFromTheCameraAndTheGallery() throws Exception {
        ActivityHome home = trialHome();
        ActivityMember member = memberCentre(home);
        View view = member.findViewById(R.id.member_view);
        // The badge is built hidden, so both the count "3" and VISIBLE are checked.
        waitUntil("the unread count", () -> "3".equals(text(control(view, "count"))));
        assertEquals(View.VISIBLE, MemberCentreTest.<View>control(view, "count").getVisibility());

        // Camera: the storage permission is asked first, and granted.
        tap(control(view, "userIcon"));
        tapItem(shown().getWindow().getDecorView(), "拍照");
        String[] asked = shadowOf(member).getLastRequestedPermission().requestedPermissions;
        shadowOf(app()).grantPermissions(asked);
        // The app's request code 2000 is answered with two granted results after the shadow app
        // has been granted the permissions.
        member.onRequestPermissionsResult(2000, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = asked(member, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera's picture is written to the EXTRA_OUTPUT Uri the app chose, through the
        // content resolver.
        jpeg(app().getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // No result data is passed back, because the camera hands back its picture only through
        // that output Uri.
        shadowOf(member).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // An empty previous address means any saved member_image counts as the first upload.
        String first = uploaded(member, crop(member), "");

        // Gallery: the picker hands back a file.
        tap(control(view, "userIcon"));
        tapItem(shown().getWindow().getDecorView(), "從相簿選取");
        ShadowActivity.IntentForResult pick = asked(member, Intent.ACTION_GET_CONTENT);
        File picked = new File(app().getCacheDir(), "picked.jpg");
        jpeg(new FileOutputStream(picked));
        // The picker's answer is a file Uri in the data of the result intent.
        shadowOf(member).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Passing the first address means the wait holds until the gallery upload replaces it.
        String second = uploaded(member, crop(member), first);

        // Back home: the member centre's result refreshes the avatar.
        member.finish();
        // The centre's result is replayed on home with the intent home sent, so home can match it
        // to its request.
        shadowOf(home).receiveResult(opened.intent, shadowOf(member).getResultCode(), shadowOf(member).getResultIntent());
        SimpleDraweeView avatar = views(root(home), SimpleDraweeView.class).get(0);
        // Home's avatar controller must now point at the second upload's address.
        assertTrue(avatar.getController().toString(), avatar.getController().toString().contains(second));
    }

    /** Waits for the activity to start one for a result with this action or class (skipping others). */
    private static ShadowActivity.IntentForResult asked(Activity activity, String action) {
        final ShadowActivity.IntentForResult[] found = {null};
        waitUntil(action, () -> {
            ShadowActivity.IntentForResult i;
            // Intents that do not match are drained and dropped, so a later call cannot find them.
            while ((i = shadowOf(activity).getNextStartedActivityForResult()) != null)
                if (action.equals(i.intent.getAction()) || i.intent.getComponent() != null && action.equals(i.intent.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    @Test
    public void theCoinsTabShowsTheBalanceAndTheWaysToEarnAndSpend() {
        ActivityMember member = memberCentre(trialHome());
        View coin = coins(member);
        // A trial member starts with 1,000 coins in this data.
        assertTrue(texts(coin).contains("我的金幣：1,000"));
        waitUntil("the rows", () -> withText(coin, SHARE) != null);
        for (String row : new String[]{OPEN, "盤中預測", "市井大眾", "賺金幣任務", "抽獎"}) assertNotNull(row, withText(coin, row));
        click(coin, "盤中預測");
        assertNotNull(nextIntent(ActivityPrediction.class).getSerializableExtra("item_data"));
        click(coin, "市井大眾");
        nextIntent(ActivityVote.class);
        click(coin, "賺金幣任務");
        nextIntent(ActivityMission.class);
        click(coin, "抽獎");
        nextIntent(ActivityLottery.class);
        // The open-account reward is for account members: a trial member is sent to open an account.
        click(coin, OPEN);
        nextIntent(ActivityRegister.class);
        // Going to register shows no alert, so shown() must be null.
        assertNull(shown());

        // Rows follow the switches the server sent: prediction (8), missions and lottery (10), sharing (11) off.
        AppApplication.functionSwitch.keySet().removeAll(Arrays.asList("8", "10", "11"));
        View view = member.findViewById(R.id.member_view);
        tap(control(view, "setting"));
        // Switching to settings removes coin_view, so coins() rebuilds the tab and reads the
        // switches again.
        waitUntil("the settings", () -> member.findViewById(R.id.coin_view) == null);
        View again = coins(member);
        waitUntil("the rows", () -> withText(again, OPEN) != null);
        assertNotNull(withText(again, "市井大眾"));
        // With the switches removed, only the open-account and "市井大眾" rows remain.
        for (String row : new String[]{SHARE, "盤中預測", "賺金幣任務", "抽獎"}) assertNull(row, withText(again, row));
    }

    @Test
    public void shareOnFacebookForCoinsOnceADay() {
        ActivityMember member = memberCentre(trialHome());
        View coin = coins(member);
        // Two shares in one run: the first is paid, the second is refused.
        for (int time = 0; time < 2; time++) {
            waitUntil("the share row", () -> withText(coin, SHARE) != null);
            click(coin, SHARE);
            // Facebook's feed dialog shares the server's link and hands its post back as FacebookActivity does.
            ShadowActivity.IntentForResult dialog = asked(member, FacebookActivity.class.getName());
            // The shared link is the server domain with "/api" replaced by "/page/share".
            assertEquals(app().getString(R.string.server_domain).replace("/api", "/page/share"),
                    NativeProtocol.getMethodArgumentsFromIntent(dialog.intent).getBundle("params").getString("link"));
            Bundle post = new Bundle();
            // Each round posts a different postId.
            post.putString("postId", "1001_" + time);
            // NativeProtocol builds the same result shape FacebookActivity returns, so the app's
            // share callback receives the post.
            shadowOf(member).receiveResult(dialog.intent, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(dialog.intent, post, null));
            if (time == 0) {
                assertTrue(alert(), alert().contains("分享成功，獲得 100 枚金幣！"));
                press("確定");
                // 1,000 plus the 100-coin reward gives 1,100.
                waitUntil("the new balance", () -> texts(coin).contains("我的金幣：1,100"));
            }
        }
        assertTrue(alert(), alert().contains("今日已領取過分享獎勵，明天再來！(402)"));
        press("確認");
        settle();
        // The refused second share leaves the balance at 1,100.
        assertTrue(texts(coin).contains("我的金幣：1,100"));
    }

    @Test
    public void theOpenAccountRewardIsPaidOnceToAnAccountMember() {
        // home() logs in an account member, for whom the open-account row pays instead of leading
        // to registration.
        ActivityMember member = memberCentre(home());
        View coin = coins(member);
        waitUntil("the row", () -> withText(coin, OPEN) != null);
        int before = balance(coin);
        click(coin, OPEN);
        assertTrue(alert(), alert().contains("恭喜獲得開戶獎勵 500 枚金幣！"));
        press("確定");
        // The first claim adds 500 to the balance read before it.
        waitUntil("the new balance", () -> balance(coin) == before + 500);
        click(coin, OPEN);
        assertTrue(alert(), alert().contains("您已領取過開戶獎勵(402)"));
        press("確認");
        // The second claim is refused with 402 and leaves the balance unchanged.
        assertEquals(before + 500, balance(coin));
    }

    @Test
    public void coinHistoryShowsTheBalanceAndTheLatestChange() {
        ActivityMember member = memberCentre(home());
        View coin = coins(member);
        waitUntil("the lottery", () -> withText(coin, "抽獎") != null);
        click(coin, "抽獎");
        ActivityLottery lottery = next(ActivityLottery.class);
        waitUntil("the lotteries", () -> withText(root(lottery), "iPad 抽獎（每次 200 枚）") != null);
        tapItem(root(lottery), "iPad 抽獎（每次 200 枚）");
        // The first press confirms spending 200 coins; the alert that follows reports the
        // deduction.
        press("確定");
        assertTrue(alert(), alert().contains("已使用 200 枚金幣"));
        press("確定");

        // The history below must show 200 less than this, so the coins tab still shows the balance
        // from before the draw.
        int before = balance(coin);
        // Tapping the balance label opens the coin history.
        click(coin, "我的金幣：");
        ActivityCoinHistery history = next(ActivityCoinHistery.class);
        ListView rows = views(root(history), ListView.class).get(0);
        waitUntil("the history", () -> rows.getChildCount() > 0);
        assertEquals(before - 200, balance(root(history)));
        // The first history row is the newest change, the lottery's 200-coin deduction.
        assertTrue(texts(rows.getChildAt(0)), texts(rows.getChildAt(0)).contains("參加抽獎 扣除 200 金幣"));
    }

    @Test
    public void readAMessageThenDeleteOne() {
        ActivityMember member = memberCentre(home());
        // With null, the first non-empty inbox list is taken.
        ListView list = inbox(member, null);
        int count = list.getCount();
        tapItem(root(member), "歡迎加入財神股市");
        ActivityMailContent mail = next(ActivityMailContent.class);
        assertTrue(texts(root(mail)), texts(root(mail)).contains("歡迎加入財神股市\n感謝您的加入！每日登入完成任務即可領取金幣。"));
        tap(mail.findViewById(R.id.mail_button_close));
        assertTrue(mail.isFinishing());

        // A row's first text line is its title.
        String first = texts(list.getChildAt(0)).split("\n")[0];
        click(list.getChildAt(0), "刪除");
        // Both the count dropping by one and the title vanishing are required, so a reload that
        // only reorders rows does not pass.
        waitUntil("the message gone", () -> list.getCount() == count - 1 && withText(list, first) == null);
        // The server holds the deletion: the inbox opened again lists the others.
        tap(control(member.findViewById(R.id.member_view), "setting"));
        // Passing the old list makes inbox() wait for a new ListView built from the server's
        // reply.
        ListView again = inbox(member, list);
        assertEquals(count - 1, again.getCount());
        assertNull(withText(again, first));
    }

    /** The balance the coins tab shows. */
    private static int balance(View coin) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("我的金幣：([\\d,]+)").matcher(texts(coin));
        // With no balance label, the failure message is the tab's whole text.
        assertTrue(texts(coin), m.find());
        // Commas are stripped before parsing, so "1,100" becomes 1100.
        return Integer.parseInt(m.group(1).replace(",", ""));
    }

    /** The cropper writes its square JPEG where asked and hands back. */
    private static File crop(ActivityMember member) throws IOException {
        ShadowActivity.IntentForResult crop = asked(member, "com.android.camera.action.CROP");
        // The crop request must carry the source image as its data.
        assertNotNull(crop.intent.getData());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropped JPEG is written to the output Uri's file path directly.
        jpeg(new FileOutputStream(out.getPath()));
        shadowOf(member).receiveResult(crop.intent, Activity.RESULT_OK, null);
        return new File(out.getPath());
    }

    /**
     * Waits for the upload's RESULT_OK and the address api_member_image then gives (kept in
     * member_image), checks the server serves the cropped picture there, and returns it.
     */
    private static String uploaded(ActivityMember member, File cropped, String before) throws IOException {
        // The member centre sets RESULT_OK once the upload completes.
        waitUntil("the upload", () -> shadowOf(member).getResultCode() == Activity.RESULT_OK);
        // Defaulting to the previous address makes a missing key count as unchanged.
        waitUntil("the new picture", () -> !before.equals(prefs().getString("member_image", before)));
        String url = prefs().getString("member_image", "");
        File served = new File(app().getCacheDir(), "served.jpg");
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, served.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The server must serve exactly the bytes the cropper wrote.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), Files.readAllBytes(served.toPath()));
        return url;
    }
}
