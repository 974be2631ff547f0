/*
 * Runs the program's launch the way the system would: it first registers the location service
 * binder, starts the splash activity, then follows the first activity the splash starts. It
 * advances the main looper in 100 ms steps until that activity appears or the steps run out, and
 * prints the visible view tree of whatever is on screen by then.
 */
package com.sms.maps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sms.maps.activity.SplashActivity;
import com.sms.maps.location.LocationBackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program under Robolectric, its host here, as the system would (the launcher activity),
 * follows the activity it opens and prints what the screen shows:
 * mvn -B -q test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false
 * (not a test: surefire's default includes leave it out).
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        // the system's part: the location service that MainActivity binds
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Robolectric does not start real services on bind; registering this component with the
        // service's binder makes MainActivity's bindService receive it.
        LocationBackgroundService service = Robolectric.setupService(LocationBackgroundService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, LocationBackgroundService.class),
                service.onBind(new Intent(app, LocationBackgroundService.class)));
        // setup runs create, start and resume, so any delayed start the splash posts is already
        // queued.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Activity shown = splash.get();
        // At most 100 rounds of 100 ms looper time, up to 10 seconds; the short real sleep lets
        // background threads move on. If nothing starts, the splash itself is printed.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null) {
                // The class comes from the intent's component and the activity is built with that
                // intent so its extras reach it; only the first started activity is followed.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(type, next).setup().get();
                break;
            }
        }
        System.out.println("screen: " + shown.getClass().getName() + ", title: " + shown.getTitle());
        print(shown.getWindow().getDecorView(), "");
    }

    private static void print(View v, String indent) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Only positive ids are printed, as their resource entry names.
        String id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
