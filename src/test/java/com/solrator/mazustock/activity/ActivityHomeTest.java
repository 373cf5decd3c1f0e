package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.AppTest;
import com.solrator.mazustock.R;
import com.solrator.mazustock.utils.AppUtil;
import com.solrator.mazustock.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home grid, its avatar and logout buttons, and the page a deep link or push names. */
public class ActivityHomeTest extends AppTest {

    @Test
    public void gridShowsTheSwitchedOnFeaturesAndOpensThem() {
        ActivityHome home = home();
        assertEquals(Arrays.asList("財神診股", "DIY選股", "AI選股", "我的股票池", "戰情推播", "好神影音", "盤勢研究", "快速下單",
                "華南e指發", "線上開戶", "華南金控", "華南期貨", "智能理財", "會員中心", "最新公告"), tiles(home));
        for (View cell : cells(home)) { // only AI (id 2) has the highlight behind its icon
            View backdrop = ((ViewGroup) ((ViewGroup) cell).getChildAt(0)).getChildAt(0);
            assertEquals(tiles(home).get(cells(home).indexOf(cell)).equals("AI選股"), backdrop.getVisibility() == View.VISIBLE);
        }

        click(home, "財神診股");
        assertEquals(ActivityFortune.class.getName(), startedClass());
        click(home, "我的股票池");
        assertEquals(ActivityPool.class.getName(), startedClass());

        // The avatar opens the member centre for a result; an uploaded avatar shows on return.
        SimpleDraweeView avatar = views(root(home), SimpleDraweeView.class).get(0);
        avatar.performClick();
        ShadowActivity.IntentForResult member = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityMember.class.getName(), member.intent.getComponent().getClassName());
        assertEquals(Constant.MEMBER_REQUEST, member.requestCode);
        assertNull(avatar.getHierarchy().getRoundingParams());
        prefs().edit().putString("member_image", "http://127.0.0.1:18080/img/me.png").commit(); // as an upload leaves it
        shadowOf(home).receiveResult(member.intent, Activity.RESULT_OK, null);
        assertTrue(avatar.getHierarchy().getRoundingParams().getRoundAsCircle());

