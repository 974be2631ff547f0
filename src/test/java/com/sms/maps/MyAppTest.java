/*
 * Checks under Robolectric what the app's start does to stored state: it sets up the map renderer
 * and stores a boolean flag, and a later start with that flag cleared deletes tile files only for
 * zooms whose tile size changes. Both tests share the static MapManager.instance, so it is dropped
 * before each restart and after each test. The cleanup test builds its data through MapManager
 * first, creates empty tile files, clears the flag, drops the singleton and only then calls
 * onCreate again.
 */
package com.sms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import app.ads2.MapManager;
import app.renderer.MapsUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prefs.PreferenceUtils;

/**
 * The runner creates the app as MyApp and starts it before each test body, so its start has
 * already run when a test reads the application.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    /**
     * Without this, a MapManager that still holds the maps of the previous test would be reused by
     * the next test.
     */
    @After
    public void forgetLoadedMaps() {
        // the next test's app starts on a new database
        MapManager.instance = null;
    }

    @Test
    public void startInitializesRendererAndStoresTheCleanupFlag() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertTrue(app == MyApp.instance);
        assertTrue(MapsUtils.INSTANCE.getInitialized());
        assertEquals(2, MapsUtils.INSTANCE.getRendererVersion());
        // A first start with no stored flag ends with the flag true, the same state the cleanup
        // test expects after its own run.
        assertTrue(PreferenceUtils.getPreferences(app).getBoolean("fixedNewRendererBug", false));
    }

    @Test
    public void cleanupDeletesOnlyTilesOfZoomsWhoseSizeChanged() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Drops any MapManager left by the app's first start, so the map below is added to one
        // built for this test.
        MapManager.instance = null;
        Map map = newMap("Hills");
        MapManager.getInstance().addMap(map);
        MapManager.getInstance().activateMap(map);
        // zooms 0-7 at density 1: zoom 1 has 1073 px tiles, an odd size that the new renderer
        // rounds to 1072; zooms 0 and 2 keep 1400 and 746
        MapPart part = newPart(0, 7);
        MapManager.getInstance().addPartToActiveMap(part);
        // The tile names follow zoom, x and y: "zoom01x1y0.png" is zoom 1, x 1, y 0, which is how
        // the three files map to zooms 0, 1 and 2.
        File dir = new File(app.getFilesDir(), part.getFolder());
        assertTrue(dir.mkdirs());
        File zoom0 = new File(dir, "zoom00x0y0.png");
        File zoom1 = new File(dir, "zoom01x1y0.png");
        File zoom2 = new File(dir, "zoom02x2y1.png");
        for (File f : new File[]{zoom0, zoom1, zoom2}) assertTrue(f.createNewFile());
        SharedPreferences prefs = PreferenceUtils.getPreferences(app);
        // commit writes synchronously; the false value is what makes the next start run the
        // cleanup.
        prefs.edit().putBoolean("fixedNewRendererBug", false).commit();

        // Dropping the singleton and calling onCreate again behaves as a restart, so the cleanup
        // sees the map, part and files set up above.
        MapManager.instance = null;
        app.onCreate();

        // Only zoom 1 changes size (1073 to 1072), so only its file goes, and the flag is set
        // again afterwards.
        assertFalse(zoom1.exists());
        assertTrue(zoom0.exists());
        assertTrue(zoom2.exists());
        assertTrue(prefs.getBoolean("fixedNewRendererBug", false));
    }

    /**
     * Builds the map in memory only; the test hands it to MapManager.addMap rather than saving it
     * itself.
     */
    private static Map newMap(String name) {
        Map map = new Map();
        map.setName(name);
        map.setCreatedTimestamp(System.currentTimeMillis());
        return map;
    }

    /**
     * The bounds are fixed for every part; only the zoom range comes from the caller.
     */
    private static MapPart newPart(int minZoom, int maxZoom) {
        MapPart part = new MapPart();
        part.setName("sheet");
        part.setCreatedTimestamp(System.currentTimeMillis());
        part.setBounds(new LatLngBounds(new LatLng(55.0, 37.0), new LatLng(55.5, 37.8)));
        part.setMinZoom(minZoom);
        part.setMaxZoom(maxZoom);
        return part;
    }
}
