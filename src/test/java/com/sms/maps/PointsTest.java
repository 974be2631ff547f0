/*
 * Drives the map-points features of MainActivity under Robolectric the way a user would, then
 * checks both the rows SugarRecord stored and the markers the map renderer holds. Each test first
 * saves a map and its points straight to the database and clears MapManager.instance so the main
 * screen loads them, then works through buttons, dialogs, popup menus and camera moves. Every UI
 * step is followed by Launch.idle so posted main-thread work runs before the next assertion, and
 * Launch.waitFor covers work that finishes later. The renderer helper unwraps the map's binder
 * proxy to read marker states and inject taps. The pointDialog field links choosePicture to
 * assertSavedAsPointImage, so those two must run in that order.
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
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import picker.ColorPickerView;
import utils.FileUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * Each test gets a fresh directory for the picture handed back as the gallery result; it is
     * removed after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void forgetLoadedMaps() {
        // Clears the singleton so maps and points loaded here do not carry into the next test.
        MapManager.instance = null;
    }

    /** A map the user made in an earlier session, active, so the main screen opens on it. */
    private static Map storedActiveMap() {
        Map map = new Map();
        map.setName("Forest");
        map.setActive(true);
        map.save();
        // The row is saved directly, not through MapManager; clearing the singleton lets the main
        // screen, started afterwards, build its MapManager from the stored rows.
        MapManager.instance = null;
        return map;
    }

    /** A point of that map, also from an earlier session. */
    private static MapPoint storedPoint(Map map, String name, LatLng at) {
        MapPoint p = new MapPoint();
        // The map's id exists only after map.save(), so storedActiveMap must run before this.
        p.setMid(map.getId());
        p.setName(name);
        p.setLatitude(at.latitude);
        p.setLongitude(at.longitude);
        p.setIcon("0");
        p.setCreatedTimestamp(System.currentTimeMillis());
        p.save();
        MapManager.instance = null;
        return p;
    }

    /** The user taps the middle of the map view (where a marker of the place panned to stands). */
    private static void tapMapCentre(MainActivity main) {
        // The tap is in pixels of the map fragment's view; at the centre it lands on whatever
        // marker stands at the place the camera was last panned to.
        View view = main.getSupportFragmentManager().findFragmentById(R.id.map_view).getView();
        renderer(main).tap(view.getWidth() / 2, view.getHeight() / 2);
        // Runs the main-looper work the tap posted, such as opening the point dialog.
        Launch.idle();
    }

    private static void click(View v) {
        // A missing view fails here with an assertion rather than with a NullPointerException
        // inside performClick.
        assertNotNull(v);
        v.performClick();
        Launch.idle();
    }

    private static Dialog dialogOf(Fragment f) {
        assertNotNull(f);
        // getDialog is null until the fragment's dialog is created, so this also asserts that the
        // dialog opened.
        Dialog d = ((DialogFragment) f).getDialog();
        assertNotNull(d);
        return d;
    }

    /** The points button of the main screen, then the "add" of the points dialog: the aim panel opens. */
    private static AddMapPointFragment openAim(MainActivity main) {
        click(main.findViewById(R.id.map_points_btn));
        Dialog points = dialogOf(main.getSupportFragmentManager().findFragmentByTag("MapPointsDialog"));
        click(points.findViewById(R.id.add_map_point));
        // The activity keeps the open aim panel in this field; tests expect it back to null once
        // the panel closes.
        AddMapPointFragment aim = main.addMapPointFragment;
        assertNotNull(aim);
        assertNotNull(aim.getView());
        return aim;
    }

    private static PopupMenu latestPopup() {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(menu);
        return menu;
    }

    private static void choose(PopupMenu menu, int itemId) {
        Launch.tapPopupItem(menu, itemId);
    }

    /** The aim panel's "next": the point dialog opens. */
    private static Dialog openPointDialog(AddMapPointFragment aim) {
        click(aim.getView().findViewById(R.id.next_add_new_point));
        // The point dialog belongs to the aim fragment, so it is looked up in that fragment's
        // child FragmentManager, not the activity's.
        return dialogOf(aim.getChildFragmentManager().findFragmentByTag("AddOrEditMapPointDialog"));
    }

    /** The point dialog that a tap on a point's marker opens (the aim panel hides under it). */
    private static Dialog markerDialog(MainActivity main) {
        // The "next" button being hidden proves the dialog came from a marker tap and not from the
        // aim panel.
        assertFalse(main.addMapPointFragment.getView().findViewById(R.id.next_add_new_point).isShown());
        return dialogOf(main.addMapPointFragment.getChildFragmentManager().findFragmentByTag("AddOrEditMapPointDialog"));
    }

    /**
     * The place most tests pan to; the copy test checks its DMS and decimal forms.
     */
    private static final LatLng SPRING = new LatLng(55.7512, 37.6184);

    /** The user drags the map so that the given place is under the screen centre. */
    private static void pan(MainActivity main, LatLng to) {
        pan(main, to, 14f);
    }

    private static void pan(MainActivity main, LatLng to, float zoom) {
        // moveCamera sets the position at once instead of animating, so after idle the camera
        // target is exactly the given place, which the centred aim then reads.
        main.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(to, zoom, 0f, 0f)));
        Launch.idle();
    }

    private static MapDelegateImpl renderer(MainActivity main) {
        // The map's primary is a BinderProxy; its binder is the renderer object itself, which
        // gives the tests marker states and taps without a real map.
        return (MapDelegateImpl) ((BinderProxy) main.googleMap.primary).asBinder();
    }

    private static List<MapDelegateImpl.MarkerState> markers(MainActivity main) {
        return renderer(main).markers();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
        // Lets anything the dialog posted in response to the text change run before the next step.
        Launch.idle();
    }

    @Test
    public void addSpringAtMapCentreStoresPointAndShowsMarker() {
        Map map = storedActiveMap();
        MainActivity main = Launch.mainScreen();
        AddMapPointFragment aim = openAim(main);
        pan(main, SPRING); // the aim at the screen centre now points at the spring

        Dialog d = openPointDialog(aim);
        type(d, R.id.name_input, "Spring");
        type(d, R.id.description_input, "cold water");
        click(d.findViewById(R.id.save_button));

        // listAll reads the database, so these asserts check what was stored rather than what the
        // dialog showed.
        List<MapPoint> rows = SugarRecord.listAll(MapPoint.class);
        assertEquals(1, rows.size());
        MapPoint p = rows.get(0);
        assertEquals("Spring", p.getName());
        assertEquals("cold water", p.getDescription());
        assertEquals(map.getId().longValue(), p.getMid());
        // The saved position comes from the camera target, so it is compared within 1e-4 degrees;
        // the marker is compared with the row within 1e-9.
        assertEquals(SPRING.latitude, p.getLatitude(), 1e-4);
        assertEquals(SPRING.longitude, p.getLongitude(), 1e-4);
        // Saving closes the aim panel as well as the dialog.
        assertNull(main.addMapPointFragment);
        // The marker is added after the save returns, so the test waits for it.
        Launch.waitFor(() -> markers(main).size() == 1);
        MapDelegateImpl.MarkerState marker = markers(main).get(0);
        assertEquals("Spring", marker.title);
        assertEquals(p.getLatitude(), marker.position.latitude, 1e-9);
        assertEquals(p.getLongitude(), marker.position.longitude, 1e-9);
        assertEquals("1", ((TextView) main.findViewById(R.id.map_points_count)).getText().toString());
    }

    @Test
    public void savingAPointWithoutNameAsksForOneAndStoresNothing() {
        storedActiveMap();
        MainActivity main = Launch.mainScreen();
        AddMapPointFragment aim = openAim(main);
        Dialog d = openPointDialog(aim);
        // Save with the name field left empty.
        click(d.findViewById(R.id.save_button));

        assertEquals(main.getString(R.string.requare_name_map_point), ShadowToast.getTextOfLatestToast());
        // The dialog stays open so the user can type a name.
        assertTrue(d.isShowing());
        assertTrue(SugarRecord.listAll(MapPoint.class).isEmpty());
        assertTrue(markers(main).isEmpty());
    }

    @Test
    public void tapOnMarkerEditsColourAndNameOfThePoint() {
        Map map = storedActiveMap();
        MapPoint stored = storedPoint(map, "Spring", SPRING);
        MainActivity main = Launch.mainScreen();
        pan(main, SPRING);
        Launch.waitFor(() -> markers(main).size() == 1);

        // The tap opens the point's dialog on top of the aim panel.
        tapMapCentre(main);
        assertNotNull(main.addMapPointFragment);
        Dialog d = markerDialog(main);
        assertEquals("Spring", ((EditText) d.findViewById(R.id.name_input)).getText().toString());
        type(d, R.id.name_input, "Cold spring");
        click(d.findViewById(R.id.point_image));
        choose(latestPopup(), R.id.change_map_point_color);
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPickerView picker = find(colours.getWindow().getDecorView(), ColorPickerView.class);
        // the swatch left of the wheel's centre: cyan, hue 180
        float x = picker.getWidth() / 2f - 40, y = picker.getHeight() / 2f;
        // A single ACTION_UP at that point is the whole touch the test sends to the picker.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // OK of the colour dialog first, then save of the point dialog.
        click(colours.getButton(DialogInterface.BUTTON_POSITIVE));
        click(d.findViewById(R.id.save_button));

        List<MapPoint> rows = SugarRecord.listAll(MapPoint.class);
        assertEquals(1, rows.size());
        MapPoint row = rows.get(0);
        // Same id: an edit updates the existing row and adds none.
        assertEquals(stored.getId(), row.getId());
        assertEquals("Cold spring", row.getName());
        assertEquals(MapPoint.ICON_TYPE_COLOR_HUE, row.getIconType());
        // The hue is stored as text in the icon field, with the icon type saying how to read it.
        assertEquals("180", row.getIcon());
        assertNull(main.addMapPointFragment);
        MapDelegateImpl.MarkerState marker = markers(main).get(0);
        assertEquals("Cold spring", marker.title);
        // Saving makes the marker visible again after it was hidden while being edited.
        assertTrue(marker.visible);
    }

    @Test
    public void cancellingTheEditorShowsTheHiddenMarkerAgain() {
        Map map = storedActiveMap();
        storedPoint(map, "Spring", SPRING);
        MainActivity main = Launch.mainScreen();
        pan(main, SPRING);
        Launch.waitFor(() -> markers(main).size() == 1);
        tapMapCentre(main);
        // The marker of the point being edited is hidden while its editor is open.
        assertFalse(markers(main).get(0).visible);

        // Cancel closes the panel and restores the marker without touching the stored row.
        click(markerDialog(main).findViewById(R.id.cancel_button));

        assertNull(main.addMapPointFragment);
        assertTrue(markers(main).get(0).visible);
        MapPoint row = SugarRecord.listAll(MapPoint.class).get(0);
        assertEquals("Spring", row.getName());
        assertEquals(SPRING.latitude, row.getLatitude(), 1e-9);
    }

    @Test
    public void movingTheMapUnderTheAimMovesTheEditedPoint() {
        Map map = storedActiveMap();
        storedPoint(map, "Spring", SPRING);
        MainActivity main = Launch.mainScreen();
        pan(main, SPRING);
        Launch.waitFor(() -> markers(main).size() == 1);
        tapMapCentre(main);
        AddMapPointFragment aim = main.addMapPointFragment;
        // Close leaves the aim panel open and still tied to the point being edited.
        click(markerDialog(main).findViewById(R.id.close_button)); // back to the aim panel

        // About 0.0048 degrees north and 0.0084 degrees west of the spring, so the save has to
        // change both coordinates.
        LatLng moved = new LatLng(55.7560, 37.6100);
        pan(main, moved);
        Dialog d = openPointDialog(aim);
        click(d.findViewById(R.id.save_button));

        MapPoint row = SugarRecord.listAll(MapPoint.class).get(0);
        assertEquals(moved.latitude, row.getLatitude(), 1e-4);
        assertEquals(moved.longitude, row.getLongitude(), 1e-4);
        MapDelegateImpl.MarkerState marker = markers(main).get(0);
        // The marker follows the new row position exactly.
        assertEquals(row.getLatitude(), marker.position.latitude, 1e-9);
        assertEquals(row.getLongitude(), marker.position.longitude, 1e-9);
    }

    @Test
    public void photoFromTheGalleryBecomesThePointsImage() throws Exception {
        Map map = storedActiveMap();
        MapPoint stored = storedPoint(map, "Spring", SPRING);
        MainActivity main = Launch.mainScreen();
        // Position 1 of the source list is the gallery, so the request is ACTION_GET_CONTENT.
        Intent request = choosePicture(main, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        File photo = new File(temp.getRoot(), "spring.png");
        writePicture(photo);
        // Returns the file's Uri as the result data, as a gallery app would.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertSavedAsPointImage(main, stored);
    }

    @Test
    public void photoFromTheCameraBecomesThePointsImage() throws Exception {
        // The camera path is run with CAMERA already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Map map = storedActiveMap();
        MapPoint stored = storedPoint(map, "Spring", SPRING);
        MainActivity main = Launch.mainScreen();
        Intent request = choosePicture(main, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // the camera app writes the picture to the file behind the output the request names
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's last segment names a file in the cache's screenshots folder, so the
        // test writes the picture there under that name.
        writePicture(new File(new File(main.getCacheDir(), "screenshots"), output.getLastPathSegment()));
        // A camera result carries no data intent; the picture is only in the file written above.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);

        assertSavedAsPointImage(main, stored);
    }

    /** Opens the point's dialog from its marker and picks "add image" with the camera (0) or the gallery (1). */
    private Intent choosePicture(MainActivity main, int source) {
        pan(main, SPRING);
        Launch.waitFor(() -> markers(main).size() == 1);
        tapMapCentre(main);
        // Kept in a field because assertSavedAsPointImage needs the same dialog after the result
        // arrives.
        pointDialog = markerDialog(main);
        click(pointDialog.findViewById(R.id.point_image));
        choose(latestPopup(), R.id.add_map_point_image);
        // The source chooser is a child fragment of the aim panel tagged "a"; list position 0 is
        // the camera, 1 the gallery.
        AlertDialog picker = (AlertDialog) dialogOf(main.addMapPointFragment.getChildFragmentManager().findFragmentByTag("a"));
        // The position and the id are both the source index; no row view is needed for the click.
        picker.getListView().performItemClick(null, source, source);
        Launch.idle();
        // The test fails here if the pick started no activity for result.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    private Dialog pointDialog;

    private static void writePicture(File file) throws IOException {
        // A 40 by 30 picture; those sizes are checked later to prove the saved file holds it.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so quality 100 has no effect on the bytes written.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The picked picture, once loaded, is the point's image when the dialog is saved. */
    private void assertSavedAsPointImage(MainActivity main, MapPoint stored) {
        // The chooser fragment is gone once the picture is handled; only then is the dialog saved.
        Launch.waitFor(() -> main.addMapPointFragment.getChildFragmentManager().findFragmentByTag("a") == null);
        click(pointDialog.findViewById(R.id.save_button));

        MapPoint row = SugarRecord.listAll(MapPoint.class).get(0);
        assertEquals(stored.getId(), row.getId());
        assertEquals(MapPoint.ICON_TYPE_IMAGE, row.getIconType());
        // The stored name ends in .jpg even though a PNG went in; the size check shows the content
        // survived.
        assertTrue(row.getIcon().endsWith(".jpg"));
        // The file's path is resolved from the row's icon through FileUtils.
        File saved = new File(FileUtils.getPointFile(main, row).getPath());
        assertTrue(saved.isFile());
        Bitmap savedPicture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(40, savedPicture.getWidth());
        assertEquals(30, savedPicture.getHeight());
    }

    @Test
    public void deletingThePointsImageGivesItTheDefaultColourBack() {
        Map map = storedActiveMap();
        MapPoint stored = storedPoint(map, "Spring", SPRING);
        stored.setIconType(MapPoint.ICON_TYPE_IMAGE);
        // An image-type point whose file name no file written by this test stands behind; the
        // delete works on the row.
        stored.setIcon("1700000000000.jpg");
        stored.save();
        // Clears the singleton again, since the extra save happened after storedPoint had cleared
        // it.
        MapManager.instance = null;
        MainActivity main = Launch.mainScreen();
        pan(main, SPRING);
        Launch.waitFor(() -> markers(main).size() == 1);
        tapMapCentre(main);
        Dialog d = markerDialog(main);

        click(d.findViewById(R.id.point_image));
        PopupMenu menu = latestPopup();
        // The colour item is hidden while the icon is an image.
        assertFalse(menu.getMenu().findItem(R.id.change_map_point_color).isVisible());
        choose(menu, R.id.delete_map_point_image);
        click(d.findViewById(R.id.save_button));

        MapPoint row = SugarRecord.listAll(MapPoint.class).get(0);
        assertEquals(MapPoint.ICON_TYPE_COLOR_HUE, row.getIconType());
        // Deleting the image turns the icon back into the default colour hue.
        assertEquals(MapPoint.ICON_COLOR_DEFAULT, row.getIcon());
    }

    @Test
    public void nearbyPointsShowAsOneClusterUntilTheUserZoomsIn() {
        // The four points lie within 0.0015 degrees of latitude and 0.002 of longitude of each
        // other.
        Map map = storedActiveMap();
        storedPoint(map, "Spring", new LatLng(55.7512, 37.6164));
        storedPoint(map, "Well", new LatLng(55.7517, 37.6174));
        storedPoint(map, "Bridge", new LatLng(55.7507, 37.6154));
        storedPoint(map, "Oak", new LatLng(55.7522, 37.6159));
        MainActivity main = Launch.mainScreen();

        pan(main, SPRING, 14f);
        // At zoom 14 they merge into one marker, and that cluster marker has no title.
        Launch.waitFor(() -> markers(main).size() == 1);
        assertNull(markers(main).get(0).title);

        pan(main, SPRING, 18f);
        // At zoom 18 each point has its own marker, titled with its name.
        Launch.waitFor(() -> markers(main).size() == 4);
        Set<String> titles = new HashSet<>();
        for (MapDelegateImpl.MarkerState m : markers(main)) titles.add(m.title);
        assertEquals(new HashSet<>(Arrays.asList("Spring", "Well", "Bridge", "Oak")), titles);
    }

    @Test
    public void deleteAllPointsLeavesNoRowsAndNoMarkers() {
        Map map = storedActiveMap();
        storedPoint(map, "Spring", SPRING);
        storedPoint(map, "Well", new LatLng(55.7530, 37.6200));
        storedPoint(map, "Bridge", new LatLng(55.7490, 37.6150));
        MainActivity main = Launch.mainScreen();
        pan(main, SPRING);
        // These three points are far enough apart that zoom 14 shows each one separately.
        Launch.waitFor(() -> markers(main).size() == 3);

        click(main.findViewById(R.id.map_points_btn));
        Dialog points = dialogOf(main.getSupportFragmentManager().findFragmentByTag("MapPointsDialog"));
        click(points.findViewById(R.id.map_points_menu_btn));
        // Delete all asks for confirmation first; pressOk answers it.
        choose(latestPopup(), R.id.delete_map_points);
        pressOk(main);
        // Waits until the table is empty and the activity's mode is back to 0.
        Launch.waitFor(() -> SugarRecord.listAll(MapPoint.class).isEmpty() && main.mode == 0);
        Launch.waitFor(() -> markers(main).isEmpty());

        assertTrue(MapManager.getInstance().getActiveMap().getMapPoints().isEmpty());
        // The count badge is hidden once the map has no points.
        assertEquals(View.GONE, main.findViewById(R.id.map_points_count).getVisibility());
    }

    @Test
    public void trashIconInPointDialogDeletesThatPointOnly() {
        Map map = storedActiveMap();
        storedPoint(map, "Spring", SPRING);
        // About 0.0088 degrees north and 0.0116 east of the spring, so a tap on the centre hits
        // only the spring's marker.
        MapPoint well = storedPoint(map, "Well", new LatLng(55.7600, 37.6300));
        MainActivity main = Launch.mainScreen();
        pan(main, SPRING);
        Launch.waitFor(() -> markers(main).size() == 2);

        tapMapCentre(main);
        Dialog d = markerDialog(main);
        click(d.findViewById(R.id.delete_button));
        // The trash icon asks for confirmation too.
        pressOk(main);
        Launch.waitFor(() -> main.addMapPointFragment == null);

        List<MapPoint> rows = SugarRecord.listAll(MapPoint.class);
        assertEquals(1, rows.size());
        assertEquals(well.getId(), rows.get(0).getId());
        Launch.waitFor(() -> markers(main).size() == 1);
        assertEquals("Well", markers(main).get(0).title);
        // The badge drops from 2 to 1.
        assertEquals("1", ((TextView) main.findViewById(R.id.map_points_count)).getText().toString());
    }

    @Test
    public void pointsListShowsPointsInOrderAndShowOnMapMovesTheCamera() {
        Map map = storedActiveMap();
        storedPoint(map, "Spring", SPRING);
        LatLng well = new LatLng(55.7700, 37.5900);
        storedPoint(map, "Well", well);
        storedPoint(map, "Bridge", new LatLng(55.7400, 37.6500));
        MainActivity main = Launch.mainScreen();

        click(main.findViewById(R.id.map_points_btn));
        DialogFragment pointsDialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MapPointsDialog");
        RecyclerView list = dialogOf(pointsDialog).findViewById(R.id.list);
        // Waits for the RecyclerView to lay out all three rows; they appear in the order the
        // points were stored.
        Launch.waitFor(() -> list.getChildCount() == 3);
        assertEquals("Spring", rowTitle(list, 0));
        assertEquals("Well", rowTitle(list, 1));
        assertEquals("Bridge", rowTitle(list, 2));

        // Tapping the second row (Well) opens its popup menu.
        click(list.getChildAt(1));
        choose(latestPopup(), R.id.map_point_show_on_map);

        CameraPosition camera = main.googleMap.getCameraPosition();
        assertEquals(well.latitude, camera.target.latitude, 1e-9);
        assertEquals(well.longitude, camera.target.longitude, 1e-9);
        // Show on map centres on the point at zoom 12 or more and dismisses the points dialog.
        assertTrue(camera.zoom >= 12f);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MapPointsDialog"));
    }

    @Test
    public void copyPutsThePointsCoordinatesOnTheClipboard() {
        Map map = storedActiveMap();
        storedPoint(map, "Spring", SPRING);
        MainActivity main = Launch.mainScreen();
        // Switches the coordinate display before the marker is tapped, so the dialog shows DMS.
        chooseCoordinateFormat(main, 1); // DMS
        pan(main, SPRING);
        Launch.waitFor(() -> markers(main).size() == 1);

        tapMapCentre(main);
        Dialog d = markerDialog(main);
        // 0.7512 degrees times 60 is 45.072 minutes, and 0.072 times 60 is 4.32 seconds; 0.6184
        // gives 37.104 minutes and 6.24 seconds.
        assertEquals("55\u00b045'04.32\"N - 37\u00b037'06.24\"E",
                ((TextView) d.findViewById(R.id.coordinates_text)).getText().toString());
        click(d.findViewById(R.id.copy_coordinates_button));

        // the copy itself is always decimal degrees (MapPointDialogFragment.copyCoordinates)
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("55.7512, 37.6184", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.copy_to_clipboard), ShadowToast.getTextOfLatestToast());
    }

    /** The coordinate format spinner of the drawer's settings (0 Deg., 1 DMS). */
    private static void chooseCoordinateFormat(MainActivity main, int position) {
        Launch.openDrawer(main);
        // Launch opens the drawer, sets the spinner's position and closes the drawer again.
        Launch.choose((Spinner) Launch.drawerSetting(main, R.id.nav_item_settings_coordinate_format), position);
        Launch.closeDrawer(main);
    }

    private static String rowTitle(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.selected_map_title_view)).getText().toString();
    }

    /** The OK button of the confirmation the app shows. */
    private static void pressOk(MainActivity main) {
        // The confirmation is the newest dialog; it must be showing for OK to be pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The OK button is found by its visible text, since its view id is not used here.
        click(findText(confirm.getWindow().getDecorView(), main.getString(R.string.ok_text)));
    }

    private static View findText(View v, String text) {
        // Depth-first; a view matches only when it is shown and its text equals the string
        // exactly, and the first match wins.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first; returns the first view of the type, or null when the tree has none.
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
