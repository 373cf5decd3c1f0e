package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrator.mazustock.AppTest;
import com.solrator.mazustock.R;
import com.solrator.mazustock.object.push.tag.TagView;
import com.solrator.mazustock.object.push.today.edit.EditView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The war-room push feed (ActivityPush) and its tabs. */
public class ActivityPushTest extends AppTest {

    /** Home → 戰情推播, as the member with a character, until the feed has come in. */
    static ActivityPush openFeed() {
        click(home(), "戰情推播");
        ActivityPush push = next(ActivityPush.class);
        waitUntil("the feed", () -> String.join("\n", rows(push)).contains("今日盤勢"));
        return push;
    }

    /** Every row of the list as its adapter draws it, texts joined by "|". */
    static List<String> rows(ActivityPush push) {
        ListView list = list(push);
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            out.add(texts(list.getAdapter().getView(i, null, list)).replace('\n', '|'));
        return out;
    }

    /** Scrolls the feed to the first row that shows text and returns its position. */
    static int show(ActivityPush push, String text) {
        List<String> all = rows(push);
        for (int i = 0; i < all.size(); i++)
            if (all.get(i).contains(text)) {
                list(push).setSelection(i);
                settle();
                return i;
            }
        throw new AssertionError("no row shows " + text + " in " + all);
    }

    /** The first row that shows text, scrolled into view. */
    static View row(ActivityPush push, String text) {
        int i = show(push, text);
        return list(push).getChildAt(i - list(push).getFirstVisiblePosition());
    }

    /** The next activity the app started, taken off the queue. */
    static Intent started() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** Every view of a type under root, shown or not (for parts the code builds hidden). */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** Pushes a tab of the push bar, which the code builds hidden (LayoutTagView: GONE). */
    static void tab(ActivityPush push, String label) {
        TagView bar = all(root(push), TagView.class).get(0);
        ViewGroup tags = (ViewGroup) bar.getChildAt(0);
        for (int i = 0; i < tags.getChildCount(); i++)
            if (label.contentEquals(((TextView) tags.getChildAt(i)).getText())) tags.getChildAt(i).performClick();
        settle();
    }

    @Test
    public void feedShowsItemsExpandsAddsNewsAndEventsOpensLinksAndReloadsOnPush() {
        ActivityPush push = openFeed();
        assertEquals("戰情推播", withText(root(push), "戰情推播").getText().toString());
        String feed = String.join("\n", rows(push));
        assertTrue(feed, feed.contains("台股今日早盤震盪") && feed.contains("財神小提醒"));
        // The server holds two news items and one event: both buttons stay.
        assertNotNull(withText(root(push), "資訊"));
        assertNotNull(withText(root(push), "活動"));

        TextView content = row(push, "今日盤勢").findViewById(R.id.adapter_today_item_content);
        assertEquals(8, content.getMaxLines());
        int at = show(push, "今日盤勢");
        list(push).performItemClick(row(push, "今日盤勢"), at, at);
        settle();
        content = row(push, "今日盤勢").findViewById(R.id.adapter_today_item_content);
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());

        int before = rows(push).size();
        click(push, "資訊");
        waitUntil("the news rows", () -> rows(push).size() == before + 2);
        click(push, "活動");
        waitUntil("the event row", () -> rows(push).size() == before + 3);
        assertTrue(rows(push).get(before + 2).startsWith("投資講座：AI選股實戰||http://127.0.0.1:18080/page/event?id=E3"));

        // The news link in the text opens in the web screen.
        // (LinkMovementMethod runs the first clickable span under the finger.)
        TextView link = row(push, "盤前重點新聞").findViewById(R.id.adapter_today_item_content);
        int tap = link.getText().toString().indexOf("http") + 5;
        ((Spanned) link.getText()).getSpans(tap, tap, ClickableSpan.class)[0].onClick(link);
        Intent web = started();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page/news_info?id=E1", web.getStringExtra("url_string"));
        // Its picture opens too.
        row(push, "盤前重點新聞").findViewById(R.id.adapter_today_item_image).performClick();
        assertEquals("http://127.0.0.1:18080/img/event-news.png", started().getStringExtra("url_string"));

