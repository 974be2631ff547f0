package com.sms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.ads2.MapManager;
import app.dialog.MapPointsDialog;
import app.ipc.BinderProxy;
import app.tools.AddMapPointFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.internal.MapDelegateImpl;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.orm.SugarRecord;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPoint;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @After
    public void forgetLoadedMaps() {
        MapManager.instance = null;
    }

    /** A map the user made in an earlier session, active, so the main screen opens on it. */
    private static Map storedActiveMap() {
        Map map = new Map();
        map.setName("Forest");
        map.setActive(true);
        map.save();
        MapManager.instance = null;
        return map;
    }

    private static void click(View v) {
        assertNotNull(v);
        v.performClick();
        Launch.idle();
    }

    private static Dialog dialogOf(Fragment f) {
        assertNotNull(f);
        Dialog d = ((DialogFragment) f).getDialog();
        assertNotNull(d);
        return d;
    }

    /** The points button of the main screen, then the "add" of the points dialog: the aim panel opens. */
    private static AddMapPointFragment openAim(MainActivity main) {
        click(main.findViewById(R.id.map_points_btn));
        Dialog points = dialogOf(main.getSupportFragmentManager().findFragmentByTag("MapPointsDialog"));
        click(points.findViewById(R.id.add_map_point));
        AddMapPointFragment aim = main.addMapPointFragment;
        assertNotNull(aim);
        assertNotNull(aim.getView());
        return aim;
    }

    /** The aim panel's "next": the point dialog opens. */
    private static Dialog openPointDialog(AddMapPointFragment aim) {
        click(aim.getView().findViewById(R.id.next_add_new_point));
        return dialogOf(aim.getChildFragmentManager().findFragmentByTag("AddOrEditMapPointDialog"));
    }

    private static final LatLng SPRING = new LatLng(55.7512, 37.6184);

    /** The user drags the map so that the given place is under the screen centre. */
    private static void pan(MainActivity main, LatLng to) {
        main.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(to, 14f, 0f, 0f)));
        Launch.idle();
    }

    private static MapDelegateImpl renderer(MainActivity main) {
        return (MapDelegateImpl) ((BinderProxy) main.googleMap.primary).asBinder();
    }

    private static List<MapDelegateImpl.MarkerState> markers(MainActivity main) {
        return renderer(main).markers();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
        Launch.idle();
    }

    @Test
    public void addSpringAtMapCentreStoresPointAndShowsMarker() {
        Map map = storedActiveMap();
        MainActivity main = Launch.mainScreen();
        AddMapPointFragment aim = openAim(main);
        pan(main, SPRING);
        LatLng centre = main.googleMap.getCameraPosition().target;

        Dialog d = openPointDialog(aim);
        type(d, R.id.name_input, "Spring");
        type(d, R.id.description_input, "cold water");
        click(d.findViewById(R.id.save_button));

        List<MapPoint> rows = SugarRecord.listAll(MapPoint.class);
        assertEquals(1, rows.size());
        MapPoint p = rows.get(0);
        assertEquals("Spring", p.getName());
        assertEquals("cold water", p.getDescription());
        assertEquals(map.getId().longValue(), p.getMid());
        assertEquals(centre.latitude, p.getLatitude(), 1e-4);
        assertEquals(centre.longitude, p.getLongitude(), 1e-4);
        assertNull(main.addMapPointFragment);
        Launch.waitFor(() -> markers(main).size() == 1);
        MapDelegateImpl.MarkerState marker = markers(main).get(0);
        assertEquals("Spring", marker.title);
        assertEquals(centre.latitude, marker.position.latitude, 1e-4);
        assertEquals(centre.longitude, marker.position.longitude, 1e-4);
    }
}
