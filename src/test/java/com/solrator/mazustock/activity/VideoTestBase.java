package com.solrator.mazustock.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.project.object.tag.AnimView;
import com.solrator.mazustock.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Helpers of the video and live tests (jobs J55-J62). */
public abstract class VideoTestBase extends AppTest {

    /** Logs in as the account member and opens 好神影音 from home. */
    static ActivityVideo videoScreen() {
        click(home(), "好神影音");
        return next(ActivityVideo.class);
    }

    /** Waits for the app to start an activity of this type and runs it, its lifecycle at hand. */
    static <T extends Activity> ActivityController<T> started(Class<T> type) {
        Intent[] found = {null};
        waitUntil(type.getSimpleName() + " to start", () -> {
            Intent intent;
            while ((intent = shadowOf(app()).getNextStartedActivity()) != null)
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) found[0] = intent;
            return found[0] != null;
        });
        ActivityController<T> controller = Robolectric.buildActivity(type, found[0]).setup();
        settle();
        return controller;
    }

    /** The next activity the app asked for (of one of these types, if given), left unstarted. */
    static Intent nextIntent(Class<?>... types) {
        Intent[] found = {null};
        waitUntil("an activity to start", () -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(app()).getNextStartedActivity()) != null)
                if (types.length == 0) found[0] = intent;
                else for (Class<?> type : types)
                    if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) found[0] = intent;
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the tab drawn with this label on the video screen's tag bar (drawn text, so by its place). */
    static void tapTab(Activity screen, String label) {
        AnimView bar = views(root(screen), AnimView.class).get(0);
        String[] items = ReflectionHelpers.getField(bar, "tagItems");
        SparseArray<RectF> places = ReflectionHelpers.getField(bar, "listRect");
        for (int i = 0; i < items.length; i++)
            if (items[i].equals(label)) {
                RectF r = places.get(i);
                touch(bar, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
                touch(bar, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
                settle();
                return;
            }
        throw new AssertionError("no tab " + label + " in " + String.join(",", items));
    }

    static String[] tabs(Activity screen) {
        return ReflectionHelpers.getField(views(root(screen), AnimView.class).get(0), "tagItems");
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The list row that shows this text. */
    static View row(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no row shows " + text, v);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    /** Taps the list row that shows this text, as a user taps an item. */
    static void tapRow(View root, String text) {
        View row = row(root, text);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    /** The shown view whose background is this drawable resource (icon buttons have no text). */
    static View withBackground(View root, int resId) {
        View found = null;
        for (View v : views(root, View.class))
            if (v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == resId) found = v;
        assertNotNull("no view shows drawable " + resId, found);
        return found;
    }

    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
