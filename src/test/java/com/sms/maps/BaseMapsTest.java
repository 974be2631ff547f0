/*
 * Robolectric tests of the base-map dialog and the offline tile cache, run against a MockWebServer
 * that answers every request with the same green 256-pixel PNG and records each requested path.
 * Setup marks the device online and stores the server's root url under the tile_base_url
 * preference. Teardown stops the server and clears the static MapManager instance so the next test
 * starts fresh. Tests drive the UI through clickBgMapRow, openCacheScreen and addPoint. tileOf
 * computes the Web-Mercator tile numbers from which the expected server paths and cache file names
 * are built.
 */
package com.sms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.MapManager;
import app.dialog.MapSelectionFragment;
import app.maps.adapter.BgMapAdapter;
import app.tiles.BackgroundMapTileProvider;
import app.tools.CacheBgMapsFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.BgMapItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import app.tiles.TileSourceInfo;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PreferenceUtils;

/** J38 switching the base map, J39 caching base-map tiles for offline use, against a local tile server. */
@RunWith(RobolectricTestRunner.class)
public class BaseMapsTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Paths the server has answered, kept sorted. The dispatcher adds to it on the server's own
     * threads, hence the synchronized block. Its toString is the assertion message when a path is
     * missing.
     */
    private final Set<String> served = new TreeSet<>();

    @Before
    public void startTileServer() throws Exception {
        // One tile image is encoded once; every response body is a fresh Buffer over the same
        // bytes.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap tile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        tile.eraseColor(Color.GREEN);
        tile.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (served) {
                    served.add(request.getPath());
                }
                return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
            }
        });
        server.start();
        // the device is online, as the OS reports it
        android.net.ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Attaches the internet-capable capabilities to the active network of the shadowed
        // connectivity manager, so a query for the active network's capabilities reports internet.
        org.robolectric.Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        // Stores the mock server's root url, ending in a slash, under tile_base_url; the first
        // test expects its tile request to arrive at this server.
        PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("tile_base_url", server.url("/").toString()).commit();
    }

    @After
    public void stopTileServer() throws Exception {
        server.shutdown();
        // MapManager.instance is static, so without this reset a map manager made in one test
        // would remain for the next.
        MapManager.instance = null;
    }

    @Test
    public void choosingAnOnlineBaseMapFetchesTheTilesInViewFromItsServer() {
        MainActivity main = Launch.mainScreen();
        // Centres the camera at 55.75 N, 37.6 E at zoom 12; Launch.idle lets the map settle before
        // the dialog opens.
        main.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(55.75, 37.6), 12f, 0f, 0f)));
        Launch.idle();

        clickBgMapRow(main, "OpenTopoMap", false);

        assertNotNull(main.mapControllView.tileOverlay);
        assertEquals("OpenTopoMap", main.mapControllView.selectedBgMap.getTitle());
        // At zoom 12 there are 4096 tiles per axis: x = floor(217.6 / 360 * 4096) = floor(2475.8)
        // = 2475. The expected path therefore starts /12/2475/, with the zoom first.
        int[] centre = tileOf(55.75, 37.6, 12);
        assertTrue(served.toString(), served.contains("/12/" + centre[0] + "/" + centre[1] + ".png"));
    }

    @Test
    public void cachingAnAreaWritesItsTilesAndTheBaseMapServesThemOffline() throws Exception {
        MainActivity main = Launch.mainScreen();
        CacheBgMapsFragment fragment = openCacheScreen(main);
        // Opens the zoom-range dialog of the cache screen, whose RangeSlider is set below.
        fragment.getBinding().btnCahcePreffs.performClick();
        Launch.idle();
        com.google.android.material.slider.RangeSlider slider = findView(latestDialog().getWindow().getDecorView(),
                com.google.android.material.slider.RangeSlider.class);
        // Zooms 10 to 11, the same levels the z loop below builds names for.
        slider.setValues(10f, 11f);
        clickText(latestDialog().getWindow().getDecorView(), main.getString(R.string.ok_text));

        // a small triangle across the tile border at 37.6172 E, in one tile row
        LatLng[] corners = {new LatLng(55.750, 37.58), new LatLng(55.752, 37.65), new LatLng(55.760, 37.61)};
        // Expected cache files, named x_y_z.jpg, for each point the screen actually took, at zooms
        // 10 and 11. At zoom 11 (2048 columns), 37.58 E gives x 1237 and 37.65 E gives x 1238, so
        // the set spans two columns.
        Set<String> expected = new TreeSet<>();
        for (LatLng corner : corners) {
            LatLng added = addPoint(main, fragment, corner);
            for (int z = 10; z <= 11; z++) {
                int[] t = tileOf(added.latitude, added.longitude, z);
                expected.add(t[0] + "_" + t[1] + "_" + z + ".jpg");
            }
        }
        fragment.getBinding().btnCache.performClick();
        // Cache directory of the base map with index 0, the same index given to the offline
        // provider below.
        File dir = new File(new File(main.getCacheDir(), "bgMaps"), "0");
        // Waits until the view model's errors value holds a BgItem, which the test takes as the
        // end of the caching job.
        Launch.waitFor(() -> fragment.getViewModel().errors.getValue() instanceof app.tools.BgItem);

        // The directory must hold exactly the expected names, no more and no fewer. If the
        // directory was never made, dir.list() is null and Arrays.asList throws.
        assertEquals(expected, new TreeSet<>(java.util.Arrays.asList(dir.list())));
        // The local server is shut down and the source url names another host, so a non-null tile
        // at zoom 11 for the first corner is expected to come from the written cache file.
        server.shutdown();
        TileSourceInfo source = new TileSourceInfo();
        source.url = "https://{rnd}.tile.opentopomap.org/{0}/{1}/{2}.png";
        source.randoms = new String[] {"a"};
        BackgroundMapTileProvider offline = new BackgroundMapTileProvider(main, 0, source);
        int[] t = tileOf(corners[0].latitude, corners[0].longitude, 11);
        assertNotNull(offline.getTile(t[0], t[1], 11).data);
    }

    @Test
    public void anAreaOfTwoPointsCannotBeCached() {
        MainActivity main = Launch.mainScreen();
        CacheBgMapsFragment fragment = openCacheScreen(main);
        addPoint(main, fragment, new LatLng(55.75, 37.58));
        addPoint(main, fragment, new LatLng(55.76, 37.61));

        // Both points are taken, yet two points do not enable the cache button.
        assertEquals(2, fragment.getPoints().size());
        assertFalse(fragment.getBinding().btnCache.isEnabled());
    }

    /**
     * Taps the cache button on the OpenTopoMap row and returns the CacheBgMapsFragment the
     * fragment manager then holds. Throws an AssertionError if none is attached.
     */
    private CacheBgMapsFragment openCacheScreen(MainActivity main) {
        clickBgMapRow(main, "OpenTopoMap", true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CacheBgMapsFragment) return (CacheBgMapsFragment) f;
        }
        throw new AssertionError("no cache screen");
    }

    /** Moves the map so the aim is over the place and taps "next"; returns the point the screen took. */
    private static LatLng addPoint(MainActivity main, CacheBgMapsFragment fragment, LatLng place) {
        main.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(place, 14f, 0f, 0f)));
        Launch.idle();
        fragment.getBinding().nextBtn.performClick();
        Launch.idle();
        // Returns the newest point, the one this tap added, so callers work with the coordinates
        // the screen stored rather than the requested place.
        return fragment.getPoints().getLast();
    }

    /** Long-presses the base-map button and taps a row of the base-map dialog (or its cache button). */
    private static void clickBgMapRow(MainActivity main, String title, boolean cacheButton) {
        // The long press on the base-map button opens the dialog tagged BgMapDialog.
        main.findViewById(R.id.map_view_btn).performLongClick();
        Launch.idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BgMapDialog");
        assertTrue(dialog instanceof MapSelectionFragment);
        RecyclerView list = dialog.getDialog().findViewById(R.id.list);
        BgMapAdapter adapter = (BgMapAdapter) list.getAdapter();
        // Scans all items, so with duplicate titles the last one wins. With no match, position
        // stays -1 and the view-holder lookup below yields no row.
        int position = -1;
        for (int i = 0; i < adapter.items.size(); i++) {
            if (title.equals(((BgMapItem) adapter.items.get(i)).getTitle())) position = i;
        }
        // Scrolling first makes the RecyclerView bind the row, since
        // findViewHolderForAdapterPosition only returns rows that are laid out.
        list.scrollToPosition(position);
        Launch.idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (cacheButton ? row.findViewById(R.id.btn_cache) : row).performClick();
        Launch.idle();
    }

    private static Dialog latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * Walks the tree depth-first and clicks every shown TextView whose whole text equals text, not
     * just the first.
     */
    private static void clickText(View v, String text) {
        if (v instanceof android.widget.TextView && v.isShown() && text.equals(((android.widget.TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /**
     * Depth-first in child order; returns the first view of the type, or null.
     */
    private static <T extends View> T findView(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = findView(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Web-Mercator tile x and y of a place at a zoom. */
    private static int[] tileOf(double lat, double lng, int zoom) {
        // n = 2^zoom tiles per axis. x scales longitude linearly and y applies the Mercator
        // projection of latitude; both are floored to the tile containing the point. Example: at
        // zoom 11, n = 2048 and 37.6172 E maps to (217.6172 / 360) * 2048 ≈ 1238.0, the column
        // border the caching test straddles.
        int n = 1 << zoom;
        double r = Math.toRadians(lat);
        return new int[] {(int) Math.floor((lng + 180) / 360 * n),
                (int) Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * n)};
    }
}