        // The LINE image map (the feed's last item) opens its action's link where it is tapped.
        list(push).setSelection(before - 1);
        settle();
        View map = list(push).getChildAt(before - 1 - list(push).getFirstVisiblePosition()).findViewById(R.id.adapter_today_item_image);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, map.getWidth() / 2f, map.getHeight() / 2f, 0);
            map.dispatchTouchEvent(e);
            e.recycle();
        }
        assertEquals("http://127.0.0.1:18080/page/event?id=E3", started().getStringExtra("url_string"));

        // An FCM message arrives (broadcast "INTENT_FILTER"): the feed is built again from the
        // server's items only, so the appended news and event rows go.
        app().sendBroadcast(new Intent("INTENT_FILTER"));
        waitUntil("the reloaded feed", () -> rows(push).size() == before);
        assertFalse(String.join("\n", rows(push)).contains("盤前重點新聞"));

        click(push, "股票池");
        assertEquals(ActivityPool.class.getName(), started().getComponent().getClassName());
        click(push, "LINE@");
        web = started();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertEquals(push.getString(R.string.line_at), web.getStringExtra("url_string"));
    }

    @Test
    public void shareAsksForStorageThenSharesTextAndSavesAndSharesPictures() {
        ActivityPush push = openFeed();
        row(push, "今日盤勢").findViewById(R.id.adapter_today_item_share).performClick();
        // The system asks first; the member allows it.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(push).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().getAction());
        assertNull(shadowOf(app()).getNextStartedActivity());
        allowStorage(push);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("今日盤勢", send.getStringExtra(Intent.EXTRA_TEXT));

        phoneStorage();
        String[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
        int saved = pictures == null ? 0 : pictures.length;
        View picture = row(push, "下載");
        picture.findViewById(R.id.adapter_today_item_download).performClick();
        waitUntil("the saved toast", () -> "圖片已儲存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved + 1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);

        picture.findViewById(R.id.adapter_today_item_share).performClick();
        waitUntil("the picture share", () -> shadowOf(app()).peekNextStartedActivity() != null);
        send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.solrator.mazustock.fileprovider", stream.getAuthority());
    }

    /** The system's answer to the fragment's request, with the permission granted. */
    static void allowStorage(ActivityPush push) {
        int code = shadowOf(push).getLastRequestedPermission().requestCode;
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        push.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
    }

    @Test
    public void withoutLoginTheFeedStaysEmptyAndAsksToLogInAgain() {
        // A push tapped after logging out opens the screen with no member token.
        ActivityPush push = (ActivityPush) start(new Intent(app(), ActivityPush.class));
        waitUntil("the login alert", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> texts(d.getWindow().getDecorView()).contains("登入資訊已失效，請重新登入")));
        settle();
        assertTrue(rows(push).isEmpty());
    }

    @Test
    public void keywordIsSubscribedAndTheFeedShowsItsNews() {
        ActivityPush push = openFeed();
        EditView editor = all(root(push), EditView.class).get(0);
        assertEquals(View.GONE, editor.getVisibility());
        // The edit button (自選推播) is built hidden; pressing it opens the keyword bar.
        Button edit = null;
        for (Button b : all(root(push), Button.class)) if ("自選推播".contentEquals(b.getText())) edit = b;
        edit.performClick();
        assertEquals(View.VISIBLE, editor.getVisibility());

        EditText field = views(editor, EditText.class).get(0);
        Button send = views(editor, Button.class).get(1);
        field.setText("台積電");
        send.performClick();
        waitUntil("the keyword row", () -> String.join("\n", rows(push)).contains("關鍵字「台積電」"));
        assertEquals("", field.getText().toString());
        assertFalse(String.join("\n", rows(push)).contains("關鍵字「台積電」||今日無相關消息。"));

        // A keyword that matches no stock is still subscribed; the feed says there is no news for it.
        field.setText("無此股票");
        send.performClick();
        waitUntil("the keyword row", () -> String.join("\n", rows(push)).contains("關鍵字「無此股票」||今日無相關消息。"));
        assertFalse(String.join("\n", rows(push)).contains("關鍵字「台積電」"));

        // The server refuses a keyword over 20 characters: its message shows and the text stays.
        field.setText("一二三四五六七八九十一二三四五六七八九十一");
        send.performClick();
        waitUntil("the refusal", () -> dialog() != null && dialogTexts().contains("請輸入 1 至 20 字的關鍵字"));
        assertEquals("一二三四五六七八九十一二三四五六七八九十一", field.getText().toString());
    }

    @Test
    public void otherTabsShowMorningNewsPushNewsAndCalendar() {
        ActivityPush push = openFeed();
        tab(push, "早安晨報");
        waitUntil("the morning list", () -> texts(list(push)).contains("07:30:00"));
        assertTrue(texts(list(push)), texts(list(push)).matches("(?s)\\d{4}-\\d\\d-\\d\\d 07:30:00\n›\n.*"));
        list(push).performItemClick(list(push).getChildAt(0), 0, 0);
        Intent web = started();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertEquals("早安晨報", web.getStringExtra("title_string"));
        assertEquals("http://127.0.0.1:18080/page/morning?id=" + web.getStringExtra("item_id"), web.getStringExtra("url_string"));

        // The push news and calendar tabs are placeholders: 20 empty rows; 5 dated groups of 3.
        tab(push, "新聞快訊");
        assertEquals(20, list(push).getAdapter().getCount());
        assertTrue(list(push).getChildCount() > 0);
        tab(push, "行事曆");
        ExpandableListView calendar = (ExpandableListView) list(push);
        assertEquals(5 + 5 * 3, calendar.getAdapter().getCount());
        assertTrue(texts(calendar), texts(calendar).startsWith("09/23 星期一\n"));

        tab(push, "今日戰情");
        waitUntil("the feed again", () -> String.join("\n", rows(push)).contains("今日盤勢"));
    }
}
