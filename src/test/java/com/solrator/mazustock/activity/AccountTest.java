package com.solrator.mazustock.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.project.util.resolution.SetResolution;
import com.solrator.mazustock.AppTest;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/** Helpers of the start-up, sign-in and account tests (jobs J01-J14). */
public abstract class AccountTest extends AppTest {
    /** Members of stubs/server/data/members.json: no character yet, and a forced password change. */
    static final String FIRST = "D223456781", FIRST_PWD = "first24", FORCED = "E123456782", FORCED_PWD = "init88";
    /** A member of members.json with the first character, for switching it. */
    static final String SWITCH = "G223456784", SWITCH_PWD = "swap35";

    static SharedPreferences prefs() {
        return app().getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
    }

    /** Waits for the app to start an activity whose intent matches, without showing it. */
    static Intent started(String what, Predicate<Intent> match) {
        final Intent[] found = {null};
        waitUntil(what, () -> {
            Intent intent;
            while ((intent = shadowOf(app()).getNextStartedActivity()) != null)
                if (match.test(intent)) {
                    found[0] = intent;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    static Intent started(Class<?> type) {
        return started(type.getSimpleName(), i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()));
    }

    /** The showing dialog that holds this text (alerts may stand behind the login notice). */
    static Dialog dialogWith(String text) {
        final Dialog[] found = {null};
        waitUntil("a dialog with \"" + text + "\"", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps a button of the dialog that shows text. */
    static void answer(String text, String button) {
        click(dialogWith(text).getWindow().getDecorView(), button);
    }

    /** Taps the row of a list that shows text, as a user taps it (the list's item click). */
    static void clickRow(View root, String text) {
        for (AdapterView<?> list : views(root, AdapterView.class))
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (texts(row).contains(text)) {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                    settle();
                    return;
                }
            }
        throw new AssertionError("no list row shows \"" + text + "\"");
    }

    /** Logs in as this member and opens the member centre from the home tile (it opens on the settings). */
    static ActivityMember memberCentre(String account, String password) {
        logIn(account, password);
        click(next(ActivityHome.class), "會員中心");
        ActivityMember member = next(ActivityMember.class);
        waitUntil("the settings", () -> texts(root(member)).contains("切換角色"));
        return member;
    }

    /** The button with this text, shown or not (titles may show the same text). */
    static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The shown view drawn with this background resource (image buttons have no text). */
    static View withBackground(View root, int resId) {
        View found = find(root, resId);
        assertNotNull("no view shows background " + resId, found);
        return found;
    }

    private static View find(View view, int resId) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() == resId) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), resId);
                if (found != null) return found;
            }
        return null;
    }
}
