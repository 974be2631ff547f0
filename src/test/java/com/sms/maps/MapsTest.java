/*
 * Tests the main screen's handling of maps and map parts under Robolectric: creating, renaming,
 * describing, deleting, opening, splitting, copying, moving, hiding, fading, zooming to, clearing,
 * cycling through and dragging parts. Most tests seed the database through SugarRecord along with
 * the files each part needs under the app's files folder, then clear MapManager's shared instance
 * so that the next start loads them. The user's actions go through list items, long-press popup
 * menus and dialog buttons found by their text. The results are checked in the database, on disk
 * and in the map renderer's object list, which is read by reflection and counted by object kind.
 * The static helpers are package-visible, and MapPartWizardTest reuses openNewMap from here.
 */
package com.sms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Binder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.MapManager;
import app.dialog.MoveDistanceDialog;
import app.maps.ui.BillingSetupHandler;
import com.sms.maps.models.DownloadMapLocal;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sms.maps.activity.MapsActivity;
import app.mapproxy.MapDelegateProxy;
import com.orm.SugarRecord;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;
import com.sms.maps.models.MapPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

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
import org.robolectric.shadows.ShadowBitmapRegionDecoder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The two shadows declared at the end of the class are active for every test here, replacing
 * Robolectric's region decoder and Paint text-bounds methods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MapsTest.RegionDecoder.class, MapsTest.TextPaint.class})
public class MapsTest {
    // Values compared with the "kind" field of each renderer object in objects and tileOverlay.
    static final int TILE_OVERLAY = 13;
    static final int MARKER = 11;
    static final int GROUND_OVERLAY = 12;
    /** A circle: the move view's corner and centre handles. */
    static final int HANDLE = 14;

    // Resets MapManager's static instance, so that state loaded in one test does not carry over
    // into the next test's start.
    @After
    public void forgetLoadedMaps() {
        MapManager.instance = null;
    }

    @Test
    public void createForestThenRenameIt() {
        MainActivity main = Launch.mainScreen();
        RecyclerView maps = main.mapNavigationView.mapsRecyclerView;
        // createMap goes through the "add" card and two dialogs, as a user would, and saves a map
        // with a description.
        createMap(main, "Forest", "Pines by the lake");

        menu(maps, 0, R.id.rename_map);
        AlertDialog edit = (AlertDialog) fragment(main, "EditMapDialog").getDialog();
        assertEquals("Forest", ((EditText) edit.findViewById(R.id.map_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.map_name)).setText("Old forest");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();

        List<Map> rows = SugarRecord.listAll(Map.class);
        assertEquals(1, rows.size());
        assertEquals("Old forest", rows.get(0).getName());
        assertEquals("Pines by the lake", rows.get(0).getDescription());
        // Two items: the one map and the "add" card that createMap uses.
        assertEquals(2, maps.getAdapter().getItemCount());
        assertEquals("Old forest", ((TextView) holder(maps, 0).itemView.findViewById(R.id.map_item_title)).getText().toString());
    }

    @Test
    public void mapInfoShowsItsCounts() {
        // seed stores exactly one part and one point, so each count in the info text must read 1.
        seed("Forest");
        MainActivity main = Launch.mainScreen();
        menu(main.mapNavigationView.mapsRecyclerView, 0, R.id.about_map);
        Dialog info = fragment(main, "InfoMapDialog").getDialog();
        assertEquals("Forest", ((TextView) info.findViewById(R.id.map_name)).getText().toString());
        String text = ((TextView) info.findViewById(R.id.map_info)).getText().toString();
        assertTrue(text, text.contains(main.getString(R.string.fragments_count_text) + ": 1"));
        assertTrue(text, text.contains(main.getString(R.string.map_points_count_text) + ": 1"));
        ((AlertDialog) info).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("InfoMapDialog"));
    }

