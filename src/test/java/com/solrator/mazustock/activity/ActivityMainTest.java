/*
 * Exercises the older sign-in screen, started directly with verify_state "1". For Google, the test
 * answers the SDK's result request with a built account; for Facebook, it calls the profile
 * callback that the screen holds. After either sign-in, the duty screen opens, and the member
 * type, the name and the login data as JSON are stored in preferences. A testing_msg extra makes
 * every sign-in button show the notice instead of starting a sign-in.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.result.ItemResultFBLogin;
import com.solrator.mazustock.domain.result.ItemResultIGLogin;
import com.solrator.mazustock.utils.GoogleManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The older sign-in screen (ActivityMain), started directly: Facebook and Google sign-in. */
public class ActivityMainTest extends AccountTest {
    /**
     * Each test gets a fresh screen, with settle() letting its setup finish before any click.
     */
    private static ActivityMain main() {
        // verify_state "1": the server's verify flag, which keeps the disclaimer pop-up away
        Activity main = start(new Intent(app(), ActivityMain.class).putExtra("verify_state", "1"));
        settle();
        return (ActivityMain) main;
    }

    @Test
    public void googleSignInLogsInWithTheGivenProfile() throws Exception {
        ActivityMain main = main();
        click(main, "Google登入");
        // Tapping Google sign-in must start an activity for a result, using the request code that
        // GoogleManager exposes.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the Google SDK starts its sign-in screen", asked);
        assertEquals(GoogleManager.RC_SIGN_IN, asked.requestCode);

        // What the SDK's sign-in screen hands back: the account (made by the SDK's own reader of
        // its stored account JSON) under "googleSignInAccount".
        String id = "g" + System.nanoTime();
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", id)
                .put("email", "mei@example.com").put("displayName", "林美君").put("expirationTime", "0")
                .put("obfuscatedIdentifier", id).put("grantedScopes", new JSONArray().put("profile").put("email")).toString());
        // The result is delivered with the request that was actually made, so the screen's result
        // handler matches its own request code.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        // A successful sign-in moves on to the duty screen.
        assertScreen(ActivityDuty.class, next(ActivityDuty.class));
        assertEquals("google", prefs().getString("member_type", ""));
        assertEquals("林美君", prefs().getString("member_name", ""));
        // The stored google_data is parsed back to check that the id was passed through unchanged.
        ItemResultIGLogin sent = new Gson().fromJson(prefs().getString("google_data", ""), ItemResultIGLogin.class);
        assertEquals(id, sent.google_id);
        // The profile carries no photo, and the stored image is expected to be empty.
        assertEquals("", sent.google_image);
    }

    @Test
    public void facebookSignInLogsInWithTheProfileGraphGives() throws Exception {
        ActivityMain main = main();
        click(main, "Facebook登入");
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the Facebook SDK starts its login screen", asked);
        // The Facebook SDK's own activity is started; the test then bypasses it.
        assertEquals(FacebookActivity.class.getName(), asked.intent.getComponent().getClassName());

        // After the login the app asks Graph for /me; the SDK hands the profile to the app's callback.
        String id = "f" + System.nanoTime();
        JSONObject me = new JSONObject().put("id", id).put("name", "陳志明").put("gender", "male").put("email", "chen@example.com");
        // Reflection walks from the main_view widget to its handler field and then to that
        // handler's jsonCallBack, the callback the Graph /me request would call.
        Object handler = field(field(main.findViewById(R.id.main_view), "handler"), "jsonCallBack");
        ((GraphRequest.GraphJSONObjectCallback) handler).onCompleted(me, new GraphResponse(null, null, me.toString(), me));

        assertScreen(ActivityDuty.class, next(ActivityDuty.class));
        assertEquals("facebook", prefs().getString("member_type", ""));
        assertEquals("陳志明", prefs().getString("member_name", ""));
        ItemResultFBLogin sent = new Gson().fromJson(prefs().getString("facebook_data", ""), ItemResultFBLogin.class);
        assertEquals(id, sent.fb_id);
        // The stored picture is the resource link with its %s replaced by the Facebook id.
        assertEquals(main.getString(R.string.facebook_picture_link).replace("%s", id), sent.fb_image);
    }

    /** The server's testing notice (passed on as testing_msg) holds the sign-in buttons back. */
    @Test
    public void aTestingNoticeHoldsTheSignInBack() {
        // Both extras are set: verify_state keeps the disclaimer away, so only the testing notice
        // can block the buttons.
        Activity main = start(new Intent(app(), ActivityMain.class).putExtra("testing_msg", "系統維護中，請稍後再試").putExtra("verify_state", "1"));
        settle();
        // Each of the three buttons is tried in turn, and its notice is dismissed before the next
        // one.
        for (String button : new String[]{"Google登入", "Facebook登入", "會員登入"}) {
            click(main, button);
            assertTrue(dialogTexts().contains("系統維護中"));
            dialog().dismiss();
        }
        // No sign-in activity was started, and no token was stored.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(prefs().getString("member_token", "").isEmpty());
    }
}
