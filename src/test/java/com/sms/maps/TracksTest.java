package com.sms.maps;

import static org.junit.Assert.assertEquals;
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
import android.widget.CompoundButton;

import app.ads2.MapManager;
import com.google.android.gms.maps.model.CameraPosition;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.location.LocationBackgroundService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
