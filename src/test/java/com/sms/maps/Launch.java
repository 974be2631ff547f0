package com.sms.maps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.activity.SplashActivity;
import com.sms.maps.location.LocationBackgroundService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the program as a user does: the launcher, then the main screen it opens (the OS binds the location service). */
final class Launch {
    private Launch() {
    }

    /**
     * Registers the location service's binder before either screen starts, then opens the main
     * screen with the intent the launcher actually started, so it gets whatever extras the
     * launcher put in. It returns only once the map has arrived.
     */
    static MainActivity mainScreen() {
        // This runs first, before any screen builds a file URI from the cache.
        forgetFileProviderRoots();
        Application app = RuntimeEnvironment.getApplication();
        LocationBackgroundService service = Robolectric.setupService(LocationBackgroundService.class);
        // Without this registration, a bindService call from either screen would not connect to
        // this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationBackgroundService.class),
                service.onBind(new Intent(app, LocationBackgroundService.class)));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        // The controller is kept so that closeMainScreen can finish the lifecycle. Each call
        // replaces the one before it.
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = mainController.get();
        // The map is handed over asynchronously, after setup returns.
        waitFor(() -> main.googleMap != null);
        return main;
    }

    private static ActivityController<MainActivity> mainController;

    /** The user leaves the main screen for good: the OS pauses, stops and destroys it. */
    static void closeMainScreen() {
        // mainScreen must have run first; otherwise mainController is null.
        mainController.pause().stop().destroy();
    }

    /** FileProvider keeps its roots in a static cache, which would still name an earlier test's data folder. */
    private static void forgetFileProviderRoots() {
        try {
            // The field is found by its private name. If the library renames it, this fails as an
            // AssertionError rather than leaving stale roots behind.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that the given one starts, waiting while its background work runs. */
    static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // A lambda can only capture effectively final locals, so the polled intent is passed out
        // through a one-element array.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    /** Runs the main looper (and lets background threads run) until the condition holds; fails after 10 s. */
    static void waitFor(BooleanSupplier condition) {
        // Each round advances the looper clock by 50 ms and sleeps 50 ms of real time so
        // background threads can run. 200 rounds make about 10 s.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the last sleep, and the assertion gives the
        // timeout a message.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the item's row in the list that the shown popup menu puts on screen, and taps it. */
    static void tapPopupItem(PopupMenu popup, int itemId) {
        MenuItem item = popup.getMenu().findItem(itemId);
        idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The popup's list is taken from the last window added, which is expected to be the popup.
        ListView list = listIn(windows.get(windows.size() - 1));
        assertNotNull(list);
        for (int position = 0; position < list.getCount(); position++) {
            if (list.getItemAtPosition(position) == item) {
                // Only rows on screen have child views. Scrolling first lets the row exist, and
                // getChildAt counts from the first visible row: position 12 with row 8 first
                // visible gives child 4.
                list.setSelection(position);
                idle();
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                assertNotNull(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError("not shown: " + item);
    }

    /** Taps the spinner and the row at the position in the list it drops down. */
    static void choose(Spinner spinner, int position) {
        assertTrue(spinner.isShown());
        spinner.performClick();
        idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = listIn(windows.get(windows.size() - 1));
        // Nothing is scrolled here, so the position must already be on screen. Otherwise
        // getChildAt returns null.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** Taps the main screen's menu button; the drawer slides open. */
    static void openDrawer(Activity main) {
        main.findViewById(R.id.menu_btn).performClick();
        frames(main);
        assertTrue(main.findViewById(R.id.drawer_navigation).isShown());
    }

    /** Taps the map beside the open drawer; the drawer slides shut. */
    static void closeDrawer(Activity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The point is 10 px from the right edge at mid-height, which the open drawer is expected
        // not to cover.
        float x = drawer.getWidth() - 10, y = drawer.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP comes 50 ms after DOWN at the same point, so the gesture reads as a tap, not a drag.
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        frames(main);
        assertFalse(main.findViewById(R.id.drawer_navigation).isShown());
    }

    /** The open drawer's row of the menu item, scrolled wholly into view. */
    static View drawerRow(Activity main, int itemId) {
        // This expects the navigation view's first child to be its menu list.
        RecyclerView rows = (RecyclerView) ((ViewGroup) main.findViewById(R.id.drawer_navigation)).getChildAt(0);
        Rect shown = new Rect();
        for (int position = 0; position < rows.getAdapter().getItemCount(); position++) {
            // A RecyclerView holds views only for laid-out rows, so each position is brought into
            // view in turn and searched for the item's view id.
            rows.scrollToPosition(position);
            idle();
            View row = rows.findViewById(itemId);
            // A visible height equal to the full height means the row is not clipped. A partly
            // shown row keeps the loop scrolling.
            if (row != null && row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight()) return row;
        }
        throw new AssertionError("not in the drawer: " + itemId);
    }

    /** The switch or spinner that the open drawer's row of the setting holds, scrolled into view. */
    static View drawerSetting(Activity main, int itemId) {
        drawerRow(main, itemId);
        // The setting's widget comes from the menu item's action view, not from the row.
        return ((NavigationView) main.findViewById(R.id.drawer_navigation)).getMenu().findItem(itemId).getActionView();
    }

    /** Robolectric draws no frames, and drawers and pagers slide as frames are drawn: a second of them is drawn here. */
    static void frames(Activity main) {
        View screen = main.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap rejects a zero width or
        // height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each make about one second at 60 frames per second.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
        idle();
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree holds none.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) v).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }
}
