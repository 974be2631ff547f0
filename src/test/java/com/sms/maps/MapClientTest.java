package com.sms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import app.ads2.MapManager;
import app.maps.delegate.MapDelegateHolder;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.location.LocationBackgroundService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapClientTest {

    @After
    public void forgetLoadedMaps() {
        MapManager.instance = null;
    }

    @Test
    public void mainScreenMapMovesAndProjectsItsCentreBack() {
        Application app = RuntimeEnvironment.getApplication();
        LocationBackgroundService service = Robolectric.setupService(LocationBackgroundService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationBackgroundService.class),
                service.onBind(new Intent(app, LocationBackgroundService.class)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MapDelegateHolder map = main.googleMap;
        assertNotNull(map);

        LatLng target = new LatLng(55.75, 37.62);
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, 12f, 0f, 0f)));
        shadowOf(Looper.getMainLooper()).idle();

        CameraPosition position = map.getCameraPosition();
        assertEquals(12f, position.zoom, 1e-6);
        assertEquals(target.latitude, position.target.latitude, 1e-9);
        assertEquals(target.longitude, position.target.longitude, 1e-9);
        View view = main.getSupportFragmentManager().findFragmentById(R.id.map_view).getView();
        LatLng centre = map.getProjection().fromScreenLocation(new Point(view.getWidth() / 2, view.getHeight() / 2));
        assertEquals(target.latitude, centre.latitude, 1e-3);
        assertEquals(target.longitude, centre.longitude, 1e-3);
    }
}
