package com.sms.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.ads2.MapManager;
import app.ads2.PartTileOverlay;
import app.dialog.ExportMapDialogFragment;
import app.dialog.MapPointsDialog;
import com.orm.SugarRecord;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Tile;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;
import com.sms.maps.models.MapPoint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import launch.CoroutineLauncher;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowPopupMenu;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImportExportTest.MeasuringPaint.class)
public class ImportExportTest {

    /** The user's documents, as a file manager's document provider serves them (content://docs/NAME). */
    static File docs;

    @Before
    public void documents() {
        docs = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "docs");
        docs.mkdirs();
        Robolectric.setupContentProvider(Docs.class, "docs");
    }

    @After
    public void forgetLoadedMaps() {
        MapManager.instance = null;
    }

    @Test
    public void sqlitedbOpenedWithTheAppImportsAsATilePartServingItsTiles() {
        MainActivity main = Launch.mainScreen();
        byte[] red = png(Color.RED), blue = png(Color.BLUE);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(docs, "Lakes.sqlitedb"), null);
        db.execSQL("CREATE TABLE tiles (x int, y int, z int, s int, image blob, PRIMARY KEY (x,y,z,s))");
        db.execSQL("CREATE TABLE info (maxzoom int, minzoom int)");
        // RMaps layout: z is 17 - zoom; two tiles side by side at zoom 10.
        db.execSQL("INSERT INTO tiles VALUES (600, 300, 7, 0, ?)", new Object[]{red});
        db.execSQL("INSERT INTO tiles VALUES (601, 300, 7, 0, ?)", new Object[]{blue});
        db.execSQL("INSERT INTO info VALUES (7, 7)");
        db.close();

        main.onNewIntent(view("Lakes.sqlitedb"));
        Launch.waitFor(() -> main.mode == 0 && main.mapRepository.getActiveMap() != null);

        Map map = main.mapRepository.getActiveMap();
        assertEquals("Lakes", map.getName());
        assertEquals(1, map.getMapParts().size());
        MapPart part = map.getMapParts().get(0);
        assertEquals(MapPart.TYPE_SQLITE_DB, part.getType());
        assertEquals(10, part.getMinZoom());
        assertEquals(10, part.getMaxZoom());
        PartTileOverlay overlay = main.getPartOverlays().get(part);
        assertNotNull(overlay);
        Tile tile = overlay.tileProvider.getTile(600, 300, 10);
        assertArrayEquals(red, tile.data);
        assertArrayEquals(blue, overlay.tileProvider.getTile(601, 300, 10).data);
        assertEquals(1, MapManager.getInstance().findMapById(map.getId()).getMapParts().size());
    }

    @Test
    public void fileOfAnUnsupportedTypeShowsTheUnsupportedMessage() {
        MainActivity main = Launch.mainScreen();
        write("notes.txt", "hello");

        main.onNewIntent(view("notes.txt"));
        Launch.idle();

        assertEquals(main.getString(R.string.file_unsupported), ShadowToast.getTextOfLatestToast());
        assertEquals(0, main.mode);
    }

    @Test
    public void wptWithThreeWaypointsAddsThreePointsToTheActiveMap() {
        MainActivity main = Launch.mainScreen();
        Map map = activeMap(main, "Hike");
        write("route.wpt", "OziExplorer Waypoint File Version 1.1\nWGS 84\nReserved 2\nReserved 3\n"
                + "1,Spring,46.500000,8.100000,,0,1,3,,,cold water,0,0,0,-777,,,,,,,,,\n"
                + "2,Hut,46.520000,8.120000,,0,1,3,,,beds,0,0,0,-777,,,,,,,,,\n"
                + "3,Pass,46.540000,8.150000,,0,1,3,,,,0,0,0,-777,,,,,,,,,\n");

        main.mapNavigationView.mapPointsButton.performClick();
        Launch.idle();
        MapPointsDialog points = (MapPointsDialog) main.getSupportFragmentManager().findFragmentByTag("MapPointsDialog");
        points.getDialog().findViewById(R.id.import_map_points).performClick();
        pick(main, Intent.ACTION_OPEN_DOCUMENT, "route.wpt");
        Launch.waitFor(() -> main.mode == 0 && map.getMapPoints().size() == 3);

        List<MapPoint> stored = SugarRecord.find(MapPoint.class, "mid = ?", String.valueOf(map.getId()));
        assertEquals(3, stored.size());
        MapPoint hut = stored.stream().filter(p -> p.getName().equals("Hut")).findFirst().get();
        assertEquals(46.52, hut.getLatitude(), 1e-9);
        assertEquals(8.12, hut.getLongitude(), 1e-9);
        assertEquals("beds", hut.getDescription());
        assertEquals(main.getString(R.string.successfull_added_points, 3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsExportedAsKmlHoldTheirNamesAndCoordinates() throws Exception {
        MainActivity main = Launch.mainScreen();
        activeMap(main, "Lakes");
        addPoint(main, "Boat pier", 59.3293, 18.0686);
        addPoint(main, "Island", 59.3401, 18.1102);

        main.mapNavigationView.mapPointsButton.performClick();
        Launch.idle();
        MapPointsDialog points = (MapPointsDialog) main.getSupportFragmentManager().findFragmentByTag("MapPointsDialog");
        points.menuButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.export_map_points));
        Launch.idle();
        ExportMapDialogFragment export = (ExportMapDialogFragment) main.getSupportFragmentManager().findFragmentByTag("ExportMapPointsDialog");
        export.fileNameInput.setText("lakes");
        export.extensionSpinner.setSelection(1);
        ((AlertDialog) export.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
        pick(main, Intent.ACTION_CREATE_DOCUMENT, "lakes.kml");
        Launch.idle();

        assertEquals(main.getString(R.string.exported_to), ShadowToast.getTextOfLatestToast());
        Document kml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(docs, "lakes.kml"));
        NodeList placemarks = kml.getElementsByTagName("Placemark");
        assertEquals(2, placemarks.getLength());
        Element pier = (Element) placemarks.item(0);
        assertEquals("Boat pier", pier.getElementsByTagName("name").item(0).getTextContent());
        assertEquals("18.0686,59.3293", pier.getElementsByTagName("coordinates").item(0).getTextContent());
        Element island = (Element) placemarks.item(1);
        assertEquals("Island", island.getElementsByTagName("name").item(0).getTextContent());
        assertEquals("18.1102,59.3401", island.getElementsByTagName("coordinates").item(0).getTextContent());
    }

    @Test
    public void mefMadeByTheExportJobImportsBackAsAnEqualMap() throws Exception {
        MainActivity main = Launch.mainScreen();
        Map forest = activeMap(main, "Forest");
        forest.setDescription("north slopes");
        MapPart part = new MapPart();
        part.setName("Sheet 1");
        part.setCreatedTimestamp(1700000000000L);
        part.setBounds(new LatLngBounds(new LatLng(61.10, 24.20), new LatLng(61.25, 24.55)));
        part.setMinZoom(9);
        part.setMaxZoom(15);
        part.setVisible(true);
        main.mapRepository.addPartToActiveMap(part);
        byte[] picture = png(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(new File(k2.FileUtils.getMapPartDir(main, part), "map_part.jpg"))) {
            out.write(picture);
        }
        addPoint(main, "Cabin", 61.15, 24.30);
        addPoint(main, "Tower", 61.22, 24.51);

        // What the export dialog's Save does (the dialog itself is premium): note the map, ask for a file.
        main.resultIntent.putExtra("mid", forest.getId());
        CoroutineLauncher.createFile(main, "Forest.mef", 104);
        pick(main, Intent.ACTION_CREATE_DOCUMENT, "Forest.mef");
        Launch.idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(doc("Forest.mef"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        main.onNewIntent(view("Forest.mef"));
        Launch.waitFor(() -> main.mode == 0 && main.mapRepository.getActiveMap() != forest);

        Map copy = main.mapRepository.getActiveMap();
        assertTrue(copy.getId() != forest.getId());
        assertEquals("Forest", copy.getName());
        assertEquals("north slopes", copy.getDescription());
        List<MapPart> parts = SugarRecord.find(MapPart.class, "mid = ?", String.valueOf(copy.getId()));
        assertEquals(1, parts.size());
        MapPart partCopy = parts.get(0);
        assertEquals("Sheet 1", partCopy.getName());
        assertEquals(part.getBounds(), partCopy.getBounds());
        assertEquals(9, partCopy.getMinZoom());
        assertEquals(15, partCopy.getMaxZoom());
        assertArrayEquals(picture, java.nio.file.Files.readAllBytes(new File(k2.FileUtils.getMapPartDir(main, partCopy), "map_part.jpg").toPath()));
        List<MapPoint> points = SugarRecord.find(MapPoint.class, "mid = ?", String.valueOf(copy.getId()));
        assertEquals(2, points.size());
        MapPoint tower = points.stream().filter(p -> p.getName().equals("Tower")).findFirst().get();
        assertEquals(61.22, tower.getLatitude(), 1e-9);
        assertEquals(24.51, tower.getLongitude(), 1e-9);
        assertEquals(Map.getBounds(forest), Map.getBounds(copy));
        assertNotNull(main.partOverlays.get(copy.getMapParts().get(0)));
    }

    // ---- helpers ----

    /** A point the user has put on the active map (the points job's outcome). */
    static void addPoint(MainActivity main, String name, double lat, double lng) {
        MapPoint point = MapPoint.Companion.buildDummyMapPoint();
        point.setName(name);
        point.setLatitude(lat);
        point.setLongitude(lng);
        main.mapRepository.addPointToActiveMap(point);
    }

    /** A stored map the user has made and opened (the maps job's outcome). */
    static Map activeMap(MainActivity main, String name) {
        Map map = new Map();
        map.setName(name);
        main.mapRepository.addMap(map);
        main.onMapSelected(map);
        Launch.idle();
        return map;
    }

    /** The system picker the activity opened (with the given action) returns the document. */
    static void pick(MainActivity main, String action, String name) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(action, request.intent.getAction());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(doc(name)));
    }

    static Intent view(String name) {
        return new Intent(Intent.ACTION_VIEW, doc(name));
    }

    /** The document's uri; its streams are the file's (Robolectric's own descriptors cannot be closed on Java 17). */
    static Uri doc(String name) {
        Uri uri = Uri.parse("content://docs/" + name);
        File file = new File(docs, name);
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        resolver.registerOutputStreamSupplier(uri, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        return uri;
    }

    static void write(String name, String text) {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(docs, name))) {
            out.write(text.getBytes("UTF-8"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Robolectric's legacy graphics (the only one on Linux Arm) measure no text bounds; the app grows a label's
     * text size until its bounds fill a badge, so the bounds here grow with the text size as a device's do.
     */
    @Implements(Paint.class)
    public static class MeasuringPaint extends ShadowPaint {
        @Implementation
        protected void getTextBounds(String text, int start, int end, Rect bounds) {
            bounds.set(0, -Math.round(getTextSize() * 0.7f), Math.round(getTextSize() * 0.55f * (end - start)), 0);
        }
    }

    /** Serves and takes the files of {@link #docs} with their display names. */
    public static final class Docs extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            File file = new File(docs, uri.getLastPathSegment());
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(docs, uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "application/octet-stream";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
