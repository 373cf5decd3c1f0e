/*
 * Tests of the password-change screen against AccountTest's server: a forced change on login, the
 * form's refusals, and the static format check in AppUtil. The fill helper picks each field by its
 * hint, so the layout order of the fields does not matter.
 */
package com.solrator.mazustock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.solrator.mazustock.utils.AppUtil;

import org.junit.Test;

public class ActivityChangePwdTest extends AccountTest {
    /** The forced change; afterwards the new password logs in and the old one no longer does. */
    @Test
    public void forcedChangeSetsThePasswordOfTheNextLogin() {
        // Logging in as FORCED leads straight to ActivityChangePwd.
        logIn(FORCED, FORCED_PWD);
        ActivityChangePwd change = next(ActivityChangePwd.class);
        fill(change, FORCED_PWD, "Gx7k2m", "Gx7k2m");
        click(change, "確認變更");
        answer("密碼變更成功", "確定");
        assertTrue(change.isFinishing());

        // The old password must now fail and the new one must reach ActivityHome, so the change
        // holds for later logins.
        logIn(FORCED, FORCED_PWD);
        dialogWith("密碼錯誤");
        logIn(FORCED, "Gx7k2m");
        assertScreen(ActivityHome.class, next(ActivityHome.class));
    }

    /** The form's checks, in the app and then at the server (a wrong old password). */
    @Test
    public void theFormRefusesIncompleteMismatchedReusedMalformedAndWrongPasswords() {
        logIn("C123456780", "init99");
        ActivityChangePwd change = next(ActivityChangePwd.class);
        // Each row holds the old password, the new one, the repeat and the alert text expected: an
        // empty repeat, a mismatch, two rule failures and a wrong old password.
        String[][] refused = {
                {"init99", "Gx7k2m", "", "請完整填寫"},
                {"init99", "Gx7k2m", "Gx7k2n", "不一致"},
                {"init99", "init99", "init99", "不符合設定規則"},
                {"init99", "abc159", "abc159", "不符合設定規則"},
                {"wrong1", "Gx7k2m", "Gx7k2m", "舊密碼錯誤"},
        };
        for (String[] c : refused) {
            fill(change, c[0], c[1], c[2]);
            click(change, "確認變更");
            // The server's wrong-old-password dialog has a 確認 button, while the app's own alerts
            // use 確定.
            answer(c[3], c[3].equals("舊密碼錯誤") ? "確認" : "確定");
            // The screen stays open after each refusal, so the next row refills the same fields.
            assertFalse(c[3], change.isFinishing());
        }
    }

    /** AppUtil.checkPasswordFormat: 6-8 characters, two of letters/digits/symbols, no runs or repeats of 3. */
    @Test
    public void passwordFormatRules() {
        // "aa11bb" passes because repeats of two are allowed. Among the failures, "a1b2c" is too
        // short, "a1b2c3d4e" too long, "qwerty" is letters only, and "abc159", "cba159" and
        // "aaa159" hold a run or a repeat of three.
        for (String ok : new String[]{"Gx7k2m", "a1b2c3", "ab12!@", "aa11bb", "Ab1x9z!", "12ab21ba"})
            assertTrue(ok, AppUtil.checkPasswordFormat(ok));
        for (String bad : new String[]{"a1b2c", "a1b2c3d4e", "qwerty", "135790", "!@#!@#",
                "abc159", "cba159", "x123yz", "x321yz", "aaa159", "x1!!!y", "XYZ159"})
            assertFalse(bad, AppUtil.checkPasswordFormat(bad));
    }

    private static void fill(Activity change, String old, String fresh, String again) {
        for (EditText field : views(root(change), EditText.class)) {
            String hint = String.valueOf(field.getHint());
            // A hint containing 舊 marks the old password and 再次 the repeat; any other field gets
            // the new password.
            field.setText(hint.contains("舊") ? old : hint.contains("再次") ? again : fresh);
        }
        // Exactly three edit fields are expected, so an extra field fails here instead of quietly
        // receiving the new password.
        assertEquals(3, views(root(change), EditText.class).size());
    }
}
