package com.sms.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.MapManager;
import app.ads2.MapPartUrlBuilder;
import app.ads2.PartTileOverlay;
import app.dialog.ExportMapDialogFragment;
import app.dialog.MapPointsDialog;
import app.dialog.NewMapDialog;
import app.dialog.ScreenshotDialogFragment;
import com.orm.SugarRecord;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Tile;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;
import com.sms.maps.models.MapPoint;
import com.sms.maps.views.DrawableImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImportExportTest.MeasuringPaint.class)
public class ImportExportTest {

    /** The user's documents, as a file manager's document provider serves them (content://docs/NAME). */
    static File docs;

    /**
     * Before each test, creates the docs directory under the external cache dir, which the static
     * field keeps for Docs and the helpers, and registers Docs under the authority docs.
     */
    @Before
    public void documents() {
        docs = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "docs");
        docs.mkdirs();
        Robolectric.setupContentProvider(Docs.class, "docs");
    }

    @After
    public void forgetLoadedMaps() {
        // Clears the static MapManager instance so maps loaded by one test are not seen by the
        // next.
        MapManager.instance = null;
    }

    @Test
    public void sqlitedbOpenedWithTheAppImportsAsATilePartServingItsTiles() {
        MainActivity main = Launch.mainScreen();
        byte[] red = png(Color.RED), blue = png(Color.BLUE);
        // Tiles at x 600 and 601, row 300, are stored with z 7, which in the 17 - zoom numbering
        // is zoom 10. The part's range is therefore 10 to 10, and getTile(600, 300, 10) must
        // return the red bytes unchanged.
        tileDatabase("Lakes.sqlitedb", red, blue);

        main.onNewIntent(view("Lakes.sqlitedb"));
        // The import runs in the background; the map is ready once the screen is back in mode 0
        // and an active map exists.
        Launch.waitFor(() -> main.mode == 0 && main.mapRepository.getActiveMap() != null);

        Map map = main.mapRepository.getActiveMap();
        // The map takes the file name without its .sqlitedb extension.
        assertEquals("Lakes", map.getName());
        assertEquals(1, map.getMapParts().size());
        MapPart part = map.getMapParts().get(0);
        assertEquals(MapPart.TYPE_SQLITE_DB, part.getType());
        assertEquals(10, part.getMinZoom());
        assertEquals(10, part.getMaxZoom());
        assertTrue(utils.FileUtils.getMapPartImage(main, part).length() > 0);
        PartTileOverlay overlay = main.partOverlays.get(part);
        assertNotNull(overlay);
        Tile tile = overlay.tileProvider.getTile(600, 300, 10);
        assertArrayEquals(red, tile.data);
        assertArrayEquals(blue, overlay.tileProvider.getTile(601, 300, 10).data);
        // The same map, looked up through MapManager's singleton, also lists exactly one part.
        assertEquals(1, MapManager.getInstance().findMapById(map.getId()).getMapParts().size());
    }

    @Test
    public void unpaidUserImportingFromTheNewMapDialogGetsThePremiumDialog() {
        MainActivity main = Launch.mainScreen();

        RecyclerView maps = main.mapNavigationView.mapsRecyclerView;
        // The last card of the maps list is the add card, which opens the NewMapDialog.
        MapsTest.click(maps, maps.getAdapter().getItemCount() - 1); // the "add" card
        NewMapDialog dialog = (NewMapDialog) main.getSupportFragmentManager().findFragmentByTag("NewMapDialog");
        dialog.getDialog().findViewById(R.id.import_map_btn).performClick();
        Launch.idle();

        // Drains every activity started for a result; none may be the document picker, since an
        // unpaid user must not reach it.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertTrue(!Intent.ACTION_OPEN_DOCUMENT.equals(started.intent.getAction()));
        }
        // shows matches substrings, so the premium description must appear in some TextView of the
        // latest dialog; the NewMapDialog must also be gone.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.premium_function_description)));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("NewMapDialog"));
    }

    @Test
    public void mefThatIsNoMapArchiveReportsAnImportErrorAndAddsNoMap() {
        MainActivity main = Launch.mainScreen();
        // A .mef file whose content is plain text, not a zip archive.
        write("holiday.mef", "not a zip at all");

        main.onNewIntent(view("holiday.mef"));
        Launch.waitFor(() -> main.mode == 0);

        assertEquals(main.getString(R.string.error_while_import_map), ShadowToast.getTextOfLatestToast());
        // After the failure, no Map row may be stored and no map made active.
        assertTrue(SugarRecord.listAll(Map.class).isEmpty());
        assertNull(main.mapRepository.getActiveMap());
    }

    @Test
    public void brokenSqlitedbReportsAnImportErrorAndLeavesNoMap() {
        MainActivity main = Launch.mainScreen();
        write("Marsh.sqlitedb", "not a database");

        main.onNewIntent(view("Marsh.sqlitedb"));
        Launch.waitFor(() -> main.mode == 0);

        assertEquals(main.getString(R.string.error_while_import_map), ShadowToast.getTextOfLatestToast());
        assertTrue(SugarRecord.listAll(Map.class).isEmpty());
        assertTrue(SugarRecord.listAll(MapPart.class).isEmpty());
        // Besides the Map and MapPart tables, the repository's in-memory list of maps must stay
        // empty, so a failed import leaves nothing behind.
        assertTrue(((List<?>) main.mapRepository.maps).isEmpty());
    }

    @Test
    public void onlineSqlitedbImportsAsAWorldPartFetchingTilesFromItsUrl() throws Exception {
        byte[] tile = png(Color.CYAN);
        try (MockWebServer server = new MockWebServer()) {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().setBody(new Buffer().write(tile));
                }
            });
            server.start();
            MainActivity main = Launch.mainScreen();
            // An online tile database: an empty tiles table and an info row carrying a url
            // template.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(docs, "Topo online.sqlitedb"), null);
            db.execSQL("CREATE TABLE tiles (x int, y int, z int, s int, image blob, PRIMARY KEY (x,y,z,s))");
            db.execSQL("CREATE TABLE info (maxzoom int, minzoom int, url text)");
            // Zoom columns use 17 - zoom, so maxzoom 14 stands for zoom 3 and minzoom 2 for zoom
            // 15; after import the part's range must be 3 to 15. In the template {0} is the zoom,
            // {1} x and {2} y, so tile (600, 300) at zoom 10 is fetched from /topo/10/600/300.png.
            db.execSQL("INSERT INTO info VALUES (?, ?, ?)", new Object[]{17 - 3, 17 - 15, server.url("/topo/") + "{0}/{1}/{2}.png"});
            db.close();

            main.onNewIntent(view("Topo online.sqlitedb"));
            Launch.waitFor(() -> main.mode == 0 && main.mapRepository.getActiveMap() != null);

            MapPart part = main.mapRepository.getActiveMap().getMapParts().get(0);
            assertEquals("Topo online", part.getName());
            assertEquals(MapPart.TYPE_SQLITE_DB_ONLINE, part.getType());
            assertEquals(3, part.getMinZoom());
            assertEquals(15, part.getMaxZoom());
            // A south-west longitude of -180 shows the part covers the whole world rather than a
            // picture's bounds.
            assertEquals(-180.0, part.getSwLog(), 1e-6);
            assertArrayEquals(tile, main.partOverlays.get(part).tileProvider.getTile(600, 300, 10).data);
            boolean asked = false;
            // takeRequest is called once per recorded request, so it never waits. asked turns true
            // if any one of them had the expected path.
            for (int i = server.getRequestCount(); i > 0; i--) {
                asked |= "/topo/10/600/300.png".equals(server.takeRequest().getPath());
            }
            assertTrue(asked);
        }
    }

    @Test
    public void fileOfAnUnsupportedTypeShowsTheUnsupportedMessage() {
        MainActivity main = Launch.mainScreen();
        write("notes.txt", "hello");

        main.onNewIntent(view("notes.txt"));
        Launch.idle();

        // The unsupported toast is shown and the screen stays in mode 0, with no import started.
        assertEquals(main.getString(R.string.file_unsupported), ShadowToast.getTextOfLatestToast());
        assertEquals(0, main.mode);
    }

    @Test
    public void wptWithThreeWaypointsAddsThreePointsToTheActiveMap() {
        MainActivity main = Launch.mainScreen();
        Map map = MapsTest.openNewMap(main, "Hike");
        // OziExplorer waypoint file: four header lines, then one comma-separated line per point.
        // Each line holds the index, name, latitude, longitude and, in the eleventh field, the
        // description; the third point has none.
        write("route.wpt", "OziExplorer Waypoint File Version 1.1\nWGS 84\nReserved 2\nReserved 3\n"
                + "1,Spring,46.500000,8.100000,,0,1,3,,,cold water,0,0,0,-777,,,,,,,,,\n"
                + "2,Hut,46.520000,8.120000,,0,1,3,,,beds,0,0,0,-777,,,,,,,,,\n"
                + "3,Pass,46.540000,8.150000,,0,1,3,,,,0,0,0,-777,,,,,,,,,\n");

        main.mapNavigationView.mapPointsButton.performClick();
        Launch.idle();
        MapPointsDialog points = (MapPointsDialog) main.getSupportFragmentManager().findFragmentByTag("MapPointsDialog");
        points.getDialog().findViewById(R.id.import_map_points).performClick();
        // Answers the document picker that the import button opened, returning route.wpt.
        pick(main, Intent.ACTION_OPEN_DOCUMENT, "route.wpt");
        // Waits for the map's in-memory points to reach 3 before reading the stored rows.
        Launch.waitFor(() -> main.mode == 0 && map.getMapPoints().size() == 3);

        // Points are stored with the map's id in column mid; all three must be saved, not only
        // shown.
        List<MapPoint> stored = SugarRecord.find(MapPoint.class, "mid = ?", String.valueOf(map.getId()));
        assertEquals(3, stored.size());
        MapPoint hut = stored.stream().filter(p -> p.getName().equals("Hut")).findFirst().get();
        assertEquals(46.52, hut.getLatitude(), 1e-9);
        assertEquals(8.12, hut.getLongitude(), 1e-9);
        assertEquals("beds", hut.getDescription());
        // The success toast is formatted with the number of points added, 3.
        assertEquals(main.getString(R.string.successfull_added_points, 3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kmlPlacemarksPickedFromThePointsMenuBecomePoints() {
        MainActivity main = Launch.mainScreen();
        Map map = MapsTest.openNewMap(main, "Coast");
        // KML coordinates are longitude first, then latitude and altitude; the second placemark
        // has no description.
        write("coast.kml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<Placemark><name>Lighthouse</name><description>white</description><Point><coordinates>-9.4995,38.6916,0</coordinates></Point></Placemark>"
                + "<Placemark><name>Cove</name><Point><coordinates>-9.4870,38.7010,0</coordinates></Point></Placemark>"
                + "</Document></kml>\n");

        main.mapNavigationView.mapPointsButton.performClick();
        Launch.idle();
        MapPointsDialog points = (MapPointsDialog) main.getSupportFragmentManager().findFragmentByTag("MapPointsDialog");
        points.getDialog().findViewById(R.id.import_map_points).performClick();
        pick(main, Intent.ACTION_OPEN_DOCUMENT, "coast.kml");
        Launch.waitFor(() -> main.mode == 0 && map.getMapPoints().size() == 2);

        List<MapPoint> stored = SugarRecord.find(MapPoint.class, "mid = ?", String.valueOf(map.getId()));
        assertEquals(2, stored.size());
        MapPoint lighthouse = stored.stream().filter(p -> p.getName().equals("Lighthouse")).findFirst().get();
        // The pair -9.4995,38.6916 is read as latitude 38.6916 and longitude -9.4995.
        assertEquals(38.6916, lighthouse.getLatitude(), 1e-9);
        assertEquals(-9.4995, lighthouse.getLongitude(), 1e-9);
        assertEquals("white", lighthouse.getDescription());

        // an upper-case extension is accepted too and read as KML
        write("CAPE.KML", "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Placemark><name>Cape</name>"
                + "<Point><coordinates>-9.5008,38.7806,0</coordinates></Point></Placemark></kml>\n");
        main.mapNavigationView.mapPointsButton.performClick();
        Launch.idle();
        points = (MapPointsDialog) main.getSupportFragmentManager().findFragmentByTag("MapPointsDialog");
        points.getDialog().findViewById(R.id.import_map_points).performClick();
        pick(main, Intent.ACTION_OPEN_DOCUMENT, "CAPE.KML");
        // A third point confirms the upper-case file was imported into the same map.
        Launch.waitFor(() -> main.mode == 0 && map.getMapPoints().size() == 3);
    }

    @Test
    public void pointsExportedAsKmlHoldTheirNamesAndCoordinates() throws Exception {
        MainActivity main = Launch.mainScreen();
        MapsTest.openNewMap(main, "Lakes");
        // The ampersand must be escaped in the written KML. Parsing the file with a standard XML
        // parser would fail otherwise, and the name read back must equal the raw text.
        addPoint(main, "Fish & Chips", 59.3293, 18.0686);
        addPoint(main, "Island", 59.3401, 18.1102);

        // Format 1 selects KML; the picker answer below names the file lakes.kml in docs.
        exportPoints(main, "lakes", 1);
        pick(main, Intent.ACTION_CREATE_DOCUMENT, "lakes.kml");
        Launch.idle();

        // Placemarks appear in the order the points were added, and coordinates are written as
        // longitude,latitude with no altitude.
        assertEquals(main.getString(R.string.exported_to), ShadowToast.getTextOfLatestToast());
        Document kml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(docs, "lakes.kml"));
        NodeList placemarks = kml.getElementsByTagName("Placemark");
        assertEquals(2, placemarks.getLength());
        Element pier = (Element) placemarks.item(0);
        assertEquals("Fish & Chips", pier.getElementsByTagName("name").item(0).getTextContent());
        assertEquals("18.0686,59.3293", pier.getElementsByTagName("coordinates").item(0).getTextContent());
        Element island = (Element) placemarks.item(1);
        assertEquals("Island", island.getElementsByTagName("name").item(0).getTextContent());
        assertEquals("18.1102,59.3401", island.getElementsByTagName("coordinates").item(0).getTextContent());
    }

    @Test
    public void pointsExportedAsWptImportBackIntoAnotherMap() {
        MainActivity main = Launch.mainScreen();
        MapsTest.openNewMap(main, "Ridge");
        // The name holds a comma, the wpt field separator.
        addPoint(main, "Col, east", 45.8326, 6.8652);
        addPoint(main, "Refuge", 45.8411, 6.8790);
        // Format 0 selects wpt.
        exportPoints(main, "ridge", 0);
        pick(main, Intent.ACTION_CREATE_DOCUMENT, "ridge.wpt");
        Launch.idle();
        assertEquals(main.getString(R.string.exported_to), ShadowToast.getTextOfLatestToast());

        // A second new map becomes active, so the wpt file is imported into it and not into Ridge.
        Map other = MapsTest.openNewMap(main, "Ridge again");
        main.mapNavigationView.mapPointsButton.performClick();
        Launch.idle();
        MapPointsDialog points = (MapPointsDialog) main.getSupportFragmentManager().findFragmentByTag("MapPointsDialog");
        points.getDialog().findViewById(R.id.import_map_points).performClick();
        pick(main, Intent.ACTION_OPEN_DOCUMENT, "ridge.wpt");
        Launch.waitFor(() -> main.mode == 0 && other.getMapPoints().size() == 2);

        MapPoint col = other.getMapPoints().get(0);
        // The comma in the name comes back as a period, so the name never splits a line into extra
        // fields; the coordinates survive to within 1e-9.
        assertEquals("Col. east", col.getName());
        assertEquals(45.8326, col.getLatitude(), 1e-9);
        assertEquals(6.8652, col.getLongitude(), 1e-9);
        assertEquals("Refuge", other.getMapPoints().get(1).getName());
    }

    @Test
    public void mefMadeByTheExportJobImportsBackAsAnEqualMap() throws Exception {
        MainActivity main = Launch.mainScreen();
        Map forest = MapsTest.openNewMap(main, "Forest");
        forest.setDescription("north slopes");
        MapPart part = new MapPart();
        part.setName("Sheet 1");
        part.setCreatedTimestamp(1700000000000L);
        part.setBounds(new LatLngBounds(new LatLng(61.10, 24.20), new LatLng(61.25, 24.55)));
        // The zoom range a placed picture part gets from its bounds.
        int[] zooms = MapPartUrlBuilder.INSTANCE.computeZoomRange(part.getBounds());
        part.setMinZoom(zooms[0]);
        part.setMaxZoom(zooms[1]);
        part.setVisible(true);
        main.mapRepository.addPartToActiveMap(part);
        byte[] picture = png(Color.GREEN);
        // The part's picture file, map_part.jpg in its part directory, holds the green PNG bytes;
        // the round trip must return these exact bytes.
        try (FileOutputStream out = new FileOutputStream(new File(k2.FileUtils.getMapPartDir(main, part), "map_part.jpg"))) {
            out.write(picture);
        }
        addPoint(main, "Cabin", 61.15, 24.30);
        addPoint(main, "Tower", 61.22, 24.51);

        MapsTest.showMaps(main);
        // export buys the full version and taps export_map in the first map row's menu; the picker
        // is then answered with Forest.mef.
        export(main, main.mapNavigationView.mapsRecyclerView, R.id.export_map);
        pick(main, Intent.ACTION_CREATE_DOCUMENT, "Forest.mef");
        Launch.idle();
        // After writing, the app offers the file through a chooser, and the shared stream must be
        // the very document uri chosen.
        Intent share = shared(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(doc("Forest.mef"), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Opening the exported file imports it as a new map, which becomes the active one.
        main.onNewIntent(view("Forest.mef"));
        Launch.waitFor(() -> main.mode == 0 && main.mapRepository.getActiveMap() != forest);

        Map copy = main.mapRepository.getActiveMap();
        // A distinct id shows a copy was made rather than the old map reopened.
        assertTrue(copy.getId() != forest.getId());
        assertEquals("Forest", copy.getName());
        assertEquals("north slopes", copy.getDescription());
        List<MapPart> parts = SugarRecord.find(MapPart.class, "mid = ?", String.valueOf(copy.getId()));
        assertEquals(1, parts.size());
        MapPart partCopy = parts.get(0);
        assertEquals("Sheet 1", partCopy.getName());
        // The part's bounds and zoom range, its picture bytes, both points and the map's overall
        // bounds must all match the original.
        assertEquals(part.getBounds(), partCopy.getBounds());
        assertEquals(zooms[0], partCopy.getMinZoom());
        assertEquals(zooms[1], partCopy.getMaxZoom());
        assertArrayEquals(picture, Files.readAllBytes(new File(k2.FileUtils.getMapPartDir(main, partCopy), "map_part.jpg").toPath()));
        List<MapPoint> points = SugarRecord.find(MapPoint.class, "mid = ?", String.valueOf(copy.getId()));
        assertEquals(2, points.size());
        MapPoint tower = points.stream().filter(p -> p.getName().equals("Tower")).findFirst().get();
        assertEquals(61.22, tower.getLatitude(), 1e-9);
        assertEquals(24.51, tower.getLongitude(), 1e-9);
        assertEquals(Map.getBounds(forest), Map.getBounds(copy));
        // The imported part also gets a tile overlay on the map.
        assertNotNull(main.partOverlays.get(copy.getMapParts().get(0)));
    }

    @Test
    public void backDuringAMefImportStopsTheTileGenerationAndTheMapStillArrives() throws Exception {
        MainActivity main = Launch.mainScreen();
        // With cache_tiles turned on, the test expects the import to generate tiles for the parts.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("cache_tiles", true).commit();
        Map valley = MapsTest.openNewMap(main, "Valley");
        MapPart part = new MapPart();
        part.setName("Sheet");
        part.setCreatedTimestamp(1700000000000L);
        part.setBounds(new LatLngBounds(new LatLng(46.00, 7.00), new LatLng(46.30, 7.50)));
        part.setVisible(true);
        main.mapRepository.addPartToActiveMap(part);
        // A 1200 by 900 grey picture, saved as JPEG to the part's picture file.
        Bitmap picture = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        assertTrue(utils.FileUtils.saveBitmap(picture, main, Bitmap.CompressFormat.JPEG, utils.FileUtils.partFile(main, part)));
        MapsTest.showMaps(main);
        export(main, main.mapNavigationView.mapsRecyclerView, R.id.export_map);
        pick(main, Intent.ACTION_CREATE_DOCUMENT, "Valley.mef");
        Launch.idle();

        main.onNewIntent(view("Valley.mef"));
        // The parts' tiles are being generated (each step waits for the main thread): the user presses Back.
        for (int i = 0; i < 200 && !MapPartUrlBuilder.INSTANCE.isGenerating(); i++) {
            // Polls every 50 ms, at most 200 times (about 10 seconds), for generation to begin.
            Thread.sleep(50);
        }
        // Back is only pressed once generation is known to be running.
        assertTrue(MapPartUrlBuilder.INSTANCE.isGenerating());
        main.onBackPressed();
        // Back asks for confirmation; pressing OK stops generation while the import itself goes
        // on.
        clickButton(ShadowDialog.getLatestDialog(), main.getString(R.string.ok_text));
        Launch.waitFor(() -> main.mode == 0 && main.mapRepository.getActiveMap() != valley);

        Map copy = main.mapRepository.getActiveMap();
        assertEquals("Valley", copy.getName());
        MapPart partCopy = copy.getMapParts().get(0);
        File[] tiles = k2.FileUtils.getMapPartDir(main, partCopy).listFiles((dir, name) -> name.startsWith("zoom"));
        // Fewer than half of the tile models that generateModels lists for the copied part exist
        // as zoom files, so generation did stop early.
        assertTrue(tiles.length < MapPartUrlBuilder.generateModels(partCopy).size() / 2);
    }

    @Test
    public void pictureExportedAsSqlitedbHoldsItsTopZoomLevelsAndIsShared() {
        MainActivity main = Launch.mainScreen();
        MapsTest.openNewMap(main, "Bay");
        MapPart part = new MapPart();
        part.setName("Harbour");
        part.setCreatedTimestamp(1700000000000L);
        part.setBounds(new LatLngBounds(new LatLng(43.290, 5.350), new LatLng(43.310, 5.380)));
        // The part's zoom range is 8 to 14.
        part.setMinZoom(8);
        part.setMaxZoom(14);
        part.setVisible(true);
        main.mapRepository.addPartToActiveMap(part);
        Bitmap picture = Bitmap.createBitmap(600, 500, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.YELLOW);
        assertTrue(utils.FileUtils.saveBitmap(picture, main, Bitmap.CompressFormat.JPEG, utils.FileUtils.partFile(main, part)));

        MapsTest.showMaps(main); // the map opened again lists the part
        // Opens the first map so that its parts are listed.
        MapsTest.click(main.mapNavigationView.mapsRecyclerView, 0);
        // The part row's menu item exports the part as an RMaps sqlitedb.
        export(main, main.mapNavigationView.mapPartsRecyclerView, R.id.export_sqlite_map_part);
        pick(main, Intent.ACTION_CREATE_DOCUMENT, "Harbour.sqlitedb");
        Intent share = shared(main);

        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(doc("Harbour.sqlitedb"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The export also shows the map_exported toast.
        assertEquals(main.getString(R.string.map_exported), ShadowToast.getTextOfLatestToast());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(docs, "Harbour.sqlitedb").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor info = db.rawQuery("SELECT minzoom, maxzoom FROM info", null)) {
            info.moveToFirst();
            // RMaps order (17 - zoom): the five top levels 10..14 generated from zoom 10 up to 13.
            assertEquals(17 - 13, info.getInt(0));
            assertEquals(17 - 10, info.getInt(1));
        }
        // Four distinct z values, one per zoom 10 to 13. Sorted ascending, the first z is 4, which
        // is zoom 13, the most detailed.
        try (Cursor zooms = db.rawQuery("SELECT DISTINCT z FROM tiles ORDER BY z", null)) {
            assertEquals(4, zooms.getCount());
            zooms.moveToFirst();
            assertEquals(17 - 13, zooms.getInt(0));
        }
        db.close();
        // The export leaves the part's own minimum zoom of 8 unchanged.
        assertEquals(8, part.getMinZoom());
    }

    @Test
    public void tilePartExportedAsSqlitedbIsACopyOfItsDatabase() throws Exception {
        MainActivity main = Launch.mainScreen();
        tileDatabase("Lakes.sqlitedb", png(Color.RED), png(Color.BLUE));
        main.onNewIntent(view("Lakes.sqlitedb"));
        Launch.waitFor(() -> main.mode == 0 && main.mapRepository.getActiveMap() != null);
        MapPart part = main.mapRepository.getActiveMap().getMapParts().get(0);

        export(main, main.mapNavigationView.mapPartsRecyclerView, R.id.export_sqlite_map_part);
        pick(main, Intent.ACTION_CREATE_DOCUMENT, "Lakes copy.sqlitedb");
        Intent share = shared(main);

        assertEquals(doc("Lakes copy.sqlitedb"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The exported file must equal, byte for byte, the db.sqlite that the import stored in the
        // part's directory.
        assertArrayEquals(Files.readAllBytes(new File(k2.FileUtils.getMapPartDir(main, part), "db.sqlite").toPath()),
                Files.readAllBytes(new File(docs, "Lakes copy.sqlitedb").toPath()));
    }

    @Test
    public void mapScreenshotIsAnnotatedSharedAndSaved() throws Exception {
        MainActivity main = Launch.mainScreen();

        // The screenshot button is hidden (MainActivity sets it GONE); its handler still runs.
        main.findViewById(R.id.screenshot_btn).performClick();
        Launch.idle();
        ScreenshotDialogFragment screenshot =
                (ScreenshotDialogFragment) main.getSupportFragmentManager().findFragmentByTag("ScreenshotDialogFragment");
        DrawableImageView image = screenshot.imageView;
        assertTrue(image.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // A down, a move and an up event on the image draw one stroke, recorded as one path.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60f, 40f, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90f, 80f, 0));
        assertEquals(1, image.paths.size());

        // Share sends the annotated image as a JPEG through the app's file provider uri.
        screenshot.getView().findViewById(R.id.button_share).performClick();
        Intent share = shared(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.sms.maps.fileprovider", shared.getAuthority());
        assertEquals("image/jpeg", share.getType());

        // Save opens a create-document picker; answered with map.jpg, it writes the image into
        // docs.
        screenshot.getView().findViewById(R.id.button_save).performClick();
        Launch.idle();
        pick(main, Intent.ACTION_CREATE_DOCUMENT, "map.jpg");
        Launch.idle();

        Bitmap saved = BitmapFactory.decodeFile(new File(docs, "map.jpg").getPath());
        assertNotNull(saved);
        // The saved image has the view's size, and saving closes the screenshot dialog.
        assertEquals(image.getWidth(), saved.getWidth());
        assertEquals(image.getHeight(), saved.getHeight());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ScreenshotDialogFragment"));
    }

    // ---- helpers ----

    /** Points dialog, its menu, "export": the file name and the format (0 wpt, 1 kml), then Save. */
    static void exportPoints(MainActivity main, String name, int format) {
        main.mapNavigationView.mapPointsButton.performClick();
        Launch.idle();
        MapPointsDialog points = (MapPointsDialog) main.getSupportFragmentManager().findFragmentByTag("MapPointsDialog");
        // The points dialog's menu button opens a popup menu. Its export item opens
        // ExportMapPointsDialog, where the name and the spinner position are set before Save.
        points.menuButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Launch.tapPopupItem(menu, R.id.export_map_points);
        Launch.idle();
        ExportMapDialogFragment export = (ExportMapDialogFragment) main.getSupportFragmentManager().findFragmentByTag("ExportMapPointsDialog");
        export.fileNameInput.setText(name);
        export.extensionSpinner.setSelection(format);
        ((AlertDialog) export.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
    }

    /** A point the user has put on the active map (the points job's outcome). */
    static void addPoint(MainActivity main, String name, double lat, double lng) {
        // Starts from buildDummyMapPoint and adds the point straight through the repository,
        // without the UI.
        MapPoint point = MapPoint.Companion.buildDummyMapPoint();
        point.setName(name);
        point.setLatitude(lat);
        point.setLongitude(lng);
        main.mapRepository.addPointToActiveMap(point);
    }

    /** An RMaps tile database (z is 17 - zoom) with two tiles side by side at zoom 10. */
    static void tileDatabase(String name, byte[] left, byte[] right) {
        // openOrCreateDatabase creates the file in docs; on a file that already has these tables,
        // CREATE TABLE throws.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(docs, name), null);
        db.execSQL("CREATE TABLE tiles (x int, y int, z int, s int, image blob, PRIMARY KEY (x,y,z,s))");
        db.execSQL("CREATE TABLE info (maxzoom int, minzoom int)");
        // Both tiles have z 7, that is zoom 10, and s 0.
        db.execSQL("INSERT INTO tiles VALUES (600, 300, 7, 0, ?)", new Object[]{left});
        db.execSQL("INSERT INTO tiles VALUES (601, 300, 7, 0, ?)", new Object[]{right});
        // maxzoom and minzoom are both 7, so the range is zoom 10 alone.
        db.execSQL("INSERT INTO info VALUES (7, 7)");
        db.close();
    }

    /** A user of the full version taps Export in the menu of the list's first row (a map or a part), then Save. */
    static void export(MainActivity main, RecyclerView list, int itemId) {
        // Marks the full version as bought first, so the export passes the premium check. Then
        // taps the item in row 0's menu and the positive button of the dialog that opens.
        SettingsTest.boughtFullVersion(main);
        MapsTest.menu(list, 0, itemId);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.idle();
    }

    /** Presses the dialog's button that shows the text. */
    static void clickButton(Dialog dialog, String text) {
        // Runs pending main-thread work first so the dialog's views exist. Clicks the first view
        // whose text matches, and fails if there is none.
        Launch.idle();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.size() > 0);
        found.get(0).performClick();
    }

    /** Whether the view, or one inside it, shows the text. */
    static boolean shows(View v, String text) {
        // Matches when a TextView's text contains text, searching depth-first.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** What the user is asked to share: the intent in the next app chooser the activity starts. */
    static Intent shared(MainActivity main) {
        Intent[] chooser = new Intent[1];
        // Each poll drains the started activities; those that are not a chooser are consumed and
        // lost, and waitFor retries until a chooser appears.
        Launch.waitFor(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                    chooser[0] = next;
                    return true;
                }
            }
            return false;
        });
        // The chooser wraps the real share intent in EXTRA_INTENT.
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The system picker the activity opened (with the given action) returns the document. */
    static void pick(MainActivity main, String action, String name) {
        ShadowActivity.IntentForResult request;
        // Skips started-for-result intents with other actions, and fails if the queue runs out
        // before one matches.
        do {
            request = shadowOf(main).getNextStartedActivityForResult();
            assertNotNull(request);
        } while (!action.equals(request.intent.getAction()));
        // Delivers RESULT_OK with the document uri as data, as a picker returning the chosen file
        // would.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(doc(name)));
    }

    static Intent view(String name) {
        // doc registers the uri's streams, so the file behind this intent can be read.
        return new Intent(Intent.ACTION_VIEW, doc(name));
    }

    /** The document's uri; its streams are the file's (Robolectric's own descriptors cannot be closed on Java 17). */
    static Uri doc(String name) {
        Uri uri = Uri.parse("content://docs/" + name);
        File file = new File(docs, name);
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The suppliers open the file anew on each call; the output stream truncates it, so each
        // write replaces the document.
        resolver.registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                // A missing file becomes an AssertionError, failing the test.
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
        // Writes the text as UTF-8 into docs, replacing any earlier file of that name.
        try (FileOutputStream out = new FileOutputStream(new File(docs, name))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A 256 by 256 PNG filled with one colour, used as tile bytes and compared by content.
     */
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
            // Example: text size 20 and five characters give bounds (0, -14, 55, 0). The height is
            // 0.7 of the size above the baseline and the width is 0.55 of the size per character.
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
            // The last path segment names the file in docs. The single row reports its name and
            // length, and the length is 0 for a file that does not exist.
            File file = new File(docs, uri.getLastPathSegment());
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file with the mode string parsed into ParcelFileDescriptor flags.
            return ParcelFileDescriptor.open(new File(docs, uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            // Every document is reported with the generic octet-stream type.
            return "application/octet-stream";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates change nothing, returning null or 0.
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
