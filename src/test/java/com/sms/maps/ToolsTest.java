/*
 * Robolectric tests that drive the main screen's map tools through their UI: measuring distance
 * and area, the elevation profile, the aim tool that shows SK-42 coordinates and saves points, and
 * place search. Most tests start the screen with Launch.mainScreen. They then move the Google Map
 * camera with panTo so a point sits under the screen centre and tap the tool's next button. Each
 * test then checks shown text, Sugar database rows or the camera target. The elevation tests point
 * the app at a local MockWebServer by writing the elevation_base_url preference before the screen
 * starts, and mark the device online with goOnline. MapManager.instance is static state shared by
 * all tests, so it is cleared after each one.
 */
package com.sms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.app.Activity;
import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.ads2.MapManager;
import app.tools.ElevationFragment;
import app.tools.MeasureToolFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.orm.SugarRecord;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @After
    public void forgetLoadedMaps() {
        // Without this, a map added through MapManager.getInstance() in one test, such as
        // "Forest", would still be loaded in the next test.
        MapManager.instance = null;
    }

    private static void goOnline() {
        // Gives the active network a capability set holding NET_CAPABILITY_INTERNET. Code that
        // reads the active network's capabilities then sees internet access. Without this call the
        // elevation tool refuses to open, as elevationWithoutInternetSaysSoAndOpensNoTool expects.
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
    }

    /** The user pans the map so the aim sits over the point. */
    private static void panTo(MainActivity main, double lat, double lng) {
        // Zoom 14 with no tilt or bearing. moveCamera applies at once, and the idle that follows
        // lets camera listeners run so the tool reads the new centre.
        main.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), 14f, 0f, 0f)));
        Launch.idle();
    }

    @Test
    public void measuresTwoKilometresAlongAMeridianAndASquareKilometre() {
        // Three points a meridian step apart give two 1000 m legs. The total of 2000.001 m shows
        // as " 2.00 km." at two decimals. After a reset, spinner position 1 makes the same text
        // show an area instead.
        MainActivity main = Launch.mainScreen();
        tool(main, R.id.measure_btn);
        Launch.idle();
        MeasureToolFragment tool = (MeasureToolFragment) main.activeFragment;
        TextView shown = tool.getView().findViewById(R.id.dist_text_view);
        // WGS84 meridian arc from 55°N: 0.00898282° of latitude is 1000.000 m, the next step 1000.001 m
        for (int i = 0; i < 3; i++) {
            // i = 0, 1, 2 gives latitudes 55.0, 55.00898282 and 55.01796564, all on meridian 37°.
            panTo(main, 55.0 + i * 0.00898282, 37.0);
            tool.getView().findViewById(R.id.next_btn).performClick();
        }
        assertEquals(" 2.00 km.", shown.getText().toString());

        // The reset clears the earlier points so the area starts from none. Idling after the
        // spinner change lets its selection listener switch the tool before the corners are added.
        tool.getView().findViewById(R.id.reset_measure).performClick();
        ((Spinner) tool.getView().findViewById(R.id.measure_type_spinner)).setSelection(1);
        Launch.idle();
        // a square of 1 km sides on the sphere of mean radius 6371009 m (IUGG) at 55°N:
        // 1000/R rad = 0.0089932° of latitude, 1000/(R cos 55.0045°) rad = 0.0156809° of longitude
        double[][] corners = {{55.0, 37.0}, {55.0089932, 37.0}, {55.0089932, 37.0156809}, {55.0, 37.0156809}};
        for (double[] c : corners) {
            // Each corner becomes one point, in order around the square.
            panTo(main, c[0], c[1]);
            tool.getView().findViewById(R.id.next_btn).performClick();
        }
        // A tolerance of 0.001 km² is 1000 m². squareKilometres accepts the text in either unit.
        assertEquals(1.0, squareKilometres(shown.getText().toString()), 0.001);
    }

    @Test
    public void closingTheMeasureToolGivesTheMainScreenBack() {
        MainActivity main = Launch.mainScreen();
        View elevation = main.findViewById(R.id.elevation_btn);
        View measure = main.findViewById(R.id.measure_btn);
        // Before the fan opens, the elevation and measure buttons are fully transparent and the
        // aim and sentinel buttons are not shown at all.
        assertEquals(0f, elevation.getAlpha(), 0f);
        assertEquals(0f, measure.getAlpha(), 0f);
        assertFalse(main.findViewById(R.id.mil_btn).isShown());
        assertFalse(main.findViewById(R.id.sentinel_btn).isShown());
        View tools = main.findViewById(R.id.tools_btn);
        View aim = main.findViewById(R.id.mil_btn);
        // The long click makes the aim button appear. The test waits for its layout width rather
        // than its alpha, because the fan is still closed.
        tools.performLongClick();
        Launch.waitFor(() -> aim.getWidth() > 0);
        // touches just left of and just below the tools button reach the map: no unseen tool starts
        int[] at = new int[2];
        tools.getLocationInWindow(at);
        // One touch lands 4 px left of the button at half its height, the other at half its width
        // and 4 px below its bottom edge. Neither may start a tool, so mode stays 0 and no
        // fragment is attached.
        touch(main, at[0] - 4, at[1] + tools.getHeight() / 2f);
        touch(main, at[0] + tools.getWidth() / 2f, at[1] + tools.getHeight() + 4);
        assertEquals(0, main.mode);
        assertNull(main.activeFragment);
        tools.performClick();
        // After the plain click, the test waits until the slide-in leaves all three tool buttons
        // fully opaque.
        Launch.waitFor(() -> elevation.getAlpha() == 1f && measure.getAlpha() == 1f && aim.getAlpha() == 1f);
        View leftColumn = (View) main.findViewById(R.id.menu_btn).getParent();
        for (View button : new View[]{elevation, measure, aim}) {
            assertOnScreen(main, button);
            button.getLocationOnScreen(at);
            // Each tool button must start at or right of the right edge of the menu button's
            // parent column.
            assertTrue(at[0] >= leftColumn.getRight());
        }
        measure.performClick();
        // Picking a tool fades the other fan buttons back to transparent.
        Launch.waitFor(() -> elevation.getAlpha() == 0f && measure.getAlpha() == 0f);
        MeasureToolFragment tool = (MeasureToolFragment) main.activeFragment;
        tool.getView().findViewById(R.id.next_btn).performClick();
        // Adding the first point sets main.mode to 9. The cancel below must bring it back to 0,
        // detach the fragment and empty its points.
        assertEquals(9, main.mode);

        tool.getView().findViewById(R.id.cancel_add_new_point).performClick();
        Launch.idle();

        assertEquals(0, main.mode);
        assertNull(main.activeFragment);
        assertFalse(tool.isAdded());
        assertTrue(tool.getPoints().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tools_btn).getVisibility());
    }

    /** Taps the tools button and, once the fan has slid open, the tool's button. */
    static void tool(MainActivity main, int button) {
        // The fan button is clicked only once its alpha reaches 1. Callers idle afterwards so the
        // tool's fragment is attached before they read main.activeFragment.
        main.findViewById(R.id.tools_btn).performClick();
        View shown = main.findViewById(button);
        Launch.waitFor(() -> shown.getAlpha() == 1f);
        shown.performClick();
    }

    private static void touch(Activity main, float x, float y) {
        // Events go to the decor view, so they pass through the window's normal hit testing from
        // the root. Down and up fall at the same spot 100 ms apart, which reads as a tap.
        View screen = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs any click handler the tap posted, so the caller's checks see its effect.
        Launch.idle();
    }

    private static void assertOnScreen(MainActivity main, View button) {
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        assertTrue(button.isShown());
        // The button must lie horizontally within the decor view's width.
        assertTrue(at[0] >= 0 && at[0] + button.getWidth() <= main.getWindow().getDecorView().getWidth());
        // wholly drawn: no parent clips it (a fractional shift may widen the rect by a pixel)
        Rect drawn = new Rect();
        // getGlobalVisibleRect returns false when the view is fully clipped. A partly clipped view
        // yields a rect narrower than the button.
        assertTrue(button.getGlobalVisibleRect(drawn) && drawn.width() >= button.getWidth());
    }

    /** The area as shown, " 999999.9 ㎡." or " 1.000 ㎢.", in km². */
    private static double squareKilometres(String text) {
        // Example: " 1.000 ㎢." keeps "1.000." after the first filter, then loses the trailing dot,
        // giving 1.0. " 999999.9 ㎡." gives 999999.9, divided by 1e6 to 0.9999999 km². The comma
        // swap reads locales that print "1,000" for a decimal.
        double value = Double.parseDouble(text.replaceAll("[^0-9.,]", "").replaceAll("\\.$", "").replace(',', '.'));
        return text.contains("㎢") ? value : value / 1e6;
    }

    @Test
    public void elevationProfileAsksTheServerForThePathAndChartsItsSamples() throws Exception {
        MockWebServer server = new MockWebServer();
        // The single queued response holds three samples at 120.5, 135.0 and 128.25 m. The chart
        // must carry these values in this order.
        server.enqueue(new MockResponse().setBody("{\"results\":["
                + "{\"elevation\":120.5,\"location\":{\"lat\":55.0,\"lng\":37.0},\"resolution\":9.5},"
                + "{\"elevation\":135.0,\"location\":{\"lat\":55.005,\"lng\":37.0},\"resolution\":9.5},"
                + "{\"elevation\":128.25,\"location\":{\"lat\":55.01,\"lng\":37.0},\"resolution\":9.5}],"
                + "\"status\":\"OK\"}"));
        server.start();
        try {
            // The preference is committed before the main screen starts, so the tool finds the
            // mock server's address.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("elevation_base_url", "http://" + server.getHostName() + ":" + server.getPort()).commit();
            goOnline();
            MainActivity main = Launch.mainScreen();
            tool(main, R.id.elevation_btn);
            Launch.idle();
            ElevationFragment tool = (ElevationFragment) main.activeFragment;
            panTo(main, 55.0, 37.0);
            tool.getView().findViewById(R.id.next_btn).performClick();
            panTo(main, 55.01, 37.0);
            tool.getView().findViewById(R.id.next_btn).performClick();

            // takeRequest waits up to 10 s and returns null on timeout, which the next assertion
            // turns into a failure.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("/maps/api/elevation/json", request.getRequestUrl().encodedPath());
            // The path parameter is a "|"-separated list of "lat,lng" pairs; the split regex
            // escapes the pipe.
            String[] path = request.getRequestUrl().queryParameter("path").split("\\|");
            assertLatLng(55.0, 37.0, path[0]);
            assertLatLng(55.01, 37.0, path[1]);
            LineChart chart = tool.getView().findViewById(R.id.chart);
            // The answer arrives asynchronously. The test waits until the chart has data and the
            // progress bar has gone.
            Launch.waitFor(() -> chart.getData() != null && tool.getView().findViewById(R.id.progressBar2).getVisibility() == View.GONE);
            List<Entry> samples = chart.getData().getDataSets().get(0).getValues();
            assertEquals(3, samples.size());
            assertEquals(120.5f, samples.get(0).getY(), 1e-4);
            assertEquals(135.0f, samples.get(1).getY(), 1e-4);
            assertEquals(128.25f, samples.get(2).getY(), 1e-4);
            assertEquals(View.VISIBLE, chart.getVisibility());
        } finally {
            // Shutting down in finally frees the server's port even when an assertion above fails.
            server.shutdown();
        }
    }

    /**
     * Each pair is "lat,lng". A tolerance of 1e-4 degrees allows for rounding when the app formats
     * coordinates.
     */
    private static void assertLatLng(double lat, double lng, String text) {
        String[] parts = text.split(",");
        assertEquals(lat, Double.parseDouble(parts[0]), 1e-4);
        assertEquals(lng, Double.parseDouble(parts[1]), 1e-4);
    }

    @Test
    public void aimConvertsToSk42AndAddsThePointToANewMapSk42() {
        MainActivity main = Launch.mainScreen();
        // the Kremlin, WGS84 55.7520 N 37.6175 E; worked out apart from the app (exact geocentric shift
        // SK-42 -> WGS-84 dX +23.92 dY -141.27 dZ -80.9 m on Krassovsky 6378245 m 1/298.3, then Krüger's
        // 6th-order series for zone 7, central meridian 39°): x = 6181909.7 m, y = 7413318.3 m
        View mil = main.findViewById(R.id.mil_btn);
        assertFalse(mil.isShown());
        // The long click reveals the aim button and the plain click opens the fan. The button is
        // clicked only after it is fully opaque and wholly on screen.
        main.findViewById(R.id.tools_btn).performLongClick();
        main.findViewById(R.id.tools_btn).performClick();
        Launch.waitFor(() -> mil.getAlpha() == 1f);
        assertOnScreen(main, mil);
        mil.performClick();
        Launch.idle();
        View aim = main.activeFragment.getView();
        TextView shown = aim.findViewById(R.id.lat_lng_text_view);
        panTo(main, 55.7520, 37.6175);
        // The coordinate text refreshes after the camera settles, so the test waits for the
        // expected leading digits of x.
        Launch.waitFor(() -> shown.getText().toString().contains("CK42: x= 618"));
        // The regex captures only the integer metres. The truncation of under 1 m fits inside the
        // 2 m tolerance.
        java.util.regex.Matcher xy = java.util.regex.Pattern.compile("x= (\\d+), y= (\\d+)").matcher(shown.getText());
        assertTrue(shown.getText().toString(), xy.find());
        assertEquals(6181909.7, Double.parseDouble(xy.group(1)), 2.0);
        assertEquals(7413318.3, Double.parseDouble(xy.group(2)), 2.0);

        aim.findViewById(R.id.add_point_btn).performClick(); // the point dialog opens
        Launch.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_input)).setText("Kremlin");
        dialog.findViewById(R.id.save_button).performClick();
        Launch.idle();

        // With no active map, saving the point creates exactly one map named "СК42". The point is
        // stored under that map's id at the aimed coordinates.
        List<Map> maps = SugarRecord.listAll(Map.class);
        assertEquals(1, maps.size());
        assertEquals("СК42", maps.get(0).getName());
        List<MapPoint> points = SugarRecord.listAll(MapPoint.class);
        assertEquals(1, points.size());
        assertEquals("Kremlin", points.get(0).getName());
        // The cast makes both arguments Long, so assertEquals compares them as objects.
        assertEquals(maps.get(0).getId(), (Long) points.get(0).getMid());
        assertEquals(55.7520, points.get(0).getLatitude(), 1e-4);
        assertEquals(37.6175, points.get(0).getLongitude(), 1e-4);
    }

    /** The system's geocoding provider: answers every name look-up with the addresses given. */
    @Implements(Geocoder.class)
    public static class GeocodingProvider {
        /**
         * This list is static and shared by every test that uses the shadow. A test must clear and
         * fill it before the screen looks anything up.
         */
        static final List<Address> answers = new ArrayList<>();

        @Implementation
        protected void getFromLocationName(String name, int max, double south, double west, double north, double east,
                Geocoder.GeocodeListener listener) {
            // The listener is called at once, on the calling thread, with every stored answer
            // whatever the name or bounds.
            listener.onGeocode(answers);
        }
    }

    @Test
    @Config(shadows = GeocodingProvider.class)
    public void searchingAPlaceMovesTheCameraToTheGeocodersAnswer() {
        // The shadow is active only for this test, through @Config. The single stored answer is
        // the only result the search list can show.
        Address kyiv = new Address(Locale.US);
        kyiv.setFeatureName("Kyiv");
        kyiv.setLatitude(50.4501);
        kyiv.setLongitude(30.5234);
        GeocodingProvider.answers.clear();
        GeocodingProvider.answers.add(kyiv);
        MainActivity main = Launch.mainScreen();

        main.findViewById(R.id.search_btn).performClick();
        // The search button starts an activity for result. The test builds that activity from the
        // captured intent, since Robolectric does not launch it.
        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        Activity searchScreen = Robolectric.buildActivity(AutocompleteActivity.class, search.intent).setup().get();
        // The test assumes the content's first child is a box with the input at index 0 and the
        // result list at index 1.
        ViewGroup box = (ViewGroup) ((ViewGroup) searchScreen.findViewById(android.R.id.content)).getChildAt(0);
        EditText input = (EditText) box.getChildAt(0);
        input.setText("Kyiv");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) box.getChildAt(1);
        Launch.waitFor(() -> found.getCount() == 1);
        // Picking the row must finish the search screen. Its result code and intent are then
        // handed back to the main screen, which moves the camera to the stored coordinates.
        found.performItemClick(null, 0, 0);
        assertTrue(searchScreen.isFinishing());
        shadowOf(main).receiveResult(search.intent, shadowOf(searchScreen).getResultCode(), shadowOf(searchScreen).getResultIntent());
        Launch.idle();

        LatLng target = main.googleMap.getCameraPosition().target;
        assertEquals(50.4501, target.latitude, 1e-6);
        assertEquals(30.5234, target.longitude, 1e-6);
    }

    @Test
    public void elevationWithoutInternetSaysSoAndOpensNoTool() {
        // goOnline is not called here, so the active network reports no internet capability.
        MainActivity main = Launch.mainScreen();
        tool(main, R.id.elevation_btn);
        Launch.idle();

        assertNull(main.activeFragment);
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void elevationServerOutOfReachTakesTheToolBackToItsFirstPoint() throws Exception {
        // The server is started only to obtain a free address, then shut down. Requests to that
        // address find nothing listening and fail.
        MockWebServer gone = new MockWebServer();
        gone.start();
        String address = "http://" + gone.getHostName() + ":" + gone.getPort();
        gone.shutdown();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("elevation_base_url", address).commit();
        goOnline();
        MainActivity main = Launch.mainScreen();
        tool(main, R.id.elevation_btn);
        Launch.idle();
        ElevationFragment tool = (ElevationFragment) main.activeFragment;
        TextView hint = tool.getView().findViewById(R.id.hint_text_view);
        panTo(main, 55.0, 37.0);
        tool.getView().findViewById(R.id.next_btn).performClick();
        panTo(main, 55.01, 37.0);
        tool.getView().findViewById(R.id.next_btn).performClick();
        // Right after the second point, the hint shows the loading text while the request runs.
        assertEquals(main.getString(R.string.loading_text), hint.getText().toString());

        // Once the request fails, the hint returns to the first-point prompt, the start point is
        // cleared and the chart stays hidden.
        Launch.waitFor(() -> hint.getText().toString().equals(main.getString(R.string.map_elevation_first_point)));
        assertNull(tool.getStartPoint());
        assertEquals(View.GONE, tool.getView().findViewById(R.id.chart).getVisibility());
    }

    @Test
    public void aimAddsToTheActiveMapAndMakesNoMapSk42() {
        // Forest is added and activated before the screen starts. The saved point must land in it,
        // and no SK-42 map may be created, so one map remains.
        Map forest = new Map();
        forest.setName("Forest");
        MapManager.getInstance().addMap(forest);
        MapManager.getInstance().activateMap(forest);
        MainActivity main = Launch.mainScreen();
        panTo(main, 55.7520, 37.6175);
        // The long click reveals the aim button before tool() opens the fan and clicks it.
        main.findViewById(R.id.tools_btn).performLongClick();
        tool(main, R.id.mil_btn);
        Launch.idle();
        main.activeFragment.getView().findViewById(R.id.add_point_btn).performClick(); // the point dialog opens
        Launch.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_input)).setText("Kremlin");
        dialog.findViewById(R.id.save_button).performClick();
        Launch.idle();

        List<Map> maps = SugarRecord.listAll(Map.class);
        assertEquals(1, maps.size());
        assertEquals("Forest", maps.get(0).getName());
        List<MapPoint> points = SugarRecord.listAll(MapPoint.class);
        assertEquals(1, points.size());
        assertEquals(forest.getId(), (Long) points.get(0).getMid());
    }
}
