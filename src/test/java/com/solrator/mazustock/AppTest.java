package com.solrator.mazustock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.project.object.tag.AnimView;
import com.project.util.resolution.SetResolution;
import com.solrator.mazustock.activity.ActivityDuty;
import com.solrator.mazustock.activity.ActivityHome;
import com.solrator.mazustock.activity.ActivitySelect;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.server.Server;

/**
 * Base of the jobs' tests: the backend stand-in runs on 127.0.0.1, the app starts from its
 * launcher as a user starts it, and the helpers drive screens by their texts, as a user sees them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** An account member of stubs/server/data/members.json that has chosen a character. */
    protected static final String ACCOUNT = "A123456789", PASSWORD = "abc123";

    @BeforeClass
    public static void backend() throws Exception {
        Server.shared();
    }

    /** The screens still alive, with how far each has come: 1 created, 2 started, 3 resumed. */
    private final Map<Activity, Integer> alive = new LinkedHashMap<>();

    @Before
    public void freshProcess() {
        // Process-wide statics outlive an Application under Robolectric; a new process starts without them.
        AppApplication.pushType = "";
        AppApplication.functionSwitch.clear();
        // FileProvider caches the roots it shares files from (an earlier test's folders).
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The stand-in's market runs on a fixed trading afternoon, so quotes and picks repeat.
        System.setProperty("standin.clock", "20261216130000");
        app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { alive.put(a, 1); }
            public void onActivityStarted(Activity a) { alive.put(a, 2); }
            public void onActivityResumed(Activity a) { alive.put(a, 3); }
            public void onActivityPaused(Activity a) { alive.put(a, 2); }
            public void onActivityStopped(Activity a) { alive.put(a, 1); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { alive.remove(a); }
        });
    }

    /**
     * Closes the screens a test left open, as the system would, so that their own onPause and
     * onDestroy stop their sockets and timers before the next test's main thread runs.
     */
    @After
    public void closeScreens() {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        List<Activity> open = new ArrayList<>(alive.keySet());
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity activity = open.get(i);
            try {
                if (alive.getOrDefault(activity, 0) == 3) host.callActivityOnPause(activity);
                if (alive.getOrDefault(activity, 0) >= 2) host.callActivityOnStop(activity);
                host.callActivityOnDestroy(activity);
            } catch (RuntimeException ignored) {
                // A screen that fails to close must not fail the next test.
            }
        }
        for (int i = 0; i < 5; i++) {
            try {
                step();
            } catch (RuntimeException ignored) {
                // Work of a closed screen may still land here.
            }
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread while background work (the server's replies) comes in, until cond holds. */
    protected static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            step();
        }
    }

    /** Lets pending work and the replies it waits for run for a while. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) step();
    }

    private static void step() {
        try {
            Thread.sleep(40);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The launcher, resolved from the manifest, as the system starts it. */
    protected static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity = start(intent);
        settle();
        return activity;
    }

    /** Creates and shows the activity an intent names. */
    protected static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start an activity of the given class (skipping others) and shows it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> type) {
        T activity = (T) start(nextIntent(type));
        settle();
        return activity;
    }

    /** As next(), keeping the controller, so the screen can be paused and resumed as the system does. */
    protected static <T extends Activity> ActivityController<T> nextKept(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, nextIntent(type)).setup();
        settle();
        return controller;
    }

    /**
     * Waits for the next activity the app starts of one of these types (of any type, if none is
     * given), skipping others, and returns its intent without showing it; later ones stay queued.
     */
    protected static Intent nextIntent(Class<?>... types) {
        StringBuilder what = new StringBuilder();
        for (Class<?> type : types) what.append(what.length() == 0 ? "" : " or ").append(type.getSimpleName());
        return await(what.length() == 0 ? "an activity to start" : what + " to start", intent -> {
            if (types.length == 0) return true;
            for (Class<?> type : types)
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) return true;
            return false;
        });
    }

    /** Waits for the app to start an activity for this intent action (a browser, the dialer) and returns its intent. */
    protected static Intent nextAction(String action) {
        return await(action, intent -> action.equals(intent.getAction()));
    }

    /** Waits for the next activity the app starts whose intent matches (skipping others) and returns that intent. */
    private static Intent await(String what, Predicate<Intent> match) {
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

    /** The class of the last activity started since the previous look, or null. */
    protected static String startedClass() {
        Intent intent, last = null;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) last = intent;
        return last == null || last.getComponent() == null ? null : last.getComponent().getClassName();
    }

    /** Forgets the activities started so far. */
    protected static void drainStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
    }

    /** The launcher opened by a huananmazustock:// link naming page type. */
    protected static Activity deepLink(String type) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("huananmazustock://" + Uri.encode("{\"type\":\"" + type + "\"}")))
                .setPackage(app().getPackageName());
        view.setClassName(app(), app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Activity activity = start(view);
        settle();
        return activity;
    }

    /** The app's own preferences, as the login screens leave them. */
    protected static SharedPreferences prefs() {
        return app().getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
    }

    /** Types account and password into the login screen already open. */
    protected static void typeIn(Activity login, String account, String password) {
        List<EditText> fields = views(root(login), EditText.class);
        fields.get(0).setText(account);
        fields.get(1).setText(password);
    }

    /** Logs in on the login screen already open (the customer login button). */
    protected static void logInOn(Activity login, String account, String password) {
        typeIn(login, account, password);
        click(login, "客戶登入");
    }

    /** Logs in from the launcher with account and password (the customer login button). */
    protected static Activity logIn(String account, String password) {
        Activity login = launch();
        logInOn(login, account, password);
        return login;
    }

    /** Logs in as the member who has chosen a character and returns the home screen. */
    protected static ActivityHome home() {
        return homeOf(ACCOUNT, PASSWORD);
    }

    /** Logs in an account member that has a character. */
    protected static ActivityHome homeOf(String account, String password) {
        logIn(account, password);
        return next(ActivityHome.class);
    }

    /** Logs in; a member without a character yet agrees to the terms and picks this one first. */
    protected static ActivityHome homeOf(String account, String password, String character) {
        logIn(account, password);
        Activity first = start(nextIntent(ActivityHome.class, ActivityDuty.class));
        settle();
        if (first instanceof ActivityHome) return (ActivityHome) first;
        agreeAndPick(first, character);
        return next(ActivityHome.class);
    }

    /** Logs in with the trial button (a fresh trial member per test): the notice, the disclaimer, a character, home. */
    protected static ActivityHome trialHome() {
        return trialHome(null);
    }

    /** As trialHome(), picking this character. */
    protected static ActivityHome trialHome(String character) {
        trialLogin(character);
        return next(ActivityHome.class);
    }

    /** The trial login up to home: the trial notice, the terms, then this character (null: the one offered). */
    protected static void trialLogin(String character) {
        click(launch(), "試用");
        waitUntil("the trial notice", () -> dialog() != null && dialogTexts().contains("試用身分"));
        click(dialog().getWindow().getDecorView(), "確定");
        agreeAndPick(next(ActivityDuty.class), character);
    }

    /** Agrees to the terms, then picks the character (null: the one offered) and confirms it. */
    private static void agreeAndPick(Activity duty, String character) {
        click(duty, "我同意");
        ActivitySelect select = next(ActivitySelect.class);
        if (character != null) {
            waitUntil("the characters", () -> withText(root(select), character) != null);
            click(select, character);
        }
        click(select, "確定");
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Clicks the visible view that shows this text, as a user taps it. */
    protected static void click(Activity activity, String text) {
        click(root(activity), text);
    }

    protected static void click(View root, String text) {
        clickable(root, text).performClick();
        settle();
    }

    /** The view a tap on the text lands in: the view that shows it, or the nearest clickable one around it. */
    protected static View clickable(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows \"" + text + "\"", view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }

    /** The first visible view under root whose text equals (or, failing that, contains) text. */
    protected static TextView withText(View root, String text) {
        TextView contains = null;
        for (TextView view : views(root, TextView.class)) {
            String shown = view.getText().toString();
            if (shown.equals(text)) return view;
            if (contains == null && shown.contains(text)) contains = view;
        }
        return contains;
    }

    /** Every shown view of a type under root, in layout order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), type, found);
    }

    /** All texts shown under root, one a line. */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        for (TextView view : views(root, TextView.class))
            if (view.getText().length() > 0) out.append(view.getText()).append('\n');
        return out.toString();
    }

    /** The dialog on top (the app's alerts and pop-ups), or null. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the dialog on top. */
    protected static String dialogTexts() {
        Dialog dialog = dialog();
        assertNotNull("no dialog shows", dialog);
        return texts(dialog.getWindow().getDecorView());
    }

    /** The showing dialog (of all the app has shown, newest first) whose texts contain text, or null. */
    protected static Dialog shown(String text) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.get(i).isShowing() && texts(all.get(i).getWindow().getDecorView()).contains(text)) return all.get(i);
        return null;
    }

    /** Waits for a showing dialog that holds this text (alerts may stand behind the login notice). */
    protected static Dialog dialogWith(String text) {
        waitUntil("a dialog with \"" + text + "\"", () -> shown(text) != null);
        return shown(text);
    }

    /** Taps a button of the showing dialog that holds text. */
    protected static void answer(String text, String button) {
        click(dialogWith(text).getWindow().getDecorView(), button);
    }

    /** The first shown list of the screen. */
    protected static ListView list(Activity screen) {
        return views(root(screen), ListView.class).get(0);
    }

    /** The shown list row that shows this text. */
    protected static View row(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no row shows \"" + text + "\"", view);
        while (!(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        return view;
    }

    /** Taps the shown list row that shows this text, as a user taps a row. */
    protected static void tapRow(View root, String text) {
        View row = row(root, text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** Taps the item of a list or grid under root that shows text, as a user taps it once scrolled to (the adapter's own row). */
    protected static void tapItem(View root, String text) {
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

    /** Taps the tab drawn with this label on the screen's drawn tab bar (AnimView). */
    protected static void tapTab(Activity screen, String label) {
        String[] items = (String[]) field(views(root(screen), AnimView.class).get(0), "tagItems");
        for (int i = 0; i < items.length; i++)
            if (items[i].equals(label)) {
                tapTab(root(screen), i);
                return;
            }
        throw new AssertionError("no tab " + label + " in " + String.join(",", items));
    }

    /** Taps tab index of the first drawn tab bar (AnimView) under root, at the middle of its label. */
    @SuppressWarnings("unchecked")
    protected static void tapTab(View root, int index) {
        AnimView tabs = views(root, AnimView.class).get(0);
        RectF r = ((SparseArray<RectF>) field(tabs, "listRect")).get(index);
        assertNotNull("no tab " + index, r);
        touch(tabs, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(tabs, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
        settle();
    }

    /** One touch event at (x, y) of a view that reads touches itself (drawn tabs, charts, players). */
    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A private field of a view or its parts (where it keeps what it drew), from its class or a super class. */
    protected static Object field(Object of, String name) {
        for (Class<?> c = of.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(of);
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        throw new AssertionError("no field " + name);
    }

    /** The first shown view drawn with this background resource (image buttons have no text). */
    protected static View withBackground(View root, int resId) {
        for (View view : views(root, View.class))
            if (view.getBackground() != null && background(view) == resId) return view;
        throw new AssertionError("no view shows background " + resId);
    }

    /** The drawable resource a view's background was made from. */
    protected static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Storage as a phone keeps it, for shared pictures: Pictures inside the external storage (Robolectric keeps two trees). */
    protected static void phoneStorage() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    protected static void assertScreen(Class<? extends Activity> expected, Activity actual) {
        assertEquals(expected, actual.getClass());
    }
}
