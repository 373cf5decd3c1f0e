package com.solrator.mazustock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Bundle;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrator.mazustock.activity.ActivityHome;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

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
        final Intent[] found = {null};
        waitUntil(type.getSimpleName() + " to start", () -> {
            Intent intent;
            while ((intent = shadowOf(app()).getNextStartedActivity()) != null)
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            return false;
        });
        T activity = (T) start(found[0]);
        settle();
        return activity;
    }

    /** Logs in from the launcher with account and password (the customer login button). */
    protected static Activity logIn(String account, String password) {
        Activity login = launch();
        List<EditText> fields = views(login.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText(account);
        fields.get(1).setText(password);
        click(login, "客戶登入");
        return login;
    }

    /** Logs in as the member who has chosen a character and returns the home screen. */
    protected static ActivityHome home() {
        logIn(ACCOUNT, PASSWORD);
        return next(ActivityHome.class);
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Clicks the visible view that shows this text, as a user taps it. */
    protected static void click(Activity activity, String text) {
        click(root(activity), text);
    }

    protected static void click(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows \"" + text + "\"", view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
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

    protected static void assertScreen(Class<? extends Activity> expected, Activity actual) {
        assertEquals(expected, actual.getClass());
    }
}
