/*
 * Exercises the member centre, reached from home: its marquee shows a saying from the server, and
 * its order button confirms first and then opens the server's order page in a browser. A trial
 * member's quick order tile on home shows the same confirmation and opens the order_url resource
 * instead.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.project.object.marquee.MarqueeTextView;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The member centre, an order through the broker. */
public class ActivityMemberTest extends MemberJobsTest {

    /**
     * Opens the member centre from the home grid.
     */
    private static ActivityMember memberCentre() {
        click(home(), "會員中心");
        return next(ActivityMember.class);
    }

    @Test
    public void memberCentreShowsASayingOfTheServer() throws Exception {
        ActivityMember member = memberCentre();
        TextView saying = views(root(member), MarqueeTextView.class).get(0);
        // The saying loads in the background, so the test waits for non-empty text.
        waitUntil("a saying", () -> saying.length() > 0);
        // The path is relative to the test's working directory, and the saying must appear there
        // as a "name" value.
        String sayings = new String(Files.readAllBytes(Paths.get("stubs/server/data/content.json")), StandardCharsets.UTF_8);
        assertTrue(text(saying), sayings.contains("\"name\": \"" + text(saying) + "\""));
        assertTrue(texts(root(member)).contains("下單"));
    }

    @Test
    public void anOrderIsRecordedThenTheServersOrderPageOpens() {
        click(memberCentre(), "下單");
        assertTrue(alert(), alert().contains("即將前往下單"));
        press("前往");
        Intent browser = nextAction(Intent.ACTION_VIEW);
        // The member's uuid is added to the server's order page as a query parameter.
        assertEquals("http://127.0.0.1:18080/page/order?uuid=M0001", browser.getDataString());
    }

    @Test
    public void aTrialMemberGetsTheTestAlertAndTheOrderPageOnly() {
        click(trialHome(), "快速下單");
        assertTrue(alert(), alert().contains("即將前往下單"));
        press("前往");
        // A trial member opens the order_url resource as it stands.
        assertEquals(app().getString(com.solrator.mazustock.R.string.order_url), nextAction(Intent.ACTION_VIEW).getDataString());
    }
}