        // Logout: the session ends and the login screen comes back.
        drainStarted();
        views(root(home), Button.class).get(0).performClick();
        waitUntil("the login screen", () -> ActivityNewLogin.class.getName().equals(startedClass()));
        assertEquals("", prefs().getString("member_token", ""));
    }

    @Test
    public void tilesFollowTheSwitchesAndTheBadgeNeedsItsTile() {
        Activity login = launch();
        waitUntil("the switches", () -> !AppApplication.functionSwitch.isEmpty());
        // The server switched every feature off but these four (what api_app_function left behind).
        AppApplication.functionSwitch.keySet().retainAll(Arrays.asList("0", "3", "7", "18"));
        logInOn(login, ACCOUNT, PASSWORD);
        ActivityHome home = next(ActivityHome.class);
        settle();
        assertEquals(Arrays.asList("財神診股", "我的股票池", "會員中心", "最新公告"), tiles(home));
        // Three tiles a row: the fourth starts the second row.
        List<View> cells = cells(home);
        assertTrue(cells.get(0).getParent() == cells.get(2).getParent());
        assertFalse(cells.get(2).getParent() == cells.get(3).getParent());
        // No research tile, so the unread count has nowhere to show.
        assertFalse(texts(root(home)).matches("(?s).*\\n\\d+\\n.*"));
    }

    @Test
    public void unreadBadgeShowsTheUnreadMailAndHidesWhenAllIsRead() throws Exception {
        ActivityController<ActivityHome> controller = trialHomeKept();
        TextView badge = badge(controller.get());
        waitUntil("the unread count", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString()); // a new trial member has the three welcome messages unread

        // The member reads the mail elsewhere; home shows the new count when it comes back.
        post("api_push_list", prefs().getString("member_token", ""));
        controller.pause().resume();
        waitUntil("the badge to hide", () -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void pageDispatchForEachId() {
        home();
        ActivityController<ActivityHome> controller = Robolectric.buildActivity(ActivityHome.class).setup();
        ActivityHome home = controller.get();
        Class<?>[] pages = {ActivityFortune.class, ActivityDiy.class, ActivityAI.class, ActivityPool.class, ActivityVideo.class,
                ActivityPush.class, ActivityResearch.class, ActivityMember.class, ActivityPrediction.class, ActivityVote.class,
                ActivityMission.class, ActivityLottery.class};
        for (int id = 0; id < pages.length; id++) {
            drainStarted();
            AppApplication.pushType = String.valueOf(id);
            controller.pause().resume();
            assertEquals("id " + id, pages[id].getName(), startedClass());
            assertEquals("", AppApplication.pushType);
        }
        // 12: online account opening asks first, then leaves for the web.
        AppApplication.pushType = "12";
        controller.pause().resume();
        assertTrue(dialogTexts().contains(home.getString(R.string.home_online_open_alert)));
        click(dialog().getWindow().getDecorView(), "前往");
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(home.getString(R.string.online_open_url), web.getDataString());
        // An id no page has opens nothing and is forgotten.
        AppApplication.pushType = "99";
        controller.pause().resume();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("", AppApplication.pushType);

        // The tiles only home has.
        String[][] asks = {{"快速下單", "order_test_alert"}, {"華南e指發", "home_entrust_open_alert"},
                {"線上開戶", "home_online_open_alert"}, {"華南期貨", "home_huanan_futures_url_open_alert"},
                {"智能理財", "home_huanan_entrust_ia_url_open_alert"}, {"華南金控", "home_huanan_hnfhnc_url_open_alert"}};
        for (String[] ask : asks) {
            click(home, ask[0]);
            int res = home.getResources().getIdentifier(ask[1], "string", home.getPackageName());
            assertTrue(ask[0], dialogTexts().contains(home.getString(res)));
            if (!ask[0].equals("華南金控")) click(dialog().getWindow().getDecorView(), "取消");
        }
        click(dialog().getWindow().getDecorView(), "前往");
        Intent group = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), group.getComponent().getClassName());
        assertEquals(home.getString(R.string.hnfhc_url), group.getStringExtra("url_string"));
        click(home, "最新公告");
        assertEquals(ActivityNotice.class.getName(), startedClass());
    }

    @Test
    public void deepLinkOpensItsPageOnlyBehindTheLogin() {
        // Not logged in: the link is kept, the login asked for, and the page opens after it.
        Activity link = deepLink("3");
        waitUntil("the login alert", () -> shown(link.getString(R.string.alert_token_empty)) != null);
        assertEquals("3", AppApplication.pushType);
        assertNull(startedClassOrNull(ActivityHome.class));
        home();
        waitUntil("the pool", () -> ActivityPool.class.getName().equals(startedClass()));

        // Logged in: the link goes straight through home to its page.
        deepLink("6");
        next(ActivityHome.class);
        waitUntil("research", () -> ActivityResearch.class.getName().equals(startedClass()));
    }

    // ---- helpers ----

    /** A new trial member through the login screen, the terms and the character choice, on home. */
    private static ActivityController<ActivityHome> trialHomeKept() {
        trialLogin("媽祖");
        nextIntent(ActivityHome.class);
        ActivityController<ActivityHome> controller = Robolectric.buildActivity(ActivityHome.class).setup();
        settle();
        return controller;
    }

    /** Posts one operation for the member the way the app does (another device of the same member). */
    private static void post(String txid, String token) throws Exception {
        String json = "{\"memberToken\":\"" + token + "\",\"deviceType\":\"A\",\"deviceToken\":\"\",\"deviceUUID\":\"other-device\"}";
        byte[] body = ("data=" + URLEncoder.encode(AppUtil.Encrypt(json, txid), "UTF-8") + "&txid=" + txid).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(app().getString(R.string.server_domain)).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        assertEquals(200, conn.getResponseCode());
        conn.getInputStream().close();
    }

    private static List<View> cells(Activity home) {
        List<View> cells = new ArrayList<>();
        for (TextView label : views(root(home), TextView.class))
            if (label.getId() == R.id.home_item_text) cells.add((View) label.getParent());
        return cells;
    }

    private static List<String> tiles(Activity home) {
        List<String> labels = new ArrayList<>();
        for (View cell : cells(home)) labels.add(((TextView) cell.findViewById(R.id.home_item_text)).getText().toString());
        return labels;
    }

    /** The count drawn over the research tile's icon. */
    private static TextView badge(Activity home) {
        for (View cell : cells(home))
            if ("盤勢研究".contentEquals(((TextView) cell.findViewById(R.id.home_item_text)).getText())) {
                ViewGroup icon = (ViewGroup) ((ViewGroup) cell).getChildAt(0);
                for (int i = 0; i < icon.getChildCount(); i++)
                    if (icon.getChildAt(i) instanceof TextView) return (TextView) icon.getChildAt(i);
            }
        throw new AssertionError("no badge on the research tile");
    }

    /** The first activity of this type started since the previous look, or null (without waiting). */
    private static Intent startedClassOrNull(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null)
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) return intent;
        return null;
    }
}
