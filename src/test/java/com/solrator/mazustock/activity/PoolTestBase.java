package com.solrator.mazustock.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrator.mazustock.AppApplication;
import com.solrator.mazustock.AppTest;
import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemKnifeList;
import com.solrator.mazustock.domain.ItemKnifeStocks;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.object.title.pool.PoolTitleView;
import com.solrator.mazustock.utils.PoolUtil;
import com.solrator.mazustock.utils.StockDataUtils;

import org.junit.After;
import org.junit.Before;

import java.util.ArrayList;

/** Helpers of the stock-pool and real-time tests: a member with a known pool, pop-ups, touches. */
public abstract class PoolTestBase extends AppTest {
    /** An account member only these tests use, so its pool is theirs (stubs/server/data/members.json). */
    static final String POOL_ACCOUNT = "F123456783", POOL_PASSWORD = "pool246";

    @Before
    @After
    public void freshPoolStatics() throws Exception {
        // Process-wide statics a new process starts without (and the next test must not inherit): the shared
        // quote feed, the pool tab, the open groups.
        java.lang.reflect.Field feed = StockDataUtils.class.getDeclaredField("stockUtils");
        feed.setAccessible(true);
        feed.set(null, null);
        PoolTitleView.intPosition = 0;
        AppApplication.expandList.clear();
    }

    static ItemKnifeStocks group(String name, String... stockNos) {
        ItemKnifeStocks group = new ItemKnifeStocks();
        group.groupName = name;
        for (String no : stockNos) {
            ItemStockData stock = new ItemStockData();
            stock.stockNo = no;
            group.stock.add(stock);
        }
        return group;
    }

    static ItemKnifeList pool(ItemKnifeStocks... groups) {
        ItemKnifeList pool = new ItemKnifeList();
        pool.stocks = new ArrayList<>();
        for (ItemKnifeStocks g : groups) pool.stocks.add(g);
        return pool;
    }

    /** Saves the member's whole pool through the app's own PoolUtil, as the edit screens do. */
    static void savePool(Activity activity, ItemKnifeList pool) {
        boolean[] saved = {false};
        PoolUtil util = new PoolUtil(activity);
        util.setOnSandPoolFinishListener(() -> saved[0] = true);
        util.sand(pool);
        waitUntil("the pool saved", () -> saved[0]);
    }

    /** Logs in as the pool member and gives it this pool; returns home. */
    static ActivityHome poolMember(ItemKnifeList pool) {
        ActivityHome home = homeOf(POOL_ACCOUNT, POOL_PASSWORD);
        savePool(home, pool);
        return home;
    }

    static ActivityPool openPool(ItemKnifeList pool) {
        return openPool(poolMember(pool));
    }

    /** Opens 我的股票池 from home and waits for the server's pool. */
    static ActivityPool openPool(ActivityHome home) {
        click(home, "我的股票池");
        ActivityPool screen = next(ActivityPool.class);
        waitUntil("the pool", () -> root(screen).findViewById(R.id.pool_listview) != null
                || root(screen).findViewById(R.id.pool_gridview) != null);
        return screen;
    }

    /** Taps the view that shows text and runs what the tap posts, without waiting for any server. */
    static void press(View root, String text) {
        tap(clickable(root, text));
    }

    static void press(Activity activity, String text) {
        press(root(activity), text);
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the dialog on top to say text, then presses its button without waiting for any
     * server (answer() takes any showing dialog that says it, and lets the replies come in).
     */
    static void pressAnswer(String text, String button) {
        alert(text);
        press(dialog().getWindow().getDecorView(), button);
    }

    /** Waits for a dialog saying text and returns all it says. */
    static String alert(String text) {
        waitUntil("a dialog saying " + text, () -> dialog() != null && dialogTexts().contains(text));
        return dialogTexts();
    }

    static void pressInDialog(String button) {
        press(dialog().getWindow().getDecorView(), button);
    }

    /** The text box of the dialog on top, where the user types. */
    static EditText dialogEdit() {
        return (EditText) byId(dialog().getWindow().getDecorView(), R.id.edit_alart_editview);
    }

    static View byId(Activity activity, int id) {
        return byId(root(activity), id);
    }

    static View byId(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        return view;
    }

    static String string(int id) {
        return app().getString(id);
    }

    /** The content of the pop-up window on top. */
    static View popup() {
        PopupWindow window = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("no pop-up window", window);
        return window.getContentView();
    }

    static boolean popupShowing() {
        PopupWindow window = shadowOf(app()).getLatestPopupWindow();
        return window != null && window.isShowing();
    }

    /** A finger down and, 50 ms later, up at (x, y) of a view that reads touches itself (drawn tabs, charts). */
    static void tapAt(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Two quick taps in the middle of a chart. */
    static void doubleTap(View view) {
        tapAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
        tapAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** Taps one of the pool screen's two tabs (0 my pool, 1 picks), drawn side by side. */
    static void poolTab(ActivityPool screen, int tab) {
        View tags = byId(screen, R.id.tag_pool);
        tapAt(tags, tags.getWidth() * (tab == 0 ? 1 : 3) / 4f, tags.getHeight() / 2f);
    }

    /** The stock row of the pool list that shows this stock number (the part that takes a tap). */
    static View stockRow(View root, String stockNo) {
        for (TextView code : views(root, TextView.class))
            if (code.getId() == R.id.adapter_pool_list_code && stockNo.contentEquals(code.getText())) {
                View row = code;
                while (!row.hasOnClickListeners()) row = (View) row.getParent();
                return row;
            }
        throw new AssertionError("no row for " + stockNo);
    }

    /** The header row of the pool list that shows this group name. */
    static View groupRow(View root, String name) {
        for (TextView text : views(root, TextView.class))
            if (text.getId() == R.id.adapter_pool_group_name_text && name.contentEquals(text.getText()))
                return (View) text.getParent();
        throw new AssertionError("no group " + name);
    }

    /** The pool's "+", shown while editing, and the pop-up with its two choices. */
    static View poolPlus(ActivityPool screen) {
        ViewGroup list = (ViewGroup) byId(screen, R.id.pool_listview);
        View plus = list.getChildAt(list.getChildCount() - 1);
        if (plus.getVisibility() != View.VISIBLE) tap(byId(screen, R.id.pool_edit));
        tap(plus);
        return popup();
    }

    /**
     * Presses a drawn row of a plain list, as a finger does, without waiting for any server
     * (tapRow() lets the replies come in).
     */
    static void pressRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (withText(list.getChildAt(i), text) != null) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
                idle();
                return;
            }
        throw new AssertionError("no row " + text);
    }

    static EditText firstEdit(Activity activity) {
        return views(root(activity), EditText.class).get(0);
    }

    /** Every stock shown in the pool's grid, which lays out all groups at once (the list shows a screenful). */
    static String gridTexts(ActivityPool screen) {
        if (root(screen).findViewById(R.id.pool_gridview) == null) tap(byId(screen, R.id.pool_select));
        return texts(byId(screen, R.id.pool_gridview));
    }
}
