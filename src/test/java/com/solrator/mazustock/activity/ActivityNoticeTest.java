package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solrator.mazustock.AppTest;

import org.junit.Test;

/** The notice centre's banners, news and links (ActivityNotice, and the PopDuty pop-up of the start screen). */
public class ActivityNoticeTest extends AppTest {

    @Test
    public void noticeCentreShowsBannersAndNewsAndOpensTheirLinks() {
        ActivityHome home = home();
        click(home, "最新公告");
        Activity notice = next(ActivityNotice.class);
        // The news list arrives asynchronously; the fixed labels below are only checked once a
        // news title is on screen.
        waitUntil("the news", () -> texts(root(notice)).contains("交易時段調整說明"));
        String shown = texts(root(notice));
        // Covers the heading, the banner's title, the news, the four link labels and the
        // disclaimer.
        for (String text : new String[]{"最新公告", "AI選股新上線", "服務條款更新", "服務據點", "網路下單", "粉絲專頁", "常見問題", "免責聲明"})
            assertTrue(text + " in\n" + shown, shown.contains(text));

        // A news item opens its file as a plain (not logged-in) web page.
        tapRow(root(notice), "服務條款更新");
        Activity page = next(ActivityWeb.class);
        // The news item's file opens as a web page at the server's page URL.
        assertEquals("http://127.0.0.1:18080/page/service", shadowOf(views(root(page), WebView.class).get(0)).getLastLoadedUrl());

        // The banner opens its link; the four links and the disclaimer open theirs.
        views(root(notice), SimpleDraweeView.class).get(0).performClick();
        // The banner starts its screen with url_string, title_string and check_login false; the
        // default of true makes the false a real value.
        Intent banner = shadowOf(app()).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18080/page/event?id=B1", banner.getStringExtra("url_string"));
        assertEquals("AI選股新上線", banner.getStringExtra("title_string"));
        assertFalse(banner.getBooleanExtra("check_login", true));
        // Each pair is a button label and the path segment its page URL must end with under the
        // server's page root.
        String[][] links = {{"服務據點", "service"}, {"網路下單", "entrust_web"}, {"粉絲專頁", "facebook_face"}, {"常見問題", "faq"}};
        for (String[] link : links) {
            click(notice, link[0]);
            // getNextStartedActivity removes the intent it returns, so reading right after each
            // click pairs every intent with its button.
            Intent web = shadowOf(app()).getNextStartedActivity();
            assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
            assertEquals("http://127.0.0.1:18080/page/" + link[1], web.getStringExtra("url_string"));
        }
        click(notice, "免責聲明");
        assertEquals(ActivityDuty.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startScreenPopsTheNoticesUnlessTheServerIsUnderReview() {
        // The legacy start screen (ActivityMain) has no way in from the launcher; it is opened as
        // its splash would open it.
        Activity main = start(new Intent(app(), ActivityMain.class).putExtra("verify_state", "0").putExtra("testing_msg", ""));
        waitUntil("the notices", () -> pop() != null && texts(pop().getContentView()).contains("交易時段調整說明"));
        PopupWindow pop = pop();
        assertTrue(texts(pop.getContentView()).contains("AI選股新上線"));
        tapRow(pop.getContentView(), "交易時段調整說明");
        // Tapping a row in the pop-up starts a screen whose url_string is the notice's PDF.
        assertEquals("http://127.0.0.1:18080/report/N2.pdf", shadowOf(app()).getNextStartedActivity().getStringExtra("url_string"));
        click(pop.getContentView(), "關閉");
        assertFalse(pop.isShowing());
        // Finishing this screen leaves the second start as the only one that could open a pop-up.
        main.finish();

        start(new Intent(app(), ActivityMain.class).putExtra("verify_state", "1").putExtra("testing_msg", ""));
        // Settling twice lets any pop-up that would come appear before asserting that none shows.
        settle();
        settle();
        assertNull(pop());
    }

    /**
     * Returns null both when no popup has opened and when the latest one is already closed.
     */
    private static PopupWindow pop() {
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        return pop != null && pop.isShowing() ? pop : null;
    }
}
