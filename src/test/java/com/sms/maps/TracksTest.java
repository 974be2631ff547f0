/*
 * Robolectric tests of location following, the GPS-off banner, permission handling, track
 * recording through LocationBackgroundService, and the Tracks screen's edit, delete, show-on-map
 * and KML export. Services do not start by themselves here, so runStartedServices drains the
 * intents the app started and feeds those for LocationBackgroundService to the instance held by
 * main.locationService. fix simulates a GPS location two seconds after the last one and then
 * drains again. The map's lines and my-location state are read by reflection from the renderer
 * behind main.googleMap.primary. saveWalk writes a five-point track straight to the database for
 * the Tracks screen tests. The static singletons MapManager, TrackRepository and TrackRecorder are
 * cleared after every test, after any running recording has been stopped.
 */
package com.sms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.provider.Settings;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.sms.maps.activity.TracksActivity;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ads2.MapManager;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.internal.MapDelegateImpl;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.orm.SugarRecord;
import com.sms.maps.models.Track;
import com.sms.maps.models.TrackPoint;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.location.LocationBackgroundService;

import tracking.TrackRecorder;
import tracks.TrackRepository;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class TracksTest {
    /**
     * A per-test folder that receives the exported KML file and is deleted afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private Application app;
    /**
     * Used both to switch the GPS provider off and to deliver simulated fixes.
     */
    private LocationManager locationManager;
    private MainActivity started;
    /** The request that opened the Tracks screen. */
    private Intent tracksRequest;

    @Before
    public void grantLocation() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with location, background location, notification and storage
        // permissions granted. The permission test revokes fine and coarse location itself before
        // starting the screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    @After
    public void forgetLoadedMaps() {
        // A recording left running is stopped by calling onStartCommand directly with
        // MyBackgroundService.action set to 3. Tracking is checked through the static
        // isTracking(), so a recording left on could reach the next test.
        if (started != null && LocationBackgroundService.isTracking()) {
            Intent stop = new Intent(app, LocationBackgroundService.class).putExtra("MyBackgroundService.action", 3);
            started.locationService.onStartCommand(stop, 0, 1);
        }
        MapManager.instance = null;
        TrackRepository.instance = null;
        TrackRecorder.instance = null;
    }

    @Test
    public void withFollowOnANewFixMovesTheCameraThere() {
        // The follow setting is switched on from the drawer. Each later fix should then move the
        // camera, so after two fixes it is centred on the second one.
        MainActivity main = start();
        runStartedServices(main);
        Launch.openDrawer(main);
        Launch.drawerSetting(main, R.id.nav_item_settings_follow).performClick();

        fix(main, WALK[0][0], WALK[0][1]);
        fix(main, WALK[1][0], WALK[1][1]);

        CameraPosition camera = main.googleMap.getCameraPosition();
        assertEquals(WALK[1][0], camera.target.latitude, 1e-6);
        assertEquals(WALK[1][1], camera.target.longitude, 1e-6);
    }

    @Test
    public void theGpsButtonBringsTheCameraBackToMyPosition() {
        MainActivity main = start();
        runStartedServices(main);
        fix(main, WALK[0][0], WALK[0][1]);
        // The camera is moved far from the fix. The GPS button must bring it back to the last fix
        // at zoom 14.
        main.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(48.85, 2.35), 14f, 0f, 0f)));

        main.mapControllView.gpsButton.performClick();
        Launch.idle();

        CameraPosition camera = main.googleMap.getCameraPosition();
        assertEquals(WALK[0][0], camera.target.latitude, 1e-6);
        assertEquals(WALK[0][1], camera.target.longitude, 1e-6);
        assertEquals(14f, camera.zoom, 1e-6);
    }

    @Test
    public void withGpsOffTheBannerShowsAndOpensLocationSettings() {
        MainActivity main = start();
        assertEquals(View.GONE, main.gpsDisabledView.getVisibility());

        // Switching the GPS provider off must show the banner, and tapping the banner must open
        // the system location settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Launch.idle();
        assertEquals(View.VISIBLE, main.gpsDisabledView.getVisibility());

        main.gpsDisabledView.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // With GPS off, pressing record starts no tracking and shows a dialog holding the
        // gps_disabled_disabled text.
        main.trackBtn.performClick();
        runStartedServices(main);
        assertFalse(LocationBackgroundService.isTracking());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.gps_disabled_disabled)));
    }

    @Test
    public void grantingLocationAtTheRequestStartsUpdatesAndTheFirstFixCentresTheMap() {
        // With fine and coarse location denied, starting the screen must ask for them with request
        // code 101 and leave the my-location layer off.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = start();
        runStartedServices(main);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(101, request.requestCode);
        assertFalse(showsMyLocation(main));

        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Grant results of 0 equal PERMISSION_GRANTED. The screen must then start updates, turn on
        // the my-location layer, show the GPS button and centre on the first fix.
        main.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{0, 0});
        runStartedServices(main);
        fix(main, WALK[0][0], WALK[0][1]);

        assertTrue(showsMyLocation(main));
        assertEquals(View.VISIBLE, main.mapControllView.gpsButton.getVisibility());
        CameraPosition camera = main.googleMap.getCameraPosition();
        assertEquals(WALK[0][0], camera.target.latitude, 1e-6);
        assertEquals(WALK[0][1], camera.target.longitude, 1e-6);
    }

    @Test
    public void recordingFiveFixesAndSavingAsWalkStoresAndDrawsTheTrack() {
        MainActivity main = start();
        runStartedServices(main);
        main.trackBtn.performClick();
        runStartedServices(main);
        // Starting a recording puts the service in the foreground with a notification and animates
        // the record button's icon.
        assertTrue(LocationBackgroundService.isTracking());
        assertNotNull(shadowOf(main.locationService).getLastForegroundNotification());
        assertNotNull(main.trackBtn.icon.getAnimation());

        for (double[] p : WALK) {
            fix(main, p[0], p[1]);
        }
        // Five fixes at WALK's spacing are all kept and drawn as one line of five points.
        List<List<LatLng>> drawn = polylinesOnMap(main);
        assertEquals(1, drawn.size());
        assertEquals(5, drawn.get(0).size());

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(LocationBackgroundService.NOTIFICATION_ID);
        // getSavedIntent gives the intent the notification's content PendingIntent would deliver.
        // Passing it to onNewIntent acts like tapping the notification, which opens the
        // AddTrackDialog.
        main.onNewIntent(shadowOf(shown.contentIntent).getSavedIntent());
        AlertDialog dialog = trackDialog(main);
        ((EditText) dialog.findViewById(R.id.track_name)).setText("Walk");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runStartedServices(main);
        // Saving finishes asynchronously, so the test waits until a Track row exists and the
        // screen is back in mode 0.
        Launch.waitFor(() -> !SugarRecord.listAll(Track.class).isEmpty() && main.mode == 0);

        List<Track> tracks = SugarRecord.listAll(Track.class);
        assertEquals(1, tracks.size());
        assertEquals("Walk", tracks.get(0).getName());
        List<TrackPoint> points = SugarRecord.find(TrackPoint.class, "TID = ?", String.valueOf(tracks.get(0).getId()));
        assertEquals(5, points.size());
        // The fifth stored point must carry WALK's last latitude. Saving also stops tracking and
        // clears the icon animation.
        assertEquals(WALK[4][0], points.get(4).getLatitude(), 1e-9);
        assertFalse(LocationBackgroundService.isTracking());
        assertNull(main.trackBtn.icon.getAnimation());
    }

    @Test
    public void aFixFarOffTheWayIsNotRecorded() {
        MainActivity main = start();
        runStartedServices(main);
        main.trackBtn.performClick();
        runStartedServices(main);
        fix(main, WALK[0][0], WALK[0][1]);
        fix(main, WALK[1][0], WALK[1][1]);
        // This fix lies about 1090 m north and 1230 m east of the previous one, roughly 1650 m in
        // two seconds. It must be dropped from both the recorded track and the drawn line.
        fix(main, 55.7600, 37.6400);

        assertEquals(2, TrackRecorder.getInstance().getCurrentTrack().getTrackPoints().size());
        List<LatLng> drawn = polylinesOnMap(main).get(0);
        assertEquals(2, drawn.size());
        assertEquals(WALK[1][0], drawn.get(1).latitude, 1e-9);
    }

    @Test
    public void aFastStretchIsDrawnAsItsOwnPartAndCountedAsDriving() {
        MainActivity main = start();
        runStartedServices(main);
        main.trackBtn.performClick();
        runStartedServices(main);
        // The speed field jumps from 1 to 10 m/s at the fourth fix. The first line must hold fixes
        // 0 to 3, and the second fixes 3 and 4, sharing the fix where the speed changed.
        float[] speeds = {1f, 1f, 1f, 10f, 10f};
        for (int i = 0; i < 5; i++) {
            fix(main, WALK[i][0], WALK[i][1], speeds[i]);
        }

        List<List<LatLng>> drawn = polylinesOnMap(main);
        assertEquals(2, drawn.size());
        assertEquals(4, drawn.get(0).size());
        assertEquals(2, drawn.get(1).size());
        float[] driven = new float[1];
        // The driving distance is the straight distance between the last two fixes. The dialog
        // must show it rounded to whole metres in the default locale's format.
        Location.distanceBetween(WALK[3][0], WALK[3][1], WALK[4][0], WALK[4][1], driven);
        main.trackBtn.performClick();
        String info = ((TextView) trackDialog(main).findViewById(R.id.track_info)).getText().toString();
        assertTrue(info, info.contains("\uD83D\uDE97 -" + String.format(java.util.Locale.getDefault(), " %.0f m.", driven[0])));
    }

    @Test
    public void continueKeepsRecordingAndCancelDeletesTheRecording() {
        MainActivity main = start();
        runStartedServices(main);
        main.trackBtn.performClick();
        runStartedServices(main);
        fix(main, WALK[0][0], WALK[0][1]);
        fix(main, WALK[1][0], WALK[1][1]);
        // While recording, points go to track.csv in the app's files directory, so the file exists
        // after two fixes.
        File csv = new File(app.getFilesDir(), "track.csv");
        assertTrue(csv.exists());

        main.trackBtn.performClick();
        // The neutral button continues the recording: a further fix is still drawn, giving three
        // points.
        trackDialog(main).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        fix(main, WALK[2][0], WALK[2][1]);
        assertTrue(LocationBackgroundService.isTracking());
        assertEquals(3, polylinesOnMap(main).get(0).size());

        main.trackBtn.performClick();
        // The negative button needs a confirming OK. It then stops tracking, deletes track.csv,
        // clears the line from the map and stores no Track.
        trackDialog(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        click(main.getString(R.string.ok_text));
        runStartedServices(main);

        assertFalse(LocationBackgroundService.isTracking());
        assertFalse(csv.exists());
        assertTrue(polylinesOnMap(main).isEmpty());
        assertTrue(SugarRecord.listAll(Track.class).isEmpty());

        // with nothing recorded, closing the main screen stops the location service
        Launch.closeMainScreen();
        // Closing the main screen must stop LocationBackgroundService, since nothing is being
        // recorded.
        assertEquals(LocationBackgroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void tracksScreenListsWalkAndEditAndDeleteChangeTheRows() {
        saveWalk();
        MainActivity main = start();
        TracksActivity tracks = openTracks(main);
        RecyclerView list = tracks.findViewById(R.id.list);
        assertEquals("Walk", rowName(list, 0));

        // Renaming through the row menu must change both the shown row and the stored Track.
        trackMenu(list, 0, R.id.edit_track);
        DialogFragment edit = (DialogFragment) tracks.getSupportFragmentManager().findFragmentByTag("EditTrackDialog");
        AlertDialog dialog = (AlertDialog) edit.getDialog();
        ((EditText) dialog.findViewById(R.id.track_name)).setText("Evening walk");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
        assertEquals("Evening walk", rowName(list, 0));
        assertEquals("Evening walk", SugarRecord.listAll(Track.class).get(0).getName());

        // Removing the track after confirming must empty the list and delete the Track and all its
        // TrackPoint rows.
        trackMenu(list, 0, R.id.remove_track);
        click(tracks.getString(R.string.ok_text));
        Launch.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(SugarRecord.listAll(Track.class).isEmpty());
        assertTrue(SugarRecord.listAll(TrackPoint.class).isEmpty());
    }

    @Test
    public void showOnMapDrawsTheSavedTrackAndZoomsToIt() {
        saveWalk();
        MainActivity main = start();
        TracksActivity tracks = openTracks(main);
        trackMenu(tracks.findViewById(R.id.list), 0, R.id.show_track_on_map);

        // Choosing show on map finishes the Tracks screen with a result. That result is handed to
        // the main screen through the intent that opened Tracks.
        assertTrue(tracks.isFinishing());
        shadowOf(main).receiveResult(tracksRequest,
                shadowOf(tracks).getResultCode(), shadowOf(tracks).getResultIntent());
        Launch.idle();

        List<List<LatLng>> drawn = polylinesOnMap(main);
        assertEquals(1, drawn.size());
        assertEquals(5, drawn.get(0).size());
        LatLng centre = main.googleMap.getCameraPosition().target;
        // WALK only moves north-east, so its first and last points bound the track. The camera
        // must centre on their midpoint within 1e-4 degrees.
        assertEquals((WALK[0][0] + WALK[4][0]) / 2, centre.latitude, 1e-4);
        assertEquals((WALK[0][1] + WALK[4][1]) / 2, centre.longitude, 1e-4);
    }

    @Test
    public void kmlExportWritesALineStringWithTheFiveCoordinates() throws Exception {
        saveWalk();
        MainActivity main = start();
        TracksActivity tracks = openTracks(main);
        trackMenu(tracks.findViewById(R.id.list), 0, R.id.export_track);
        AlertDialog dialog = exportDialog(tracks);
        // The export dialog starts with the track's name as the file name. Confirming must start a
        // create-document picker titled "Walk.kml".
        assertEquals("Walk", ((EditText) dialog.findViewById(R.id.export_file_name)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();

        Intent picker = startedPicker(tracks);
        assertNotNull(picker);
        assertEquals("Walk.kml", picker.getStringExtra(Intent.EXTRA_TITLE));
        File kml = temp.newFile("Walk.kml");
        // Returning RESULT_OK with a file Uri makes the screen write the KML into the temporary
        // file.
        shadowOf(tracks).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(kml)));

        String text = new String(Files.readAllBytes(kml.toPath()), StandardCharsets.UTF_8);
        // DOTALL lets ".*" span line breaks, so the coordinates block is found across the
        // document's lines.
        Matcher line = Pattern.compile("<LineString>.*<coordinates>(.*)</coordinates>\\s*</LineString>", Pattern.DOTALL).matcher(text);
        assertTrue(text, line.find());
        String[] coordinates = line.group(1).trim().split("\\s+");
        assertEquals(5, coordinates.length);
        for (int i = 0; i < 5; i++) {
            String[] lngLat = coordinates[i].split(",");
            // KML writes each coordinate as longitude then latitude, so index 0 is compared with
            // WALK's longitude.
            assertEquals(WALK[i][1], Double.parseDouble(lngLat[0]), 1e-9);
            assertEquals(WALK[i][0], Double.parseDouble(lngLat[1]), 1e-9);
        }
    }

    @Test
    public void kmlExportWithAnEmptyFileNameOpensNoPicker() {
        saveWalk();
        MainActivity main = start();
        TracksActivity tracks = openTracks(main);
        trackMenu(tracks.findViewById(R.id.list), 0, R.id.export_track);
        AlertDialog dialog = exportDialog(tracks);
        ((EditText) dialog.findViewById(R.id.export_file_name)).setText("...");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();

        assertNull(startedPicker(tracks));
        assertTrue(dialog.isShowing());
        assertEquals(tracks.getString(R.string.input_file_name_cant_be_empty), ShadowToast.getTextOfLatestToast());
    }

    /** The "create document" picker the screen asked for, if any. */
    private static Intent startedPicker(TracksActivity tracks) {
        ShadowActivity.IntentForResult started;
        Intent picker = null;
        // Every pending started-for-result intent is drained. The last one that is
        // ACTION_CREATE_DOCUMENT with request code 2342 is kept, and null is returned when none
        // match.
        while ((started = shadowOf(tracks).getNextStartedActivityForResult()) != null) {
            if (Intent.ACTION_CREATE_DOCUMENT.equals(started.intent.getAction()) && started.requestCode == 2342) {
                picker = started.intent;
            }
        }
        return picker;
    }

    private static AlertDialog exportDialog(TracksActivity tracks) {
        // The fragment must already be attached under the tag "ExportTrackDialog", otherwise the
        // assertion fails.
        DialogFragment fragment = (DialogFragment) tracks.getSupportFragmentManager().findFragmentByTag("ExportTrackDialog");
        assertNotNull(fragment);
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void tappingAShownTrackTakesItOffTheMapOnlyWhenConfirmed() {
        saveWalk();
        MainActivity main = start();
        TracksActivity tracks = openTracks(main);
        trackMenu(tracks.findViewById(R.id.list), 0, R.id.show_track_on_map);
        shadowOf(main).receiveResult(tracksRequest, shadowOf(tracks).getResultCode(), shadowOf(tracks).getResultIntent());
        Launch.idle();
        // The renderer behind the map's binder can simulate a tap at a map position.
        MapDelegateImpl renderer = (MapDelegateImpl) ((android.os.IInterface) main.googleMap.primary).asBinder();
        // The test takes the first overlay of the first shown track, which is the single line
        // drawn here.
        Polyline line = (Polyline) main.trackOverlays.values().iterator().next().overlays.get(0);
        int colour = line.getColor();

        // A tap on the line's middle point changes its colour. Cancel must restore the colour and
        // keep the line.
        renderer.tap(new LatLng(WALK[2][0], WALK[2][1]));
        assertTrue(line.getColor() != colour);
        click(main.getString(R.string.cancel_text));
        assertEquals(colour, line.getColor());
        assertEquals(1, polylinesOnMap(main).size());

        renderer.tap(new LatLng(WALK[2][0], WALK[2][1]));
        // A second tap followed by OK must remove the line from the renderer and empty
        // trackOverlays.
        click(main.getString(R.string.ok_text));
        assertTrue(polylinesOnMap(main).isEmpty());
        assertTrue(main.trackOverlays.isEmpty());
    }

    /** A track saved earlier: "Walk" with the five points of WALK. */
    private static void saveWalk() {
        Track walk = new Track();
        walk.setName("Walk");
        walk.setDescription("");
        // The Track is saved first so that getId() returns the id each TrackPoint stores as its
        // tid.
        walk.save();
        for (double[] p : WALK) {
            TrackPoint point = new TrackPoint();
            point.setTid(walk.getId());
            point.setLatitude(p[0]);
            point.setLongitude(p[1]);
            point.save();
        }
    }

    /** The drawer's Tracks item, then the screen it opens. */
    private TracksActivity openTracks(MainActivity main) {
        Launch.openDrawer(main);
        Launch.drawerRow(main, R.id.nav_item_tracks).performClick();
        // The intent is kept in tracksRequest, so later tests can return the Tracks screen's
        // result to the main screen as an answer to it.
        Intent open = tracksRequest = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(TracksActivity.class.getName(), open.getComponent().getClassName());
        TracksActivity tracks = Robolectric.buildActivity(TracksActivity.class, open).setup().get();
        Launch.idle();
        return tracks;
    }

    private static String rowName(RecyclerView list, int row) {
        // Idling first lets the RecyclerView lay out its rows. Before that,
        // findViewHolderForAdapterPosition returns null.
        Launch.idle();
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_name)).getText().toString();
    }

    /** Taps a track row and picks an item of the menu it opens. */
    private static void trackMenu(RecyclerView list, int row, int itemId) {
        // rowName is called only for its idle and layout, so the row's view holder exists before
        // it is clicked.
        rowName(list, row);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        Launch.tapPopupItem(menu, itemId);
    }

    /** The shown view with this text, or null. */
    private static TextView find(View v, String text) {
        // Only the view's own visibility is checked, not its ancestors'. The search is depth-first
        // and returns the first match.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the button with this text in the latest dialog. */
    private static void click(String text) {
        Launch.idle();
        // The text doubles as the failure message when no such button is found.
        TextView button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        Launch.idle();
    }

    /**
     * Five fixes, each 0.0002° north and 0.0003° east of the last. That is about 22 m and 19 m,
     * roughly 29 m per two-second step.
     */
    private static final double[][] WALK = {
            {55.7500, 37.6200}, {55.7502, 37.6203}, {55.7504, 37.6206}, {55.7506, 37.6209}, {55.7508, 37.6212}};

    private static AlertDialog trackDialog(MainActivity main) {
        // Idling lets the pending fragment transaction commit, so the "AddTrackDialog" fragment
        // can be found.
        Launch.idle();
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AddTrackDialog");
        assertNotNull(fragment);
        return (AlertDialog) fragment.getDialog();
    }

    /** Whether the map renderer shows the my-location layer. */
    private static boolean showsMyLocation(MainActivity main) {
        try {
            // Reads the private myLocationEnabled field of the object behind the map's binder. Any
            // reflection failure becomes an AssertionError so the test fails.
            Object renderer = ((android.os.IInterface) main.googleMap.primary).asBinder();
            Field enabled = renderer.getClass().getDeclaredField("myLocationEnabled");
            enabled.setAccessible(true);
            return enabled.getBoolean(renderer);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The points of every polyline the map renderer holds. */
    @SuppressWarnings("unchecked")
    private static List<List<LatLng>> polylinesOnMap(MainActivity main) {
        try {
            Object renderer = ((android.os.IInterface) main.googleMap.primary).asBinder();
            // The renderer's private objects list holds every map object. Only those whose kind
            // field is 9 contribute their "points" value, in the order the renderer holds them.
            Field objects = renderer.getClass().getDeclaredField("objects");
            objects.setAccessible(true);
            List<List<LatLng>> lines = new ArrayList<>();
            for (Object o : (List<Object>) objects.get(renderer)) {
                Field kind = o.getClass().getDeclaredField("kind");
                Field values = o.getClass().getDeclaredField("values");
                kind.setAccessible(true);
                values.setAccessible(true);
                if (kind.getInt(o) == 9) {
                    lines.add((List<LatLng>) ((Map<String, Object>) values.get(o)).get("points"));
                }
            }
            return lines;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private MainActivity start() {
        // Keeps the activity for forgetLoadedMaps.
        return started = Launch.mainScreen();
    }

    /** Hands the services the app started to the bound LocationBackgroundService, as the OS does. */
    private void runStartedServices(MainActivity main) {
        // Idling first lets posted startService calls happen. Intents for other services are
        // drained and dropped, and the final idle runs whatever the service posted.
        Launch.idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (LocationBackgroundService.class.getName().equals(started.getComponent().getClassName())) {
                main.locationService.onStartCommand(started, 0, 1);
            }
        }
        Launch.idle();
    }

    private void fix(MainActivity main, double lat, double lng) {
        // A fix with a speed of 0.
        fix(main, lat, lng, 0f);
    }

    /** A GPS fix two seconds after the previous one. */
    private void fix(MainActivity main, double lat, double lng, float speed) {
        // Moving the main looper's clock forward two seconds gives each fix later SystemClock
        // times than the one before. Accuracy is fixed at 5 m.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5f);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // After the simulated fix, the drain passes any service start it caused to the service.
        shadowOf(locationManager).simulateLocation(location);
        runStartedServices(main);
    }
}
