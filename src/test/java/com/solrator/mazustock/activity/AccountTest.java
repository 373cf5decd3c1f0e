package com.solrator.mazustock.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrator.mazustock.AppTest;

/** Helpers of the start-up, sign-in and account tests. */
public abstract class AccountTest extends AppTest {
    /** Members of stubs/server/data/members.json: no character yet, and a forced password change. */
    static final String FIRST = "D223456781", FIRST_PWD = "first24", FORCED = "E123456782", FORCED_PWD = "init88";
    /** A member of members.json with the first character, for switching it. */
    static final String SWITCH = "G223456784", SWITCH_PWD = "swap35";

    /** Logs in as this member and opens the member centre from the home tile (it opens on the settings). */
    static ActivityMember memberCentre(String account, String password) {
        click(homeOf(account, password), "會員中心");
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
}
