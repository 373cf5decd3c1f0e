/*
 * Exercises the web screen with a WebView shadow that records what postUrl receives instead of
 * loading it, so each test can read the exact URL and body that was posted. For login-protected
 * pages the test checks the form body and checksum, then sends that body to the server by hand so
 * the report is marked read. Link handling is tested through the WebViewClient's
 * shouldOverrideUrlLoading with app schemes, intent: links, PDF links and plain web links. Pages
 * opened without a login, or as an order page, are checked for what they post or load.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.project.util.Utils;
import com.solrator.mazustock.AppTest;
import com.solrator.mazustock.R;
import com.solrator.mazustock.utils.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** ActivityWeb with EscapeWebView - login pages POSTed, order pages, schemes that leave the app, PDF links. */
@Config(shadows = ActivityWebTest.PostingWebView.class)
public class ActivityWebTest extends AppTest {

    /** Keeps what a page POST handed to the WebView (Robolectric's WebView keeps only GETs). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both stay null until the page calls postUrl, which lets a test tell a POST from a plain
         * load.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    @Test
    public void reportNeedingTheLoginIsPostedWithTheMembersFields() throws Exception {
        ActivityHome home = home();
        click(home, "盤勢研究");
        Activity research = next(ActivityResearch.class);
        waitUntil("the morning reports", () -> texts(root(research)).contains("財神晨訊"));
        String title = withText(root(research), "財神晨訊").getText().toString();
        tapRow(root(research), title);
        ActivityWeb web = next(ActivityWeb.class);
        // The id and URL are read from the intent the row built, so the expected body below can be
        // rebuilt from them.
        String id = web.getIntent().getStringExtra("item_id"), url = web.getIntent().getStringExtra("url_string");
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/page/morning"));

        String token = prefs().getString("member_token", ""), uuid = Utils.getMacUUID(app());
        PostingWebView page = posted(web);
        assertEquals(url, page.postedUrl);
        // The field order is fixed: id, an empty deviceToken, deviceUUID, deviceType "a",
        // memberToken, then a checksum. The checksum is the MD5 of id, uuid, "a" and token joined
        // without separators, so id M1, uuid U and token T hash "M1UaT".
        assertEquals("id=" + id + "&deviceToken=&deviceUUID=" + uuid + "&deviceType=a&memberToken=" + token
                + "&checksum=" + AppUtil.MD5(id + uuid + "a" + token), new String(page.postedData, StandardCharsets.UTF_8));
        // A non-empty token proves the member is logged in, so the memberToken field above was
        // really filled.
        assertFalse(token.isEmpty());

        // The page loads with that body: the server takes the member from it and marks the report read.
        HttpURLConnection conn = (HttpURLConnection) new URL(page.postedUrl).openConnection();
        // The recorded body is sent by hand because the shadow loads nothing. A 200 reply and a
        // new research screen showing the read mark prove the server took the member from the
        // body.
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(page.postedData);
        }
        assertEquals(200, conn.getResponseCode());
        // Closing the response stream completes the request before the list is fetched again.
        conn.getInputStream().close();
        Activity again = Robolectric.buildActivity(ActivityResearch.class).setup().get();
        waitUntil("the reports again", () -> withText(root(again), title) != null);
        assertTrue(texts(row(root(again), title)).contains("已讀"));

        // A PDF link on the page goes to the reader, in place of this page.
        assertTrue(client(web).shouldOverrideUrlLoading(webView(web), "http://127.0.0.1:18080/report/W1.pdf"));
        Intent reader = shadowOf(app()).getNextStartedActivity();
        assertEquals(ActivityPdfReader.class.getName(), reader.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/report/W1.pdf", reader.getStringExtra("url_string"));
        assertEquals(web.getIntent().getStringExtra("title_string"), reader.getStringExtra("title_string"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void phoneMailStoreAndAppLinksLeaveTheAppAndWebLinksStay() {
        String[] leave = {"tel:0227000000", "sms:0912345678", "smsto:0912345678", "mms:0912345678", "mmsto:0912345678",
                "mailto:service@example.com", "market://details?id=com.solrator.mazustock", "line://ti/p/@mazustock"};
        // Each scheme must produce an ACTION_VIEW intent carrying the URL unchanged and must close
        // the page; a fresh page is built for each so isFinishing reflects only that URL.
        for (String url : leave) {
            ActivityWeb web = page();
            assertTrue(url, client(web).shouldOverrideUrlLoading(webView(web), url));
            Intent out = shadowOf(app()).getNextStartedActivity();
            assertEquals(url, Intent.ACTION_VIEW, out.getAction());
            assertEquals(url, out.getDataString());
            assertTrue(url, web.isFinishing());
        }
        // An intent: link may only reach browsable activities, never a named part of this app.
        ActivityWeb web = page();
        // The link names this app's home screen, yet the started intent has no component and
        // carries the browsable category, so an intent: link cannot target a screen inside the
        // app.
        client(web).shouldOverrideUrlLoading(webView(web), "intent://open#Intent;scheme=mazustock;component="
                + app().getPackageName() + "/" + ActivityHome.class.getName() + ";end");
        Intent out = shadowOf(app()).getNextStartedActivity();
        assertNull(out.getComponent());
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(web.isFinishing());
        // A LINE link that cannot be read falls back to LINE's store page; another is dropped.
        web = page();
        // The fallback is checked through the market link it opens; the broken intent starts
        // nothing but still closes the page.
        client(web).shouldOverrideUrlLoading(webView(web), "intent:#Intent;S.jp.naver.line.android;end");
        assertEquals("market://details?id=jp.naver.line.android", shadowOf(app()).getNextStartedActivity().getDataString());
        web = page();
        client(web).shouldOverrideUrlLoading(webView(web), "intent:#Intent;S.broken;end");
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(web.isFinishing());

        // Web links load in place; anything else that is not http is ignored.
        web = page();
        assertTrue(client(web).shouldOverrideUrlLoading(webView(web), "http://127.0.0.1:18080/page/service"));
        assertEquals("http://127.0.0.1:18080/page/service", shadowOf(webView(web)).getLastLoadedUrl());
        // The ftp link is not loaded, so the last loaded URL stays the service page, the page
        // stays open and nothing is started.
        client(web).shouldOverrideUrlLoading(webView(web), "ftp://127.0.0.1/file");
        assertEquals("http://127.0.0.1:18080/page/service", shadowOf(webView(web)).getLastLoadedUrl());
        assertFalse(web.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void loginPageWithoutALoginAsksToLogIn() {
        // No check_login false is given, so this page needs a login; with no saved token the body
        // carries an empty memberToken and the token alert appears.
        Intent intent = new Intent(app(), ActivityWeb.class).putExtra("item_id", "M1")
                .putExtra("url_string", "http://127.0.0.1:18080/page/morning?id=M1");
        ActivityWeb web = Robolectric.buildActivity(ActivityWeb.class, intent).setup().get();
        settle();
        assertTrue(dialogTexts().contains(app().getString(R.string.alert_token_empty)));
        // "&memberToken=&" matches only an empty token, since the checksum field follows it.
        assertTrue(new String(posted(web).postedData, StandardCharsets.UTF_8).contains("&memberToken=&"));
        click(dialog().getWindow().getDecorView(), "確定");
        waitUntil("the login screen", () -> ActivityNewLogin.class.getName().equals(startedClass()));
    }

    @Test
    public void orderPagePostsItsQueryToItsAddress() {
        // No screen of the app sets "order" yet; the page is opened as a caller would open it.
        Intent order = new Intent(app(), ActivityWeb.class).putExtra("order", true)
                .putExtra("url_string", "http://127.0.0.1:18080/page/order?uuid=M0001&product=2330");
        // The query is split off the URL: the bare address is posted to and the query becomes the
        // body unchanged.
        PostingWebView page = posted(Robolectric.buildActivity(ActivityWeb.class, order).setup().get());
        assertEquals("http://127.0.0.1:18080/page/order", page.postedUrl);
        assertEquals("uuid=M0001&product=2330", new String(page.postedData, StandardCharsets.UTF_8));
        // Without a query it is an ordinary GET.
        order.putExtra("url_string", "http://127.0.0.1:18080/page/order");
        // Without a query nothing is posted, so postedUrl stays null and the page is loaded by its
        // URL.
        ActivityWeb web = Robolectric.buildActivity(ActivityWeb.class, order).setup().get();
        assertNull(posted(web).postedUrl);
        assertEquals("http://127.0.0.1:18080/page/order", shadowOf(webView(web)).getLastLoadedUrl());
    }

    // ---- helpers ----

    /** A plain page (no login), as the notice centre opens one. */
    private static ActivityWeb page() {
        // check_login false skips the login body, so links can be tested without a member.
        Intent intent = new Intent(app(), ActivityWeb.class).putExtra("check_login", false)
                .putExtra("url_string", "http://127.0.0.1:18080/page/faq");
        return Robolectric.buildActivity(ActivityWeb.class, intent).setup().get();
    }

    private static WebView webView(Activity web) {
        return views(root(web), WebView.class).get(0);
    }

    /** The client the WebView asks when the user follows a link on the page. */
    private static android.webkit.WebViewClient client(Activity web) {
        return shadowOf(webView(web)).getWebViewClient();
    }

    private static PostingWebView posted(Activity web) {
        // Shadow.extract returns a PostingWebView because the class Config installs that shadow
        // for every WebView.
        return Shadow.extract(webView(web));
    }
}
