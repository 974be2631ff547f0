package com.sms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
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
import android.widget.TextView;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.ads2.MapManager;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.orm.SugarRecord;
import com.sms.maps.models.Track;
import com.sms.maps.models.TrackPoint;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.location.LocationBackgroundService;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TracksTest {
    private Application app;
    private LocationManager locationManager;

    @Before
    public void grantLocation() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    @After
    public void forgetLoadedMaps() {
        MapManager.instance = null;
    }

    @Test
    public void withFollowOnANewFixMovesTheCameraThere() {
        MainActivity main = Launch.mainScreen();
        runStartedServices(main);
        CompoundButton follow = (CompoundButton) ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.drawer_navigation)).getMenu()
                .findItem(R.id.nav_item_settings_follow).getActionView();
        follow.performClick();

        fix(main, 55.7500, 37.6200);
        fix(main, 55.7502, 37.6203);

        CameraPosition camera = main.googleMap.getCameraPosition();
        assertEquals(55.7502, camera.target.latitude, 1e-6);
        assertEquals(37.6203, camera.target.longitude, 1e-6);
    }

    @Test
    public void recordingFiveFixesAndSavingAsWalkStoresAndDrawsTheTrack() {
        MainActivity main = Launch.mainScreen();
        runStartedServices(main);
        main.trackBtn.performClick();
        runStartedServices(main);
        assertTrue(LocationBackgroundService.isTracking());

        for (double[] p : WALK) {
            fix(main, p[0], p[1]);
        }
        List<List<LatLng>> drawn = polylinesOnMap(main);
        assertEquals(1, drawn.size());
        assertEquals(5, drawn.get(0).size());

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(LocationBackgroundService.NOTIFICATION_ID);
        main.onNewIntent(shadowOf(shown.contentIntent).getSavedIntent());
        AlertDialog dialog = trackDialog(main);
        ((EditText) dialog.findViewById(R.id.track_name)).setText("Walk");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runStartedServices(main);
        Launch.waitFor(() -> !SugarRecord.listAll(Track.class).isEmpty() && main.mode == 0);

        List<Track> tracks = SugarRecord.listAll(Track.class);
        assertEquals(1, tracks.size());
        assertEquals("Walk", tracks.get(0).getName());
        List<TrackPoint> points = SugarRecord.find(TrackPoint.class, "TID = ?", String.valueOf(tracks.get(0).getId()));
        assertEquals(5, points.size());
        assertEquals(WALK[4][0], points.get(4).getLatitude(), 1e-9);
        assertFalse(LocationBackgroundService.isTracking());
    }

    @Test
    public void continueKeepsRecordingAndCancelDeletesTheRecording() {
        MainActivity main = Launch.mainScreen();
        runStartedServices(main);
        main.trackBtn.performClick();
        runStartedServices(main);
        fix(main, WALK[0][0], WALK[0][1]);
        fix(main, WALK[1][0], WALK[1][1]);
        File csv = new File(app.getFilesDir(), "track.csv");
        assertTrue(csv.exists());

        main.trackBtn.performClick();
        trackDialog(main).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        fix(main, WALK[2][0], WALK[2][1]);
        assertTrue(LocationBackgroundService.isTracking());
        assertEquals(3, polylinesOnMap(main).get(0).size());

        main.trackBtn.performClick();
        trackDialog(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.ok_text));
        runStartedServices(main);

        assertFalse(LocationBackgroundService.isTracking());
        assertFalse(csv.exists());
        assertTrue(polylinesOnMap(main).isEmpty());
        assertTrue(SugarRecord.listAll(Track.class).isEmpty());
    }

    private static boolean click(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().equals(text)) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static final double[][] WALK = {
            {55.7500, 37.6200}, {55.7502, 37.6203}, {55.7504, 37.6206}, {55.7506, 37.6209}, {55.7508, 37.6212}};

    private static AlertDialog trackDialog(MainActivity main) {
        Launch.idle();
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AddTrackDialog");
        assertNotNull(fragment);
        return (AlertDialog) fragment.getDialog();
    }

    /** The points of every polyline the map renderer holds. */
    @SuppressWarnings("unchecked")
    private static List<List<LatLng>> polylinesOnMap(MainActivity main) {
        try {
            Object renderer = ((android.os.IInterface) main.googleMap.primary).asBinder();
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

    /** Hands the services the app started to the bound LocationBackgroundService, as the OS does. */
    private void runStartedServices(MainActivity main) {
        Launch.idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (LocationBackgroundService.class.getName().equals(started.getComponent().getClassName())) {
                main.locationService.onStartCommand(started, 0, 1);
            }
        }
        Launch.idle();
    }

    /** A GPS fix two seconds after the previous one. */
    private void fix(MainActivity main, double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        runStartedServices(main);
    }
}
