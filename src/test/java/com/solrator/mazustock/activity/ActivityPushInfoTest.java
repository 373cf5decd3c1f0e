/*
 * Robolectric tests that hand Firebase RemoteMessage bundles straight to
 * AppFirebaseMessagingService, then inspect the notifications posted, the intent their tap fires,
 * the INTENT_FILTER broadcasts and what follows on screen. A data message carries a title, text
 * and type; the type travels as an ItemPushData extra to ActivityPushInfo, which goes through the
 * login screen and then opens the page the type names. Notifications and broadcasts pile up within
 * a test, so the checks count totals or a before-and-after difference.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.widget.AdapterView;

import com.google.firebase.messaging.RemoteMessage;
import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.AppTest;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemPushData;
import com.solrator.mazustock.service.AppFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A push message arriving, its notification, and ActivityPushInfo opening the page it names. */
public class ActivityPushInfoTest extends AppTest {

    @Test
    public void dataMessageNotifiesAndOpensItsPageAfterTheLogin() throws Exception {
        receive(data("盤中快訊", "台積電盤中大漲", "3"));
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        Notification shown = posted.get(0);
        assertEquals("盤中快訊", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("台積電盤中大漲", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification uses the app's channel id, and that channel has to be registered with
        // the manager.
        assertEquals(app().getString(R.string.app_channel_id), shown.getChannelId());
        assertNotNull(manager().getNotificationChannel(shown.getChannelId()));

        // Tapping it opens ActivityPushInfo in a new task with the message, then the login screen.
        Intent tapped = tap(shown);
        assertEquals(ActivityPushInfo.class.getName(), tapped.getComponent().getClassName());
        // Masking keeps only the two flags, so both must be set whatever other flags the intent
        // has.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                tapped.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertEquals("3", ((ItemPushData) tapped.getSerializableExtra("item_data")).type);
        // Starting the tapped intent leads to the login; after home, type "3" ends in
        // ActivityPool.
        start(tapped);
        Activity login = next(ActivityNewLogin.class);
        logInOn(login, ACCOUNT, PASSWORD);
        next(ActivityHome.class);
        waitUntil("the pool the message names", () -> ActivityPool.class.getName().equals(startedClass()));
    }

    @Test
    public void eachPayloadPostsItsNotificationAndEveryMessageIsBroadcast() throws Exception {
        // Broadcasts build up on the application, so only the rise from this baseline is checked.
        int broadcasts = broadcasts();
        // A data message without a title is titled with the app's name.
        receive(data(null, "只有內容", "5"));
        // With no title in the data, the app name is used.
        assertEquals(app().getString(R.string.app_name), notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // A notification-only message opens the app on no page.
        receive(notification("系統公告", "今晚系統維護"));
        // One message each so far, so two notifications.
        assertEquals(2, notifications().size());
        Notification plain = find("系統公告");
        assertEquals("今晚系統維護", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tapped = tap(plain);
        // A notification payload carries no ItemPushData, and after the login the push type is
        // left empty.
        assertNull(tapped.getSerializableExtra("item_data"));
        start(tapped);
        next(ActivityNewLogin.class);
        assertEquals("", AppApplication.pushType);
        // A message with both payloads posts two notifications; a message with neither posts none.
        Bundle both = data("盤後快訊", "收盤", "6");
        both.putAll(notification("盤後通知", "收盤"));
        receive(both);
        receive(new Bundle());
        // Both payloads give two notifications and an empty message none: 1 + 1 + 2 + 0 = 4, while
        // all four messages are broadcast.
        assertEquals(4, notifications().size());
        assertEquals(broadcasts + 4, broadcasts());
    }

    @Test
    public void messageRefreshesTheTodayFeedWhileItShows() throws Exception {
        ActivityHome home = home();
        click(home, "戰情推播");
        // The push screen is built and resumed directly so the test can pause it later through its
        // controller.
        ActivityController<ActivityPush> push = Robolectric.buildActivity(ActivityPush.class).setup();
        final AdapterView<?>[] feed = {null};
        waitUntil("the today feed", () -> (feed[0] = todayFeed(push.get())) != null);
        final int[] reloads = {0};
        // The observer counts every onChanged, i.e. each reload of the feed's adapter.
        feed[0].getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        receive(data("盤中快訊", "新的戰情", "5"));
        waitUntil("the feed to reload", () -> reloads[0] > 0);

        // Once the screen is left, a message no longer reloads it.
        push.pause();
        reloads[0] = 0;
        receive(data("盤中快訊", "又一則", "5"));
        settle();
        assertEquals(0, reloads[0]);
    }

    // ---- helpers ----

    /** Hands a message to the service the way Firebase does. */
    private static void receive(Bundle message) {
        Robolectric.setupService(AppFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        settle();
    }

    private static Bundle data(String title, String message, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "1234567890");
        // The title is left out when null, so the service's own default title is what gets tested.
        if (title != null) bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("type", type);
        return bundle;
    }

    private static Bundle notification(String title, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "1234567890");
        // These gcm.n keys are what RemoteMessage reads as its notification part.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        return bundle;
    }

    private static NotificationManager manager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

    private static Notification find(String title) {
        for (Notification n : notifications())
            if (title.contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))) return n;
        throw new AssertionError("no notification titled " + title);
    }

    /** Taps a notification: its PendingIntent fires and the activity it names is asked for. */
    private static Intent tap(Notification notification) throws PendingIntent.CanceledException {
        // Earlier started intents are drained so the next one taken is the tap's.
        drainStarted();
        notification.contentIntent.send();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("the notification started nothing", intent);
        return intent;
    }

    private static int broadcasts() {
        int n = 0;
        // Only intents with the INTENT_FILTER action are counted.
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) if ("INTENT_FILTER".equals(intent.getAction())) n++;
        return n;
    }

    /** The list TodayView fills from api_today_war, once it has its adapter. */
    private static AdapterView<?> todayFeed(Activity push) {
        // The feed list is found by an adapter whose class name holds "push.today"; null until the
        // adapter is set, so callers poll for it.
        for (AdapterView<?> list : views(root(push), AdapterView.class))
            if (list.getAdapter() != null && list.getAdapter().getClass().getName().contains("push.today")) return list;
        return null;
    }
}
