/*
 * Starts the app at its splash screen, with the location service bound by hand, and checks two
 * things: that a map_999 folder is gone by the time the splash starts the next screen, and that
 * the main screen it opens lists a map stored beforehand. The stored map lives in MapManager's
 * static instance, which the @After method clears.
 */
package com.sms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads2.MapManager;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.activity.SplashActivity;
import com.sms.maps.location.LocationBackgroundService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @After
    public void forgetLoadedMaps() {
        // Dropping the static instance keeps the "Lakes" map added here from reaching later tests
        // in the same process.
        MapManager.instance = null;
    }

    @Test
    public void launcherCleansOrphanedMapFoldersAndOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationBackgroundService service = Robolectric.setupService(LocationBackgroundService.class);
        // Routes bindService calls for this component to the service's own binder, so the
        // activities bind to a running service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationBackgroundService.class),
                service.onBind(new Intent(app, LocationBackgroundService.class)));
        File orphan = new File(app.getFilesDir(), "map_999");
        // mkdirs returns true only if it made the folders; the nested one means the whole tree
        // must go, not just an empty folder.
        assertTrue(new File(orphan, "123").mkdirs());
        com.sms.maps.models.Map stored = new com.sms.maps.models.Map();
        stored.setName("Lakes");
        stored.setCreatedTimestamp(System.currentTimeMillis());
        MapManager.getInstance().addMap(stored);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Each of at most 100 rounds advances the main looper 100 ms and sleeps 10 ms so
        // background threads can run, ending once the splash starts an activity.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(orphan.exists());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs queued main-thread work so the fragment and list rows exist before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.map_view));
        assertNotNull(main.findViewById(R.id.drawer_layout));
        assertTrue(main.findViewById(R.id.map_navigation_view).isShown());
        RecyclerView maps = main.findViewById(R.id.maps_recycler_view);
        assertTrue(maps.isShown());
        ArrayList<View> found = new ArrayList<>();
        maps.findViewsWithText(found, "Lakes", View.FIND_VIEWS_WITH_TEXT);
        // One match means the stored map shows once.
        assertEquals(1, found.size());
    }
}
