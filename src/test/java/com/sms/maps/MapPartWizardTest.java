/*
 * Tests the add-part wizard from the main screen under Robolectric. A test starts at the '+' in
 * the parts list, picks a picture, may edit it in EditBitmapActivity, taps points on the picture
 * and the matching points on the map, and ends with the result that the main screen stores as a
 * MapPart with its picture and tiles. Each test builds the wizard activity from the intent the
 * main screen started. It then passes every activity result back by hand through shadowOf. pair
 * and pointOnPicture carry one picture-to-map point pair through the wizard's steps, and pair
 * records each tapped map point in the shared pairs list. Renderer objects and tiles are read by
 * reflection, and MapManager's shared instance is cleared after each test.
 */
package com.sms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads2.CreateMapFragmentState;
import app.ads2.MapManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Tile;
import com.orm.SugarRecord;
import com.sms.maps.activity.CreateMapFragmentActivity;
import com.sms.maps.activity.EditBitmapActivity;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.fragments.CreateMapFragmentFragment;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;
import com.sms.maps.views.PickPointOnMapView;
import prefs.PreferenceUtils;
import utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7 (create a map part from a picture) and J8 (turn or crop the picture), from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class MapPartWizardTest {
    /**
     * Each test gets a fresh folder, which is removed afterwards. png creates forest.png in it, so
     * png can run only once per test: TemporaryFolder.newFile fails when the name already exists.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /** The map points tapped, in order. */
    private final List<LatLng> pairs = new ArrayList<>();

    /**
     * Clears MapManager's static instance so that the next test's start loads maps from its own
     * database and does not reuse the maps this test loaded.
     */
    @After
    public void forgetLoadedMaps() {
        MapManager.instance = null;
    }

    @Test
    public void pictureWithTwoPointPairsBecomesATiledPart() throws Exception {
        MainActivity main = Launch.mainScreen();
        Map map = MapsTest.openNewMap(main, "Hills");
        // clickAddPart also marks the help as read, so the wizard starts at once. Its intent is
        // kept so that the wizard's result can later be handed back to the main screen for the
        // same request.
        Intent wizardIntent = clickAddPart(main);
        // setup() takes the activity through create, start and resume, so the wizard's fragment
        // exists and can be looked up in its container straight away.
        CreateMapFragmentActivity wizard = Robolectric.buildActivity(CreateMapFragmentActivity.class, wizardIntent).setup().get();
        CreateMapFragmentFragment f = (CreateMapFragmentFragment) wizard.getSupportFragmentManager()
                .findFragmentById(R.id.create_map_fragment_container);
        Launch.waitFor(() -> f.getGoogleMap() != null);
        f.getBinding().openPictureButton.performClick();
        // The open-picture button starts a GET_CONTENT picker. No picker runs, so the test answers
        // the request itself with a file URI to a 2000 x 1500 PNG.
        Intent picker = shadowOf(wizard).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(wizard).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(2000, 1500))));
        Launch.idle();
        assertEquals(View.VISIBLE, f.getBinding().editPictureView.getVisibility());
        // The suggested name is the file's name without its extension; png always writes
        // forest.png, so "forest" is expected here before the test renames it.
        assertEquals("forest", f.getBinding().selectedPictureName.getText().toString());
        f.getBinding().selectedPictureName.setText("Forest");
        f.getBinding().nextBtn.performClick();
        // Puts the wizard's map at a known place and zoom before any map point is tapped, so that
        // pixel offsets from the view's centre turn into nearby coordinates.
        f.getGoogleMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(55.0, 37.0), 12f, 0f, 0f)));
        // The first pair taps the picture a quarter across and a quarter down, and the map 100 px
        // left of and 75 px above its centre. The second pair mirrors both. The map points keep
        // the same left/right and up/down order as the picture points, so the fitted part is
        // neither flipped nor turned.
        pair(f, 0.25f, 0.25f, -100, -75);
        pair(f, 0.75f, 0.75f, 100, 75);
        // The second completed pair brings up the binding-mode dialog. Clicking its Next item
        // takes the default mode and moves on to placing the picture over the map.
        Dialog modes = ShadowDialog.getLatestDialog();
        assertTrue(click(modes.getWindow().getDecorView(), wizard.getString(R.string.next)));
        await(() -> f.getBinding().moveOverlayView.getVisibility() == View.VISIBLE);
        f.getBinding().nextBtn.performClick();
        // The final Next saves the part in the background; the activity finishes only after that,
        // hence the wait and not a single idle.
        await(wizard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        // Delivers the wizard's result to the main screen under the intent it started, which is
        // what makes it store the part and refresh its list.
        shadowOf(main).receiveResult(wizardIntent, Activity.RESULT_OK, shadowOf(wizard).getResultIntent());
        Launch.idle();

        List<MapPart> parts = SugarRecord.listAll(MapPart.class);
        assertEquals(1, parts.size());
        MapPart part = parts.get(0);
        assertEquals("Forest", part.getName());
        assertEquals(map.getId().longValue(), part.getMid());
        // Two items: the new part and the '+' that clickPlus presses at the end of the list.
        assertEquals(2, main.mapNavigationView.mapPartItems.size());
        // The map points tapped lie a quarter and three quarters across the part, as on the picture.
        LatLng first = pairs.get(0), second = pairs.get(1);
        // Part width and height in degrees. For example, if the part spans 0.01 degrees of
        // longitude and the first tapped point lies 0.0025 east of the west edge, the fraction is
        // 0.25. Latitude fractions are measured down from the north edge, because picture rows
        // count from the top.
        double width = part.getNeLog() - part.getSwLog(), height = part.getNeLat() - part.getSwLat();
        assertEquals(0.25, (first.longitude - part.getSwLog()) / width, 0.02);
        assertEquals(0.75, (second.longitude - part.getSwLog()) / width, 0.02);
        assertEquals(0.25, (part.getNeLat() - first.latitude) / height, 0.02);
        assertEquals(0.75, (part.getNeLat() - second.latitude) / height, 0.02);
        // Both the part's own file and its picture must exist and hold data after saving.
        assertTrue(new File(FileUtils.partFile(main, part).getPath()).length() > 0);
        assertTrue(FileUtils.getMapPartImage(main, part).length() > 0);

        // The main map shows the part as a tile overlay: in view, the renderer gets tiles cut from the picture.
        main.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(part.getBounds().getCenter(), 14f, 0f, 0f)));
        Launch.idle();
        Tile inside = tileAt(main, part.getBounds().getCenter(), 14);
        assertNotNull(inside);
        // The tile's bytes must decode to an image whose width equals the width the Tile object
        // declares.
        Bitmap tile = BitmapFactory.decodeByteArray(inside.data, 0, inside.data.length);
        assertEquals(inside.width, tile.getWidth());
        // A point far outside the part's bounds. The overlay still hands back a Tile there, but
        // one with no data, which is what the next assertions expect.
        LatLng far = new LatLng(-30.0, 120.0);
        main.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(far, 14f, 0f, 0f)));
        Launch.idle();
        Tile outside = tileAt(main, far, 14);
        assertNotNull(outside);
        assertNull(outside.data);
    }

    @Test
    public void pictureTurnedBy90DegreesIsSavedWithSidesSwapped() throws Exception {
        MainActivity main = Launch.mainScreen();
        MapsTest.openNewMap(main, "Hills");
        CreateMapFragmentActivity wizard = Robolectric.buildActivity(CreateMapFragmentActivity.class, clickAddPart(main)).setup().get();
        CreateMapFragmentFragment f = (CreateMapFragmentFragment) wizard.getSupportFragmentManager()
                .findFragmentById(R.id.create_map_fragment_container);
        f.getBinding().openPictureButton.performClick();
        shadowOf(wizard).receiveResult(shadowOf(wizard).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png(400, 300))));
        Launch.idle();

        // The edit button starts EditBitmapActivity. The test checks the target class and then
        // builds the editor from that same intent, extras included.
        f.getBinding().editPictureButton.performClick();
        Intent editIntent = shadowOf(wizard).getNextStartedActivity();
        assertEquals(EditBitmapActivity.class.getName(), editIntent.getComponent().getClassName());
        EditBitmapActivity editor = Robolectric.buildActivity(EditBitmapActivity.class, editIntent).setup().get();
        await(() -> editor.editView.bitmap != null);
        // Holding the turn-right button turns the picture a degree at once, then a degree every 50 ms.
        View turnRight = editor.findViewById(R.id.imageViewRotateRight);
        // Both events share the down time t so they form one gesture. idleFor moves the main
        // looper's clock on by 4800 ms while the finger is held, which lets the repeated turns run
        // before the release.
        long t = SystemClock.uptimeMillis();
        turnRight.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
        turnRight.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("90.0°", editor.angleText.getText().toString());
        // The crop frame's corners are dragged out to the turned picture's corners.
        drag(editor.editView, editor.editView.cropRect.left, editor.editView.cropRect.top, -5000, -5000);
        drag(editor.editView, editor.editView.cropRect.right, editor.editView.cropRect.bottom, 5000, 5000);
        // Save is the item the action bar shows.
        assertTrue(click(editor.getWindow().getDecorView(), editor.getString(R.string.save)));
        await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // The editor writes to the output URI the wizard put in its intent. Decoding with
        // inJustDecodeBounds reads only the size: 400 x 300 turned by 90 degrees must come out as
        // 300 x 400.
        Uri output = editIntent.getParcelableExtra("EXTRA_OUTPUT_URI");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(output.getPath(), size);
        assertEquals(300, size.outWidth);
        assertEquals(400, size.outHeight);
        assertTrue(new File(((Uri) editIntent.getParcelableExtra("EXTRA_OUTPUT_THUMB_URI")).getPath()).length() > 0);
        // Back in the wizard, the edited picture is the one to name and mark points on.
        shadowOf(wizard).receiveResult(editIntent, Activity.RESULT_OK, null);
        Launch.idle();
        assertEquals(output, f.getViewModel().getState().getValue().getDisplayPictureUri());
        f.getBinding().backBtn.performClick();
        Launch.idle();
        // The wizard's Back button goes a step back: the picture as it was before the edit.
        assertEquals("forest.png", f.getViewModel().getState().getValue().getDisplayPictureUri().getLastPathSegment());
    }

    @Test
    public void unpaidUserAskingForAThirdPointGetsThePremiumDialog() throws Exception {
        CreateMapFragmentFragment f = twoPairsMarked();
        Dialog modes = ShadowDialog.getLatestDialog();
        // Asks for a third point from the binding-mode dialog; isPremium is false for this user,
        // so the premium dialog must appear instead.
        assertTrue(click(modes.getWindow().getDecorView(), f.getString(R.string.add_point)));
        Launch.idle();

        assertPremiumOfferedAndNoPointAdded(f, modes);
    }

    @Test
    public void unpaidUserChoosingScaleModeGetsThePremiumDialog() throws Exception {
        CreateMapFragmentFragment f = twoPairsMarked();
        Dialog modes = ShadowDialog.getLatestDialog();
        assertTrue(click(modes.getWindow().getDecorView(), f.getString(R.string.mode_scale)));
        Launch.idle();

        // Choosing scale mode closes the mode dialog before the premium dialog is shown.
        assertFalse(modes.isShowing());
        assertPremiumOfferedAndNoPointAdded(f, modes);
    }

    @Test
    public void withGenerateAllTilesOnSavingWritesThePartsTiles() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // commit writes the setting at once, so it is in place before twoPairsMarked starts the
        // wizard that reads it.
        PreferenceUtils.getPreferences(app).edit().putBoolean("cache_tiles", true).commit();
        CreateMapFragmentFragment f = twoPairsMarked();
        CreateMapFragmentActivity wizard = (CreateMapFragmentActivity) f.requireActivity();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wizard.getString(R.string.next)));
        await(() -> f.getBinding().moveOverlayView.getVisibility() == View.VISIBLE);
        f.getBinding().nextBtn.performClick();
        await(wizard::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        Intent result = shadowOf(wizard).getResultIntent();
        // A MapPart built only to locate the tile folder through FileUtils. It is given the active
        // map's id and the creation time that the wizard's result reports.
        MapPart part = new MapPart();
        part.setMid(MapManager.getInstance().getActiveMap().getId());
        part.setCreatedTimestamp(result.getLongExtra("new_part_created_timestamp", 0));
        // Both extras default to -1 when missing, so a missing pair gives -1 < -1, which is false,
        // and fails the check.
        int minZoom = result.getIntExtra("new_part_min_zoom", -1), maxZoom = result.getIntExtra("new_part_max_zoom", -1);
        assertTrue(minZoom < maxZoom);
        // File.list returns null when the folder does not exist, so the null check comes first.
        // Then at least one entry whose name starts with "zoom" must be there.
        String[] tiles = FileUtils.getTileFolder(app, part).list((dir, name) -> name.startsWith("zoom"));
        assertNotNull(tiles);
        assertTrue(tiles.length > 0);
    }

    @Test
    public void inAimModeTheMapPointIsTheOneUnderTheAim() throws Exception {
        MainActivity main = Launch.mainScreen();
        MapsTest.openNewMap(main, "Hills");
        CreateMapFragmentActivity wizard = Robolectric.buildActivity(CreateMapFragmentActivity.class, clickAddPart(main)).setup().get();
        CreateMapFragmentFragment f = (CreateMapFragmentFragment) wizard.getSupportFragmentManager()
                .findFragmentById(R.id.create_map_fragment_container);
        Launch.waitFor(() -> f.getGoogleMap() != null);
        f.getBinding().openPictureButton.performClick();
        shadowOf(wizard).receiveResult(shadowOf(wizard).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png(400, 300))));
        Launch.idle();
        // Next leaves the picture step. pointOnPicture then taps the picture's centre and moves on
        // to the map step, where no map point has been tapped yet.
        f.getBinding().nextBtn.performClick();
        pointOnPicture(f, 0.5f, 0.5f);

        // The point-type button switches map picking to aim mode; it confirms this with a toast
        // and shows the aim over the map.
        f.getBinding().pickPointType.performClick();
        assertEquals(wizard.getString(R.string.pick_point_mode_aim), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, f.getBinding().aimContainer.getVisibility());
        // The map is moved until the aim is over the place; then next.
        LatLng place = new LatLng(55.02, 37.03);
        // No tap on the map: in aim mode the point is taken from under the aim after the camera is
        // moved, so Next alone must record the camera's target.
        f.getGoogleMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(place, 14f, 0f, 0f)));
        Launch.idle();
        f.getBinding().nextBtn.performClick();
        Launch.idle();

        // Only one pair exists so far, so the first value in the points map is the map point just
        // recorded.
        LatLng marked = f.getViewModel().getState().getValue().getPoints().values().iterator().next();
        assertNotNull(marked);
        assertEquals(place.latitude, marked.latitude, 1e-3);
        assertEquals(place.longitude, marked.longitude, 1e-3);
        // The aim mode is kept in the preferences under pickPointsOnMapWithAim for later wizards.
        assertTrue(PreferenceUtils.getPreferences(wizard).getBoolean("pickPointsOnMapWithAim", false));
    }

    @Test
    public void firstAddOffersTheHelpAndLaterOpensTheWizard() {
        MainActivity main = Launch.mainScreen();
        MapsTest.openNewMap(main, "Hills");
        // Drops the activities opened so far, so the null check below sees only what the '+'
        // started.
        shadowOf(main).clearNextStartedActivities();
        clickPlus(main);

        // read_help is not set in this test, so the '+' shows the help prompt and starts nothing.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(shows(prompt.getWindow().getDecorView(), main.getString(R.string.first_read_instruction_text)));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(click(prompt.getWindow().getDecorView(), main.getString(R.string.later)));
        // Later opens the wizard for a result with request code 1001 and records one showing of
        // the prompt in showReadInstructionCount.
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CreateMapFragmentActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1001, next.requestCode);
        assertEquals(1, PreferenceUtils.getPreferences(main).getInt("showReadInstructionCount", 0));
    }

    /** From the start to the binding-mode dialog that a second point pair brings up. */
    private CreateMapFragmentFragment twoPairsMarked() throws Exception {
        // The same start as the first test, but with a 400 x 300 picture. It stops while the
        // binding-mode dialog is open, so each caller picks its own item in that dialog.
        MainActivity main = Launch.mainScreen();
        MapsTest.openNewMap(main, "Hills");
        CreateMapFragmentActivity wizard = Robolectric.buildActivity(CreateMapFragmentActivity.class, clickAddPart(main)).setup().get();
        CreateMapFragmentFragment f = (CreateMapFragmentFragment) wizard.getSupportFragmentManager()
                .findFragmentById(R.id.create_map_fragment_container);
        Launch.waitFor(() -> f.getGoogleMap() != null);
        f.getBinding().openPictureButton.performClick();
        shadowOf(wizard).receiveResult(shadowOf(wizard).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png(400, 300))));
        Launch.idle();
        f.getBinding().nextBtn.performClick();
        f.getGoogleMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(55.0, 37.0), 12f, 0f, 0f)));
        pair(f, 0.25f, 0.25f, -100, -75);
        pair(f, 0.75f, 0.75f, 100, 75);
        return f;
    }

    private static void assertPremiumOfferedAndNoPointAdded(CreateMapFragmentFragment f, Dialog modes) {
        // All premium checks assume an unpaid user, so that state is asserted first.
        assertFalse(((CreateMapFragmentActivity) f.requireActivity()).isPremium());
        Dialog premium = ShadowDialog.getLatestDialog();
        // The latest dialog must be a new one, not the mode dialog, and it must show the premium
        // description.
        assertNotSame(modes, premium);
        assertTrue(premium.isShowing());
        assertTrue(shows(premium.getWindow().getDecorView(), f.getString(R.string.premium_function_description)));
        // The second pair still waits for its map point: no third point is started, nothing is fitted.
        CreateMapFragmentState state = f.getViewModel().getState().getValue();
        assertEquals(2, state.getPoints().size());
        assertTrue(state.getPoints().containsValue(null));
        assertFalse(state.getCompletedSelectingPoints());
    }

    @Test
    public void nextWithoutAPointOnThePictureAsksForOne() throws Exception {
        // A wizard with a picture loaded, on which the user presses Next twice without tapping a
        // point on the picture.
        MainActivity main = Launch.mainScreen();
        MapsTest.openNewMap(main, "Hills");
        CreateMapFragmentActivity wizard = Robolectric.buildActivity(CreateMapFragmentActivity.class, clickAddPart(main)).setup().get();
        CreateMapFragmentFragment f = (CreateMapFragmentFragment) wizard.getSupportFragmentManager()
                .findFragmentById(R.id.create_map_fragment_container);
        f.getBinding().openPictureButton.performClick();
        shadowOf(wizard).receiveResult(shadowOf(wizard).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png(400, 300))));
        Launch.idle();
        // The first Next leaves the picture-name step for the step of choosing a point on the
        // picture.
        f.getBinding().nextBtn.performClick();
        Launch.idle();

        // Next without a picture point must not advance. It shows a toast, adds no point and
        // leaves the picture-point view showing.
        f.getBinding().nextBtn.performClick();
        Launch.idle();

        assertEquals(wizard.getString(R.string.not_selected_point_on_picture), ShadowToast.getTextOfLatestToast());
        assertTrue(f.getViewModel().getState().getValue().getPoints().isEmpty());
        assertEquals(View.VISIBLE, f.getBinding().selectPointOnPicureView.getVisibility());
    }

    @Test
    public void closingTheWizardAfterConfirmingAddsNoPart() throws Exception {
        MainActivity main = Launch.mainScreen();
        MapsTest.openNewMap(main, "Hills");
        Intent wizardIntent = clickAddPart(main);
        CreateMapFragmentActivity wizard = Robolectric.buildActivity(CreateMapFragmentActivity.class, wizardIntent).setup().get();
        CreateMapFragmentFragment f = (CreateMapFragmentFragment) wizard.getSupportFragmentManager()
                .findFragmentById(R.id.create_map_fragment_container);
        f.getBinding().openPictureButton.performClick();
        shadowOf(wizard).receiveResult(shadowOf(wizard).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png(400, 300))));
        Launch.idle();

        // Closing asks for confirmation. Pressing OK in that dialog finishes the wizard with
        // RESULT_CANCELED.
        f.getBinding().closeButton.performClick();
        Launch.idle();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wizard.getString(R.string.ok_text)));
        Launch.idle();

        assertTrue(wizard.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(wizard).getResultCode());
        // The cancelled result is still handed to the main screen, to check that it then stores
        // nothing.
        shadowOf(main).receiveResult(wizardIntent, Activity.RESULT_CANCELED, shadowOf(wizard).getResultIntent());
        Launch.idle();
        assertTrue(SugarRecord.listAll(MapPart.class).isEmpty());
        // Only the '+' item is left, against two items once a part has been added.
        assertEquals(1, main.mapNavigationView.mapPartItems.size());
    }

    /**
     * Searches the view tree depth-first for a TextView whose text contains the given text.
     * Visibility is not checked, and a message only needs to include the text, not equal it.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Presses at (x, y), moves to (toX, toY) 100 ms later and lifts there 200 ms after the press,
     * all in one gesture that shares the same down time.
     */
    private static void drag(View v, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, toY, 0));
        Launch.idle();
    }

    /** The tile the renderer stand-in got from the main map's tile overlays at that point, if any. */
    @SuppressWarnings("unchecked")
    private static Tile tileAt(MainActivity main, LatLng at, int zoom) throws Exception {
        // Slippy-map tile numbers for the point. For example, at (-30, 120) and zoom 14, n = 16384
        // and x = floor(300 / 360 * 16384) = 13653. For y, sin(-30 degrees) = -0.5, so log(0.5 /
        // 1.5) / (4 pi) is about -0.0874, and y = floor(0.5874 * 16384) = 9624, giving the key
        // "14/13653/9624".
        int n = 1 << zoom;
        int x = (int) Math.floor((at.longitude + 180) / 360 * n);
        double siny = Math.sin(Math.toRadians(at.latitude));
        int y = (int) Math.floor((0.5 - Math.log((1 + siny) / (1 - siny)) / (4 * Math.PI)) * n);
        Object renderer = rendererOf(main.googleMap);
        Tile found = null;
        // Each renderer object keeps a "tiles" map keyed "zoom/x/y"; objects without a tile at
        // that key are passed over.
        for (Object object : (List<Object>) get(renderer, "objects")) {
            Tile tile = ((java.util.Map<String, Tile>) get(object, "tiles")).get(zoom + "/" + x + "/" + y);
            // The first tile found is kept unless it has no data, in which case a later one
            // replaces it. So a tile with data is returned whenever any overlay has one; otherwise
            // the last empty tile is returned, or null if none matches.
            if (tile != null && (found == null || found.data == null)) found = tile;
        }
        return found;
    }

    /**
     * Reads the map's "primary" field and returns the first IBinder-typed field value found on its
     * class or a superclass. Field order follows what reflection lists. If no such field exists,
     * the test fails.
     */
    private static Object rendererOf(Object map) throws Exception {
        Object proxy = get(map, "primary");
        for (Class<?> c = proxy.getClass(); c != null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field fl : c.getDeclaredFields()) {
                if (android.os.IBinder.class.isAssignableFrom(fl.getType())) {
                    fl.setAccessible(true);
                    return fl.get(proxy);
                }
            }
        }
        throw new AssertionError("no renderer");
    }

    /**
     * Looks up the named field from the object's own class up through its superclasses, so
     * inherited private fields are found too. NoSuchFieldException is thrown only after every
     * class has been tried.
     */
    private static Object get(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field fl = c.getDeclaredField(name);
                fl.setAccessible(true);
                return fl.get(o);
            } catch (NoSuchFieldException e) {
                // next
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Taps a point of the picture (fractions of its size), then the map (offset from the view's centre). */
    private void pair(CreateMapFragmentFragment f, float px, float py, int dx, int dy) throws Exception {
        View map = pointOnPicture(f, px, py);
        // Map taps are given as offsets from the view's centre; for example, dx = -100 on a 1000
        // px wide view taps at x = 400.
        tap(map, map.getWidth() / 2f + dx, map.getHeight() / 2f + dy);
        Launch.idle();
        // Records the map point the wizard took from the tap before Next moves on, in the order
        // the pairs are made.
        pairs.add(f.getViewModel().getState().getValue().getPickPointOnMap());
        f.getBinding().nextBtn.performClick();
        Launch.idle();
    }

    /** Taps a point of the picture (fractions of its size) and goes on to the map; gives the map's view. */
    private View pointOnPicture(CreateMapFragmentFragment f, float px, float py) throws Exception {
        PickPointOnMapView picture = f.getBinding().pickPointOnMapView;
        // getSWidth > 0 signals that the picture's size is known. Until then, sourceToViewCoord
        // below has nothing to map from.
        await(() -> picture.getSWidth() > 0 && picture.getVisibility() == View.VISIBLE);
        // Robolectric draws no frames: the screen's frames are drawn here until the picture is shown.
        Bitmap screen = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        await(() -> {
            picture.draw(new android.graphics.Canvas(screen));
            return picture.isReady();
        });
        // Fractions of the fitted size give a point on the picture. For example, 0.25 of a fitted
        // width of 400 is 100. The view turns that point into screen pixels for the tap.
        PointF at = picture.sourceToViewCoord(px * picture.getFittedWidth(), py * picture.getFittedHeight());
        tap(picture, at.x, at.y);
        // Next is pressed only after the wizard's state holds the picture point. A Next pressed
        // too early is answered with the missing-point toast.
        Launch.waitFor(() -> f.getViewModel().getState().getValue().getPickPointOnPicture() != null);
        f.getBinding().nextBtn.performClick();
        View map = wizardMap(f);
        // The returned map view must be laid out (width > 0) and the map-point step must be
        // showing before the caller taps it.
        Launch.waitFor(() -> map.getWidth() > 0 && f.getBinding().selectPointOnMapView.getVisibility() == View.VISIBLE);
        return map;
    }

    /** Launch.waitFor with more time: the picture's decoder classes load slowly on a busy machine. */
    private static void await(java.util.function.BooleanSupplier condition) {
        // Up to ten rounds of Launch.waitFor, stopping early once the condition holds. Only the
        // tenth round's failure is thrown; earlier failures just start another round.
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            try {
                Launch.waitFor(condition);
            } catch (AssertionError e) {
                if (i == 9) throw e;
            }
        }
    }

    /** Clicks the view showing the text. */
    private static boolean click(View v, String text) {
        // Depth-first search for a shown TextView whose whole text equals the given text. The
        // result is that of performClick, and false means no such view was found.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static View wizardMap(CreateMapFragmentFragment f) {
        // The wizard's map fragment sits in the activity's fragment manager under R.id.map_view,
        // not in the wizard fragment's own manager.
        return f.requireActivity().getSupportFragmentManager().findFragmentById(R.id.map_view).getView();
    }

    /** A finger's tap; the time after it lets a single tap be told from a double tap. */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Intent clickAddPart(MainActivity main) {
        // Marking the help as read makes the '+' start the wizard directly, so the next started
        // activity must be the wizard.
        PreferenceUtils.getPreferences(main).edit().putBoolean("read_help", true).commit();
        clickPlus(main);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateMapFragmentActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The '+' at the end of the parts list. */
    private static void clickPlus(MainActivity main) {
        RecyclerView parts = main.mapNavigationView.mapPartsRecyclerView;
        // Measures and lays out the list at 1000 x 300 so that its items exist; the last adapter
        // position is taken as the '+'.
        parts.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        parts.layout(0, 0, 1000, 300);
        View plus = parts.getLayoutManager().findViewByPosition(parts.getAdapter().getItemCount() - 1);
        plus.performClick();
        Launch.idle();
    }

    private File png(int w, int h) throws Exception {
        // A solid colour is enough, since no test reads the picture's content. PNG is lossless, so
        // the quality argument of 100 has no effect.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(30, 120, 60));
        File file = tmp.newFile("forest.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