    @Test
    public void deleteMapWithAPartAndAPoint() {
        Map forest = seed("Forest");
        MainActivity main = Launch.mainScreen();
        RecyclerView maps = main.mapNavigationView.mapsRecyclerView;
        // Opening the map first draws its part and its point, so the deletion below must also
        // remove what is on the map, not just the rows.
        click(maps, 0);
        assertEquals(1, objects(main, TILE_OVERLAY));
        main.mapNavigationView.backButton.performClick();
        Launch.idle();

        menu(maps, 0, R.id.remove_map);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.confirm_delete_map, "Forest")));
        clickText(ShadowDialog.getLatestDialog(), main.getString(R.string.ok_text));

        assertEquals(0, SugarRecord.listAll(Map.class).size());
        assertEquals(0, SugarRecord.listAll(MapPart.class).size());
        assertEquals(0, SugarRecord.listAll(MapPoint.class).size());
        // The map's folder under the files folder must be gone together with its rows.
        assertFalse(new File(app().getFilesDir(), forest.getFolder()).exists());
        assertEquals(0, objects(main, TILE_OVERLAY));
        assertTrue(main.partOverlays.isEmpty());
        // The point's marker is waited for instead of checked at once; the test expects the marker
        // count to reach 0 only after some delay.
        Launch.waitFor(() -> objects(main, MARKER) == 0);
        // Only the "add" card is left in the maps list.
        assertEquals(1, maps.getAdapter().getItemCount());
    }

    @Test
    public void deletingAnotherMapLeavesTheOpenOneDrawn() {
        seed("Forest");
        Map lake = seedEmpty("Lake");
        MainActivity main = Launch.mainScreen();
        click(main.mapNavigationView.mapsRecyclerView, 0);
        main.mapNavigationView.backButton.performClick();
        Launch.idle();

        // Lake, seeded after Forest, is expected at position 1 in the maps list.
        menu(main.mapNavigationView.mapsRecyclerView, 1, R.id.remove_map);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.confirm_delete_map, "Lake")));
        clickText(ShadowDialog.getLatestDialog(), main.getString(R.string.ok_text));

        assertEquals(1, SugarRecord.listAll(Map.class).size());
        assertFalse(new File(app().getFilesDir(), lake.getFolder()).exists());
        // The open map Forest keeps its tile overlay and its marker, and stays the active map.
        assertEquals(1, objects(main, TILE_OVERLAY));
        Launch.waitFor(() -> objects(main, MARKER) == 1);
        assertEquals("Forest", main.mapRepository.getActiveMap().getName());
    }

    @Test
    public void openMapFromItsCard() {
        Map forest = seed("Forest");
        MainActivity main = Launch.mainScreen();
        click(main.mapNavigationView.mapsRecyclerView, 0);

        assertOpened(main, forest);
    }

    @Test
    public void openMapFromTheMapsScreen() {
        Map forest = seed("Forest");
        MainActivity main = Launch.mainScreen();
        Launch.openDrawer(main);
        Launch.drawerRow(main, R.id.nav_item_maps).performClick();
        // The drawer row starts the maps screen for a result. The test builds that screen from the
        // same intent and later hands its result back by hand.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MapsActivity.class.getName(), request.intent.getComponent().getClassName());
        MapsActivity mapsScreen = Robolectric.buildActivity(MapsActivity.class, request.intent).setup().get();
        RecyclerView list = mapsScreen.findViewById(R.id.list);
        Launch.idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Forest", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        row.findViewById(R.id.item_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Launch.tapPopupItem(popup, R.id.show_map_on_map);
        // The show-on-map menu item finishes the maps screen; its result code and intent are what
        // the main screen receives.
        assertTrue(mapsScreen.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(mapsScreen).getResultCode(), shadowOf(mapsScreen).getResultIntent());
        Launch.idle();

        assertOpened(main, forest);
    }

    @Test
    public void splitMapIntoOneMapPerPart() {
        Map forest = seed("Forest");
        // A second part with its own bounds, stored after seed. MapManager is cleared again so
        // that the start loads both parts.
        seedPart(forest, "Sheet 2", 55.1, 37.0, 55.2, 37.2, 2500L);
        MapManager.instance = null;
        MainActivity main = Launch.mainScreen();

        // The entry is hidden in the map menu; its handler is still joined to the menu.
        assertTrue(holder(main.mapNavigationView.mapsRecyclerView, 0).itemView.performLongClick());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.split_by_fragments_map));
        // The split runs while the progress view is showing; the checks wait until it is hidden.
        Launch.waitFor(() -> main.progressView.getVisibility() != View.VISIBLE);

        List<Map> maps = SugarRecord.listAll(Map.class);
        // The original map plus one new map per part, so two parts give three maps.
        assertEquals(3, maps.size());
        // Each new map keeps the name Forest and holds one part, whose folder has its own copy of
        // the seeded tile file.
        for (Map made : maps.subList(1, 3)) {
            assertEquals("Forest", made.getName());
            List<MapPart> parts = SugarRecord.find(MapPart.class, "mid = ?", String.valueOf(made.getId()));
            assertEquals(1, parts.size());
            assertTrue(new File(new File(app().getFilesDir(), parts.get(0).getFolder()), "zoom10x619y320.png").isFile());
        }
        // The third map holds Sheet 2, whose bounds differ from Sheet 1's, which tells the two new
        // maps apart.
        assertEquals(new LatLngBounds(new LatLng(55.1, 37.0), new LatLng(55.2, 37.2)),
                SugarRecord.find(MapPart.class, "mid = ?", String.valueOf(maps.get(2).getId())).get(0).getBounds());
        // The original map still has both of its parts after the split.
        assertEquals(2, SugarRecord.find(MapPart.class, "mid = ?", String.valueOf(forest.getId())).size());
        // Three maps plus the "add" card.
        assertEquals(4, main.mapNavigationView.mapsRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void copyPartToAnotherMap() {
        seed("Forest");
        Map lake = seedEmpty("Lake");
        MainActivity main = Launch.mainScreen();
        click(main.mapNavigationView.mapsRecyclerView, 0);
        // The source part as the loaded active map holds it; its bounds are compared with the
        // copy's.
        MapPart source = MapManager.getInstance().getActiveMap().getMapParts().get(0);

        menu(main.mapNavigationView.mapPartsRecyclerView, 0, R.id.copy_map_part);
        RecyclerView targets = fragment(main, "CopyMapSelectionFragment").getDialog().findViewById(R.id.list);
        // Position 1 of the target list is expected to be Lake; position 0 is the open map, which
        // the next test uses.
        click(targets, 1);
        Launch.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("CopyMapSelectionFragment") == null);

        List<MapPart> copies = SugarRecord.find(MapPart.class, "mid = ?", String.valueOf(lake.getId()));
        assertEquals(1, copies.size());
        MapPart copy = copies.get(0);
        assertEquals(source.getBounds(), copy.getBounds());
        // The copy is added and the source stays, so two parts are stored.
        assertEquals(2, SugarRecord.listAll(MapPart.class).size());
        File copied = new File(app().getFilesDir(), copy.getFolder());
        assertTrue(new File(copied, "zoom10x619y320.png").isFile());
        assertTrue(new File(copied, "map_part.jpg").isFile());
        // The copy went to Lake, so the open map still draws only its own part.
        assertEquals(1, objects(main, TILE_OVERLAY));
    }

    @Test
    public void copyPartIntoTheOpenMapShowsTheCopy() {
        MainActivity main = openForest();
        menu(main.mapNavigationView.mapPartsRecyclerView, 0, R.id.copy_map_part);
        click(fragment(main, "CopyMapSelectionFragment").getDialog().findViewById(R.id.list), 0);
        Launch.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("CopyMapSelectionFragment") == null);

        assertEquals(2, SugarRecord.listAll(MapPart.class).size());
        // Copying into the open map draws the copy at once next to the source.
        assertEquals(2, objects(main, TILE_OVERLAY));
        // Two parts plus the '+' item.
        assertEquals(3, main.mapNavigationView.mapPartsRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void movePartToAnotherMap() {
        seed("Forest");
        Map lake = seedEmpty("Lake");
        MainActivity main = Launch.mainScreen();
        click(main.mapNavigationView.mapsRecyclerView, 0);
        MapPart source = MapManager.getInstance().getActiveMap().getMapParts().get(0);
        // Kept before the move, to check afterwards that the source part's folder has been
        // removed.
        File sourceDir = new File(app().getFilesDir(), source.getFolder());

        menu(main.mapNavigationView.mapPartsRecyclerView, 0, R.id.transfer_map_part);
        click(fragment(main, "CopyMapSelectionFragment").getDialog().findViewById(R.id.list), 1);
        Launch.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("CopyMapSelectionFragment") == null);

        List<MapPart> parts = SugarRecord.listAll(MapPart.class);
        // Moving keeps one row, which now belongs to Lake and has the same bounds and a picture in
        // its new folder.
        assertEquals(1, parts.size());
        assertEquals((long) lake.getId(), parts.get(0).getMid());
        assertEquals(source.getBounds(), parts.get(0).getBounds());
        assertTrue(new File(new File(app().getFilesDir(), parts.get(0).getFolder()), "map_part.jpg").isFile());
        assertFalse(sourceDir.exists());
        // The part left the open map, so nothing is drawn and only the '+' item is listed.
        assertEquals(0, objects(main, TILE_OVERLAY));
        assertEquals(1, main.mapNavigationView.mapPartsRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void unpaidUserCannotCopyAPartOfATimedCatalogMap() {
        Map forest = seed("Forest");
        seedEmpty("Lake");
        // Marks Forest as downloaded from the catalog now, under a remote id; this is the timed
        // catalog map that an unpaid user may not copy from.
        DownloadMapLocal download = new DownloadMapLocal();
        download.setMapId(forest.getId());
        download.setRemouteMapID("catalog-17");
        download.setDownloadDate(System.currentTimeMillis());
        download.save();
        // Cleared so that the start loads Forest together with its download record.
        MapManager.instance = null;
        MainActivity main = Launch.mainScreen();
        playStoreConnected(main);
        click(main.mapNavigationView.mapsRecyclerView, 0);

        menu(main.mapNavigationView.mapPartsRecyclerView, 0, R.id.copy_map_part);

        assertFalse(main.isPremium());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CopyMapSelectionFragment"));
        // Instead of the target list, a dialog explains that the part cannot be copied, and no
        // part is added.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.no_available_copy_fragment)));
        assertEquals(1, SugarRecord.listAll(MapPart.class).size());
    }

    /** The billing client as it is once the Play Store's billing service is bound; the user has bought nothing. */
    static void playStoreConnected(MainActivity main) {
        // The assertion below checks that after these assignments the activity reports billing as
        // ready, so the test runs with a connected but unpaid store.
        y2.c_2 client = main.billingClient;
        client.h = new y2.t_2(client, new BillingSetupHandler(main));
        client.f = new Binder();
        client.a = 2;
        assertTrue(main.isBillingReady());
    }

    @Test
    public void renamePart() {
        MainActivity main = openForest();
        RecyclerView parts = main.mapNavigationView.mapPartsRecyclerView;
        // Opens the part rename dialog from the part's long-press menu.
        menu(parts, 0, R.id.rename_map_part);
        AlertDialog edit = (AlertDialog) fragment(main, "EditMapPartDialog").getDialog();
        ((EditText) edit.findViewById(R.id.map_part_name)).setText("Upper valley");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();

        // The new name must be both stored and shown on the part's list item.
        assertEquals("Upper valley", SugarRecord.listAll(MapPart.class).get(0).getName());
        assertEquals("Upper valley", ((TextView) holder(parts, 0).itemView.findViewById(R.id.map_part_item_title)).getText().toString());
    }

    @Test
    public void partInfoShowsItsSize() {
        MainActivity main = openForest();
        menu(main.mapNavigationView.mapPartsRecyclerView, 0, R.id.info_map_part);
        Dialog info = fragment(main, "InfoMapPartDialog").getDialog();
        assertEquals("Sheet 1", ((TextView) info.findViewById(R.id.map_part_name)).getText().toString());
        String text = ((TextView) info.findViewById(R.id.map_part_info)).getText().toString();
        // 0.2 degrees of longitude at 55.1 N and 0.1 degrees of latitude
        assertTrue(text, text.contains(main.getString(R.string.area_size_text) + ": 12.77 km x 11.13 km"));
        ((AlertDialog) info).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("InfoMapPartDialog"));
    }

    @Test
    public void deletePart() {
        MainActivity main = openForest();
        MapPart part = MapManager.getInstance().getActiveMap().getMapParts().get(0);
        menu(main.mapNavigationView.mapPartsRecyclerView, 0, R.id.remove_map_part);
        clickText(ShadowDialog.getLatestDialog(), main.getString(R.string.ok_text));

        // Deleting the only part removes its row, its folder and its overlay. The map remains, and
        // only the '+' item is listed.
        assertTrue(SugarRecord.listAll(MapPart.class).isEmpty());
        assertFalse(new File(app().getFilesDir(), part.getFolder()).exists());
        assertEquals(0, objects(main, TILE_OVERLAY));
        assertEquals(1, main.mapNavigationView.mapPartsRecyclerView.getAdapter().getItemCount());
        assertEquals(1, SugarRecord.listAll(Map.class).size());
    }

    @Test
    public void hideAndShowPart() {
        MainActivity main = openForest();
        RecyclerView parts = main.mapNavigationView.mapPartsRecyclerView;
        // The same menu item toggles visibility. The first use hides the part in the database and
        // on its overlay; the second use shows it again.
        menu(parts, 0, R.id.visibility_map_part);
        assertFalse(SugarRecord.listAll(MapPart.class).get(0).isVisible());
        assertFalse((Boolean) tileOverlay(main, "visible"));

        menu(parts, 0, R.id.visibility_map_part);
        assertTrue(SugarRecord.listAll(MapPart.class).get(0).isVisible());
        assertTrue((Boolean) tileOverlay(main, "visible"));
    }

    @Test
    public void tapPartMakesItTheActiveOne() {
        Map forest = seed("Forest");
        // Sheet 2 gets the same bounds as Sheet 1, so the two differ only in name and creation
        // time.
        seedPart(forest, "Sheet 2", 55.1, 37.0, 55.2, 37.2, 2500L);
        MapManager.instance = null;
        MainActivity main = Launch.mainScreen();
        click(main.mapNavigationView.mapsRecyclerView, 0);

        // Tapping the second part item makes it the active part. The first part ends up neither
        // active nor visible, and the subtitle shows the new part's name.
        click(main.mapNavigationView.mapPartsRecyclerView, 1);

        List<MapPart> rows = SugarRecord.listAll(MapPart.class);
        assertFalse(rows.get(0).isActive());
        assertFalse(rows.get(0).isVisible());
        assertTrue(rows.get(1).isActive());
        assertEquals("Sheet 2", main.mapNavigationView.subtitleText.getText().toString());
    }

    @Test
    public void transparencySliderFadesTheParts() {
        MainActivity main = openForest();
        // The slider at 30 is expected to give the overlay a transparency of 0.7.
        main.mapControllView.transparencySeekBar.setProgress(30);
        Launch.idle();
        assertEquals(0.7f, (Float) tileOverlay(main, "transparency"), 1e-4);
    }

    @Test
    public void zoomToPart() {
        MainActivity main = openForest();
        // The camera is moved far away first, so the checks below prove that the menu item moved
        // it back to the part.
        main.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(10, 10), 5f, 0f, 0f)));
        menu(main.mapNavigationView.mapPartsRecyclerView, 0, R.id.show_map_part_on_map);
        CameraPosition camera = main.googleMap.getCameraPosition();
        // The target must lie inside Sheet 1's bounds, and the zoom must be past 8 for a part
        // about a tenth of a degree across.
        assertTrue(camera.toString(), new LatLngBounds(new LatLng(55.0, 37.0), new LatLng(55.1, 37.2)).contains(camera.target));
        assertTrue(camera.toString(), camera.zoom > 8);
    }

    @Test
    public void clearPartTileCache() {
        MainActivity main = openForest();
        File dir = new File(app().getFilesDir(), MapManager.getInstance().getActiveMap().getMapParts().get(0).getFolder());
        menu(main.mapNavigationView.mapPartsRecyclerView, 0, R.id.clear_cache_map_part);
        clickText(ShadowDialog.getLatestDialog(), main.getString(R.string.ok_text));

        // File.list gives no fixed order, so the names are sorted before comparison. Only the
        // picture and the thumbnail may remain; the tile file is removed and the part's row stays.
        String[] left = dir.list();
        java.util.Arrays.sort(left);
        assertEquals("[map_part.jpg, thumb.jpg]", java.util.Arrays.toString(left));
        assertEquals(1, SugarRecord.listAll(MapPart.class).size());
    }

    @Test
    public void nextAndPreviousPartAtMyPosition() {
        Map forest = seed("Forest");
        // Sheet 2 covers the same area as Sheet 1. Far sheet lies a degree away, so only the first
        // two contain the camera's position below.
        seedPart(forest, "Sheet 2", 55.0, 37.0, 55.1, 37.2, 2500L);
        seedPart(forest, "Far sheet", 56.0, 38.0, 56.1, 38.2, 2600L);
        MapManager.instance = null;
        MainActivity main = Launch.mainScreen();
        click(main.mapNavigationView.mapsRecyclerView, 0);
        click(main.mapNavigationView.mapPartsRecyclerView, 0);
        // At (55.05, 37.1) two parts overlap, and the next-part button must show.
        main.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(55.05, 37.1), 12f, 0f, 0f)));
        Launch.idle();
        assertEquals(View.VISIBLE, main.mapNavigationView.nextFragmentButton.getVisibility());

        main.mapNavigationView.nextFragmentButton.performClick();
        Launch.idle();
        // From Sheet 1 the next part under the position is Sheet 2, and previous goes back to
        // Sheet 1.
        assertEquals("Sheet 2", main.mapNavigationView.subtitleText.getText().toString());
        main.mapNavigationView.prevFragmentButton.performClick();
        Launch.idle();
        assertEquals("Sheet 1", main.mapNavigationView.subtitleText.getText().toString());
    }

    @Test
    public void moveAndStretchAnImagePart() {
        MainActivity main = openForest();
        menu(main.mapNavigationView.mapPartsRecyclerView, 0, R.id.move_map_part);
        // Mode 2 is the move mode. The part's tile overlay is replaced by a ground overlay with
        // five circle handles (four corners and the centre).
        assertEquals(2, main.mode);
        assertEquals(View.VISIBLE, main.mapMoveView.getVisibility());
        assertEquals(0, objects(main, TILE_OVERLAY));
        Launch.waitFor(() -> objects(main, GROUND_OVERLAY) == 1);
        assertEquals(5, objects(main, HANDLE));

        // The first press uses the starting distance and anchor. The checks below expect it to
        // move the whole part one metre north: both latitudes gain one metre.
        press(main.mapMoveView.findViewById(R.id.move_up));
        main.mapMoveView.findViewById(R.id.show_preffs_button).performClick();
        Launch.idle();
        MoveDistanceDialog prefs = (MoveDistanceDialog) fragment(main, "MapMoveViewPreffsDialog");
        // Changes the distance and picks the north-east anchor by tapping where the preview draws
        // that corner.
        prefs.distanceSeekBar.setProgress(2);
        View anchors = prefs.getDialog().findViewById(R.id.selected_point_view1);
        tap(anchors, neCorner(anchors));
        assertEquals(main.getString(R.string.move_ne), prefs.selectedPointText.getText().toString());
        ((AlertDialog) prefs.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
        // With the north-east anchor, this press moves only the east edge. The west longitude
        // stays at 37.0.
        press(main.mapMoveView.findViewById(R.id.move_right));
        main.mapMoveView.findViewById(R.id.save_move).performClick();
        Launch.waitFor(() -> main.mode == 0);

        MapPart saved = SugarRecord.listAll(MapPart.class).get(0);
        // Degrees of latitude per metre. A metre of longitude is this value divided by the cosine
        // of the part's middle latitude, 55.05. For example, 100 metres east is about 0.000898 /
        // 0.5732, roughly 0.00157 degrees, so the north-east longitude becomes about 37.2016.
        double metre = 0.000008983112;
        assertEquals(55.0 + metre, saved.getSwLat(), 1e-9);
        assertEquals(55.1 + metre, saved.getNeLat(), 1e-9);
        assertEquals(37.0, saved.getSwLog(), 1e-9);
        assertEquals(37.2 + 100 * metre / Math.cos(Math.toRadians(55.05)), saved.getNeLog(), 1e-5);
        // Moved bounds make the old tile file invalid, so saving removes it. The view then goes
        // back to a single tile overlay with no ground overlay and no handles.
        assertFalse(new File(new File(app().getFilesDir(), saved.getFolder()), "zoom10x619y320.png").exists());
        assertEquals(View.GONE, main.mapMoveView.getVisibility());
        assertEquals(1, objects(main, TILE_OVERLAY));
        assertEquals(0, objects(main, GROUND_OVERLAY));
        assertEquals(0, objects(main, HANDLE));
    }

    @Test
    public void tapOnACornerHandlePicksItAsTheAnchor() {
        MainActivity main = openForest();
        MapPart part = MapManager.getInstance().getActiveMap().getMapParts().get(0);
        menu(main.mapNavigationView.mapPartsRecyclerView, 0, R.id.move_map_part);

        // A tap on the south-west corner of the part selects that corner as the anchor.
        tapMap(main, new LatLng(55.0, 37.0));
        assertEquals(main.getString(R.string.move_sw), ((TextView) main.mapMoveView.findViewById(R.id.selected_point_text_view)).getText().toString());
        press(main.mapMoveView.findViewById(R.id.move_down));

        // The anchored corner moves one metre south on its own, while the north edge stays exactly
        // at 55.1. The part read here is the one MapManager holds, which the move changes before
        // any save.
        assertEquals(55.0 - 0.000008983112, part.getSwLat(), 1e-9);
        assertEquals(55.1, part.getNeLat(), 0);
    }

    @Test
    public void movedPartGetsAllItsTilesWhenTheSettingAsksForThem() {
        MainActivity main = openForest();
        Launch.openDrawer(main);
        // Turns on the setting to generate all tiles, so saving the move has to render the tiles
        // again.
        Launch.drawerSetting(main, R.id.nav_item_settings_generate_all_tiles).performClick();
        Launch.closeDrawer(main);
        menu(main.mapNavigationView.mapPartsRecyclerView, 0, R.id.move_map_part);
        press(main.mapMoveView.findViewById(R.id.move_down));
        main.mapMoveView.findViewById(R.id.save_move).performClick();
        // The progress view is shown while the tiles are rendered, and the test waits until the
        // move mode has ended.
        assertEquals(View.VISIBLE, main.progressView.getVisibility());
        Launch.waitFor(() -> main.mode == 0);

        MapPart saved = SugarRecord.listAll(MapPart.class).get(0);
        assertEquals(55.0 - 0.000008983112, saved.getSwLat(), 1e-9);
        File dir = new File(app().getFilesDir(), saved.getFolder());
        // Tile names start with "zoom" and the minimum zoom padded to two digits. For example,
        // minZoom 8 gives the prefix "zoom08".
        String[] tiles = dir.list((d, name) -> name.startsWith("zoom" + String.format("%02d", saved.getMinZoom())));
        assertTrue(saved.getMinZoom() + " " + java.util.Arrays.toString(dir.list()), tiles.length > 0);
        assertFalse(new File(dir, "zoom10x619y320.png").exists());
        assertTrue(main.progressView.getVisibility() != View.VISIBLE);
        assertEquals(1, objects(main, TILE_OVERLAY));
        // The files folder must be left without any tmp_tiles_ entry once saving is done.
        String[] left = app().getFilesDir().list((d, name) -> name.startsWith("tmp_tiles_"));
        assertEquals(0, left.length);
    }

    @Test
    public void cancelledMoveKeepsThePartWhereItWas() {
        MainActivity main = openForest();
        MapPart part = MapManager.getInstance().getActiveMap().getMapParts().get(0);
        menu(main.mapNavigationView.mapPartsRecyclerView, 0, R.id.move_map_part);
        press(main.mapMoveView.findViewById(R.id.move_left));
        // The press west shifts the longitude by one metre, which is 0.000008983112 / cos(55.05
        // degrees), about 0.0000157 degrees, on the part MapManager holds.
        assertEquals(37.0 - 0.000008983112 / Math.cos(Math.toRadians(55.05)), part.getSwLog(), 1e-7);

        main.mapMoveView.findViewById(R.id.cancel_move).performClick();
        Launch.idle();
        // OK in the cancel dialog ends the move. The part in memory gets its old bounds back, and
        // the stored row was never changed.
        clickText(ShadowDialog.getLatestDialog(), main.getString(R.string.ok_text));

        assertEquals(0, main.mode);
        assertEquals(new LatLngBounds(new LatLng(55.0, 37.0), new LatLng(55.1, 37.2)), part.getBounds());
        assertEquals(37.0, SugarRecord.listAll(MapPart.class).get(0).getSwLog(), 0);
        assertEquals(View.GONE, main.mapMoveView.getVisibility());
        assertEquals(1, objects(main, TILE_OVERLAY));
    }

    @Test
    public void aTileDatabasePartCannotBeMoved() {
        Map forest = seedEmpty("Forest");
        MapPart tiles = new MapPart();
        tiles.setMid(forest.getId());
        tiles.setName("Topo tiles");
        // A tile-database part whose folder gets a db.sqlite with a tiles table; no picture or
        // tile files are written.
        tiles.setType(MapPart.TYPE_SQLITE_DB);
        tiles.setSwLat(55.0);
        tiles.setSwLog(37.0);
        tiles.setNeLat(55.1);
        tiles.setNeLog(37.2);
        tiles.setVisible(true);
        tiles.setMaxZoom(16);
        tiles.setCreatedTimestamp(4000L);
        tiles.save();
        File dir = new File(app().getFilesDir(), tiles.getFolder());
        dir.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "db.sqlite"), null);
        db.execSQL("CREATE TABLE tiles (x INTEGER, y INTEGER, z INTEGER, s INTEGER, image BLOB)");
        db.close();
        MapManager.instance = null;
        MainActivity main = Launch.mainScreen();
        click(main.mapNavigationView.mapsRecyclerView, 0);

        menu(main.mapNavigationView.mapPartsRecyclerView, 0, R.id.move_map_part);

        // Moving such a part is refused with a toast, and the move mode is never entered.
        assertEquals(main.getString(R.string.move_sqlite_fragment_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, main.mode);
        assertEquals(View.GONE, main.mapMoveView.getVisibility());
        assertEquals(1, objects(main, TILE_OVERLAY));
    }

    /** The map is the active one, its part is drawn and the camera shows it, and the sheet lists its parts. */
    static void assertOpened(MainActivity main, Map map) {
        assertTrue(SugarRecord.find(Map.class, "id = ?", String.valueOf(map.getId())).get(0).isActive());
        assertEquals(1, objects(main, TILE_OVERLAY));
        LatLng centre = main.googleMap.getCameraPosition().target;
        // The target must lie inside the seeded part's bounds, which seed sets for Sheet 1.
        assertTrue(centre.toString(), new LatLngBounds(new LatLng(55.0, 37.0), new LatLng(55.1, 37.2)).contains(centre));
        assertFalse(main.mapNavigationView.isMyMapsMode);
        assertEquals(map.getName(), main.mapNavigationView.titleText.getText().toString());
        // Two items: the seeded part and the '+' item.
        assertEquals(2, main.mapNavigationView.mapPartsRecyclerView.getAdapter().getItemCount());
        Launch.waitFor(() -> objects(main, MARKER) == 1);
    }

    // --- shared setup ---

    /** The stored map "Forest" opened from its card. */
    static MainActivity openForest() {
        seed("Forest");
        MainActivity main = Launch.mainScreen();
        click(main.mapNavigationView.mapsRecyclerView, 0);
        return main;
    }

    /** Back to the maps list where an open map's parts are listed. */
    static void showMaps(MainActivity main) {
        // The back button leads from an open map's parts to the maps list; in list mode there is
        // nothing to do.
        if (!main.mapNavigationView.isMyMapsMode) {
            main.mapNavigationView.backButton.performClick();
            Launch.idle();
        }
    }

    /** The maps list's "add" card, "create", then the name and description saved. */
    static void createMap(MainActivity main, String name, String description) {
        showMaps(main);
        RecyclerView maps = main.mapNavigationView.mapsRecyclerView;
        // The last item of the maps list is the "add" card.
        click(maps, maps.getAdapter().getItemCount() - 1);
        fragment(main, "NewMapDialog").getDialog().findViewById(R.id.create_map_btn).performClick();
        Launch.idle();
        AlertDialog create = (AlertDialog) fragment(main, "CreateMapDialog").getDialog();
        ((EditText) create.findViewById(R.id.map_name)).setText(name);
        ((EditText) create.findViewById(R.id.map_description)).setText(description);
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
    }

    /** A map made as createMap does and opened from its card (the last before "add"). */
    static Map openNewMap(MainActivity main, String name) {
        createMap(main, name, "");
        RecyclerView maps = main.mapNavigationView.mapsRecyclerView;
        // The new map is the second-to-last card, just before "add"; opening it makes it the
        // active map, which is returned.
        click(maps, maps.getAdapter().getItemCount() - 2);
        return main.mapRepository.getActiveMap();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A stored map as an earlier session left it: one image part with its picture and tiles, and one point. */
    static Map seed(String name) {
        // Fixed creation times keep the seeded records in a known order: the map at 1000, Sheet 1
        // at 2000, the point at 3000, seedEmpty at 1500.
        Map map = new Map();
        map.setName(name);
        map.setDescription("");
        map.setCreatedTimestamp(1000L);
        map.save();
        // The part spans 55.0 to 55.1 north and 37.0 to 37.2 east, and the point at (55.05, 37.1)
        // lies inside it.
        seedPart(map, "Sheet 1", 55.0, 37.0, 55.1, 37.2, 2000L);
        MapPoint point = new MapPoint();
        point.setMid(map.getId());
        point.setName("Spring");
        point.setLatitude(55.05);
        point.setLongitude(37.1);
        point.setCreatedTimestamp(3000L);
        point.save();
        MapManager.instance = null; // the next start loads the stored maps afresh
        return map;
    }

    static Map seedEmpty(String name) {
        Map map = new Map();
        map.setName(name);
        map.setDescription("");
        map.setCreatedTimestamp(1500L);
        map.save();
        MapManager.instance = null;
        return map;
    }

    static MapPart seedPart(Map map, String name, double swLat, double swLng, double neLat, double neLng, long created) {
        MapPart part = new MapPart();
        part.setMid(map.getId());
        part.setName(name);
        // Type 0 is used for every part seeded here with a picture and PNG tiles, unlike the
        // TYPE_SQLITE_DB part in aTileDatabasePart.
        part.setType(0);
        part.setSwLat(swLat);
        part.setSwLog(swLng);
        part.setNeLat(neLat);
        part.setNeLog(neLng);
        part.setMinZoom(8);
        part.setMaxZoom(16);
        part.setVisible(true);
        part.setCreatedTimestamp(created);
        part.save();
        // The folder is asked for after save and is created under the app's files folder; the
        // tests expect it to hold the picture, the thumbnail and one tile.
        File dir = new File(app().getFilesDir(), part.getFolder());
        dir.mkdirs();
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff336633);
        write(new File(dir, "map_part.jpg"), picture, Bitmap.CompressFormat.JPEG);
        write(new File(dir, "thumb.jpg"), picture, Bitmap.CompressFormat.JPEG);
        // A blank 256 x 256 tile under the name that the copy, split, clear and move tests look
        // for.
        write(new File(dir, "zoom10x619y320.png"), Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.PNG);
        return part;
    }

    static void write(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 applies to JPEG and has no effect on PNG. Any write failure becomes an
            // AssertionError, so callers need no throws clause.
            bitmap.compress(format, 90, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // The list is measured and laid out at 4000 x 400 before the lookup, since only laid-out
        // items have holders. The assertion names the missing position.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 400);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position, holder);
        return holder;
    }

    static void click(RecyclerView list, int position) {
        holder(list, position).itemView.performClick();
        Launch.idle();
    }

    /** Long-presses the list item and picks the menu entry, as the user does. */
    static void menu(RecyclerView list, int position, int itemId) {
        // The long press must be handled, and the popup menu it opens is the newest one;
        // Launch.tapPopupItem then picks the entry.
        assertTrue(holder(list, position).itemView.performLongClick());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        Launch.tapPopupItem(popup, itemId);
    }

    static DialogFragment fragment(MainActivity main, String tag) {
        // Fails unless the fragment exists under the tag and its dialog is present and showing.
        DialogFragment f = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        Dialog d = f.getDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return f;
    }

    static void clickText(Dialog dialog, String text) {
        assertNotNull(dialog);
        // find matches only a shown TextView with exactly this text. The assertion message names
        // the text that was not found.
        View v = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        Launch.idle();
    }

    static View find(View v, String text) {
        // Depth-first search that returns the first match; unlike shows, it needs the whole text
        // to be equal and the view to be shown.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger pressed on the view and lifted at once. */
    static void press(View v) {
        long now = android.os.SystemClock.uptimeMillis();
        // Pressed at (5, 5) and lifted 10 ms later, in one gesture that shares the same down time.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        Launch.idle();
    }

    static void tap(View v, float[] at) {
        long now = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, at[0], at[1], 0));
        Launch.idle();
    }

    /** Where the anchor preview draws its north-east circle: the top right of the fitted square picture. */
    static float[] neCorner(View preview) {
        // Worked example at density 1 on a 300 x 200 view: margin = 18, side = 200 - 36 = 164, so
        // the corner is at ((300 + 164) / 2, (200 - 164) / 2) = (232, 18).
        float margin = 18 * preview.getResources().getDisplayMetrics().density;
        float side = Math.min(preview.getWidth(), preview.getHeight()) - 2 * margin;
        assertTrue("preview laid out", side > 0);
        return new float[]{(preview.getWidth() + side) / 2, (preview.getHeight() - side) / 2};
    }

    /** A tap on the map at the place, as the map renderer reports it to the click listener. */
    static void tapMap(MainActivity main, LatLng at) {
        try {
            // The renderer is the binder behind the map's primary delegate; its mapClick field
            // holds the binder that receives click events.
            Object renderer = ((MapDelegateProxy) main.googleMap.primary).asBinder();
            Field click = renderer.getClass().getDeclaredField("mapClick");
            click.setAccessible(true);
            android.os.Parcel data = android.os.Parcel.obtain();
            data.writeDouble(at.latitude);
            data.writeDouble(at.longitude);
            // Rewinds the parcel, so the receiver reads the latitude and then the longitude from
            // the start. The call passes no reply parcel and no flags, and the parcel is recycled
            // after the call.
            data.setDataPosition(0);
            ((android.os.IBinder) click.get(renderer)).transact(1, data, null, 0);
            data.recycle();
            Launch.idle();
        } catch (ReflectiveOperationException | android.os.RemoteException e) {
            throw new AssertionError(e);
        }
    }

    /** A field of the only tile overlay on the map renderer (visible, transparency). */
    static Object tileOverlay(MainActivity main, String name) {
        try {
            Object renderer = ((MapDelegateProxy) main.googleMap.primary).asBinder();
            Field objects = renderer.getClass().getDeclaredField("objects");
            objects.setAccessible(true);
            // Returns the field from the first object whose kind is TILE_OVERLAY. If no object has
            // that kind, the test fails.
            for (Object o : (List<?>) objects.get(renderer)) {
                Field k = o.getClass().getDeclaredField("kind");
                k.setAccessible(true);
                if (k.getInt(o) == TILE_OVERLAY) {
                    Field f = o.getClass().getDeclaredField(name);
                    f.setAccessible(true);
                    return f.get(o);
                }
            }
            throw new AssertionError("no tile overlay");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** How many objects of a kind (13 tile overlay, 11 marker) the map renderer holds. */
    static int objects(MainActivity main, int kind) {
        try {
            Object renderer = ((MapDelegateProxy) main.googleMap.primary).asBinder();
            Field objects = renderer.getClass().getDeclaredField("objects");
            objects.setAccessible(true);
            int n = 0;
            // Every renderer object has a kind field; objects of the requested kind are counted,
            // so 0 means none of that kind are drawn.
            for (Object o : (List<?>) objects.get(renderer)) {
                Field k = o.getClass().getDeclaredField("kind");
                k.setAccessible(true);
                if (k.getInt(o) == kind) n++;
            }
            return n;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Robolectric's legacy region decoder fails on null options, which Android takes as the defaults. */
    @Implements(BitmapRegionDecoder.class)
    public static class RegionDecoder extends ShadowBitmapRegionDecoder {
        @Implementation
        @Override
        protected Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
            // A null options argument is replaced with a fresh default Options before the call
            // reaches Robolectric's implementation.
            return super.decodeRegion(rect, options == null ? new BitmapFactory.Options() : options);
        }
    }

    /** Robolectric's legacy Paint measures no text bounds; give each character half the text size in width. */
    @Implements(Paint.class)
    public static class TextPaint extends ShadowPaint {
        @Implementation
        protected void getTextBounds(String text, int start, int end, Rect bounds) {
            // Worked example: for 5 characters at text size 20, the bounds are 50 wide and 20
            // high, anchored at (0, 0).
            bounds.set(0, 0, (int) (getTextSize() * (end - start) / 2), (int) getTextSize());
        }
    }
}
