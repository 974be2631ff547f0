/*
 * Robolectric tests that drive the map catalog through the app's own screens: a map made on the
 * device is uploaded from the main screen's map menu, found by a location search, then downloaded,
 * renamed, deleted, previewed and counted in statistics. Setup points FirebaseLocal at a fresh
 * temporary folder and reports the device as online, so each test starts with an empty catalog
 * whose documents and files can be checked on disk; teardown drops the loaded MapManager. Control
 * passes between activities as a user's would, but Robolectric only records started intents, so
 * each next activity is built from the recorded intent and results are handed back with
 * receiveResult. The private helpers at the bottom find views by their text and press them.
 */
package com.sms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.ads2.MapManager;
import app.dialog.PickLocationFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.FirebaseLocal;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.activity.MapsCatalogActivity;
import com.sms.maps.activity.UploadMapActivity;
import com.sms.maps.models.DownloadMapLocal;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;
import com.sms.maps.models.SearchMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Each test gets a fresh Robolectric application, so database rows and preferences written by one
 * test are not seen by the next.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    /** Centre of the local map's only part. */
    private static final LatLng CENTRE = new LatLng(50.45, 30.55);
    /**
     * About 2.45° south and 6.55° west of CENTRE, far outside the local part's ±0.05° square, so a
     * search centred here must match nothing.
     */
    private static final LatLng FAR = new LatLng(48.0, 24.0);

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so catalog documents
     * and uploaded files do not carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Root folder FirebaseLocal writes under; the tests read storage/maps/<id> for an entry's
     * uploaded files, firestore/maps/<id>.json for the entry itself and firestore/download_maps
     * for download records.
     */
    private File firebase;

    @Before
    public void pointFirebaseAtTempFolder() throws IOException {
        firebase = tmp.newFolder("firebase");
        // Set before any screen is launched, because every test launches its screens after this
        // method has run.
        System.setProperty(FirebaseLocal.DIR_PROPERTY, firebase.getPath());
        // the device is online
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network gets the internet capability so the catalog's connectivity check
        // passes; searchingOfflineSaysThereIsNoInternet later replaces it with null.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    @After
    public void forgetLoadedMaps() {
        // MapManager keeps the loaded maps in a static instance; clearing it makes the next test
        // read its maps from its own database.
        MapManager.instance = null;
        // The property would otherwise keep pointing at the folder JUnit has just deleted.
        System.clearProperty(FirebaseLocal.DIR_PROPERTY);
    }

    @Test
    public void uploadedMapIsFoundAroundItsCentreAndNotFarAway() {
        // The local map is saved before the main screen launches, so the maps list shows its card.
        Map local = localMap("Forest");
        MainActivity main = Launch.mainScreen();

        upload(main, local);

        MapsCatalogActivity catalog = openCatalog(main);
        // CENTRE is the middle of the part's bounds, so exactly one entry must come back with the
        // title and description given in localMap.
        searchAt(catalog, CENTRE);
        assertEquals(1, catalog.maps.size());
        SearchMap found = catalog.maps.get(0);
        assertEquals("Forest", found.getTitle());
        assertEquals("Old paper map", found.getDescription());
        assertTrue(found.getSize() > 0);
        assertEquals(2, new File(firebase, "storage/maps/" + found.getId()).list().length); // .mef and picture
        assertEquals(View.VISIBLE, catalog.foundView.getVisibility());
        // The same catalog searched at FAR must drop the previous result and switch from the found
        // view to the empty view.
        searchAt(catalog, FAR);
        assertTrue(catalog.maps.isEmpty());
        assertEquals(View.VISIBLE, catalog.emptyView.getVisibility());
    }

    /**
     * Downloads the uploaded entry and checks that the imported copy equals the original map and
     * that the download is recorded both locally and in the catalog.
     */
    @Test
    public void downloadingItImportsAnEqualMapAndRecordsTheDownload() throws IOException {
        Map local = localMap("Forest");
        MainActivity main = Launch.mainScreen();
        upload(main, local);
        MapsCatalogActivity catalog = openCatalog(main);
        searchAt(catalog, CENTRE);
        // Read before download(), because tapping download finishes the catalog.
        String remoteId = catalog.maps.get(0).getId();

        Map copy = download(main, catalog, "Forest");

        assertEquals(local.getName(), copy.getName());
        assertEquals(local.getDescription(), copy.getDescription());
        assertEquals(1, copy.getMapParts().size());
        MapPart part = copy.getMapParts().get(0), original = local.getMapParts().get(0);
        assertEquals(original.getName(), part.getName());
        assertEquals(original.getBounds(), part.getBounds());
        // The copy's picture must equal the original byte for byte; both files are found through
        // the same FileUtils path rule for a part.
        assertTrue(java.util.Arrays.equals(
                java.nio.file.Files.readAllBytes(utils.FileUtils.getMapPartImage(main, original).toPath()),
                java.nio.file.Files.readAllBytes(utils.FileUtils.getMapPartImage(main, part).toPath())));
        // One local record links the remote id to the id of the imported copy.
        java.util.List<DownloadMapLocal> records = com.orm.SugarRecord.listAll(DownloadMapLocal.class);
        assertEquals(1, records.size());
        assertEquals(remoteId, records.get(0).getRemouteMapID());
        assertEquals((long) copy.getId(), records.get(0).getMapId());
        // One remote record file was written, and its JSON text names the downloaded entry's id.
        File[] remote = new File(firebase, "firestore/download_maps").listFiles();
        assertEquals(1, remote.length);
        assertTrue(new String(java.nio.file.Files.readAllBytes(remote[0].toPath())).contains(remoteId));
    }

    /**
     * An unpaid user's downloaded map shows a countdown and loses its part overlays when the usage
     * time ends.
     */
    @Test
    public void unpaidUsersDownloadedMapCountsDownAndThenLosesItsOverlays() {
        Map local = localMap("Forest");
        MainActivity main = Launch.mainScreen();
        // Billing must look connected before downloading, since an unpaid user with connected
        // billing is the state the timed access is checked in.
        playStoreBillingConnected(main);
        upload(main, local);
        MapsCatalogActivity catalog = openCatalog(main);
        searchAt(catalog, CENTRE);

        Map copy = download(main, catalog, "Forest");

        assertFalse(main.isPremium());
        // Right after the download the countdown starts just under a day, so its text begins
        // 23:59:; the assert message shows the actual text on failure.
        Launch.waitFor(() -> main.timerView.getVisibility() == View.VISIBLE);
        assertTrue(main.timerView.getText().toString(), main.timerView.getText().toString().startsWith("23:59:"));
        assertFalse(main.partOverlays.isEmpty());
        // a day later: the usage time is over
        DownloadMapLocal record = app.ads2.MapDownloadChecker.findDownload(copy.getId());
        // Moving the recorded download date back by TIME_LIMIT minus 1500 ms leaves 1.5 seconds of
        // access, so the waiting below sees the time run out.
        record.setDownloadDate(System.currentTimeMillis() - app.ads2.MapDownloadChecker.TIME_LIMIT + 1500);
        // When the time is over the overlays are removed, the timer hides and a dialog with the
        // time_is_over text is shown.
        Launch.waitFor(() -> main.partOverlays.isEmpty());
        assertEquals(View.GONE, main.timerView.getVisibility());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), main.getString(R.string.time_is_over)));
    }

    /**
     * Renames the entry from its row menu and checks that both the list and a later search show
     * the new title.
     */
    @Test
    public void editedTitleShowsInTheNextSearch() {
        Map local = localMap("Forest");
        MainActivity main = Launch.mainScreen();
        upload(main, local);
        MapsCatalogActivity catalog = openCatalog(main);
        searchAt(catalog, CENTRE);

        rowMenu(catalog, "Forest");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // hidden in the catalog entry's menu (MainClickListener); its handler still runs
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.rename_map));
        // The rename handler starts UploadMapActivity for a result; the form is built from the
        // intent the catalog recorded.
        Intent started = shadowOf(catalog).getNextStartedActivityForResult().intent;
        UploadMapActivity form = Robolectric.buildActivity(UploadMapActivity.class, started).setup().get();
        // The form opens filled with the entry's current title.
        assertEquals("Forest", form.titleEdit.getText().toString());
        form.titleEdit.setText("Pine forest");
        form.findViewById(R.id.upload_submit_btn).performClick();
        Launch.waitFor(form::isFinishing);
        // Robolectric does not deliver results between activities, so the form's result code and
        // intent are handed to the catalog by hand; after idling, the row shows the new title.
        shadowOf(catalog).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Launch.idle();
        assertTrue(shows(laidOut(catalog.findViewById(R.id.list)), "Pine forest"));

        // A new search reads the entry back from the catalog: new title, unchanged description and
        // a .mef URL that is still set.
        searchAt(catalog, CENTRE);
        assertEquals(1, catalog.maps.size());
        assertEquals("Pine forest", catalog.maps.get(0).getTitle());
        assertEquals("Old paper map", catalog.maps.get(0).getDescription());
        assertTrue(catalog.maps.get(0).getMefUrl() != null);
    }

    /**
     * Deletes the entry from its row menu and checks that its document and its uploaded files are
     * gone.
     */
    @Test
    public void deletingRemovesTheEntryAndItsFiles() {
        Map local = localMap("Forest");
        MainActivity main = Launch.mainScreen();
        upload(main, local);
        MapsCatalogActivity catalog = openCatalog(main);
        searchAt(catalog, CENTRE);
        String id = catalog.maps.get(0).getId();
        // Folder of the entry's uploaded files; after deletion it still exists but is empty, as
        // asserted below.
        File files = new File(firebase, "storage/maps/" + id);
        assertEquals(2, files.list().length);

        rowMenu(catalog, "Forest");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // hidden in the catalog entry's menu (MainClickListener); its handler still runs
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete_map));
        // Deletion asks for confirmation; the button is found by the ok_text string.
        press(org.robolectric.shadows.ShadowDialog.getLatestDialog(), catalog.getString(R.string.ok_text));
        // Deletion finishes asynchronously; the catalog's list empties when it has.
        Launch.waitFor(() -> catalog.maps.isEmpty());

        // The entry's JSON document is removed and its storage folder emptied, and a new search
        // finds nothing.
        assertFalse(new File(firebase, "firestore/maps/" + id + ".json").exists());
        assertEquals(0, files.list().length);
        assertEquals(View.VISIBLE, catalog.emptyView.getVisibility());
        searchAt(catalog, CENTRE);
        assertTrue(catalog.maps.isEmpty());
    }

    /**
     * Checks three catalog menu entries after one download: the last-downloads list, the coverage
     * map and the author's statistics.
     */
    @Test
    public void lastDownloadsStatisticsAndCoverageShowTheDownload() {
        Map local = localMap("Forest");
        MainActivity main = Launch.mainScreen();
        upload(main, local);
        MapsCatalogActivity first = openCatalog(main);
        searchAt(first, CENTRE);
        download(main, first, "Forest");
        // The download finished the first catalog, so a second one is opened to use the menu.
        MapsCatalogActivity catalog = openCatalog(main);

        // These three entries are hidden in the catalog's menu (onCreateOptionsMenu); their handlers still run.
        shadowOf(catalog).clickMenuItem(R.id.last_downloaded);
        // Waits for both one row and a hidden progress view, so the checks see the finished list.
        Launch.waitFor(() -> catalog.maps.size() == 1 && catalog.progressView.getVisibility() != View.VISIBLE);
        assertEquals("Forest", catalog.maps.get(0).getTitle());
        // The row's description carries today's date as formatted by formatDate.
        assertTrue(catalog.maps.get(0).getDescription().contains(k2.FileUtils.formatDate(System.currentTimeMillis())));
        assertTrue(shows(laidOut(catalog.findViewById(R.id.list)), "Forest"));

        shadowOf(catalog).clickMenuItem(R.id.show_fill_area);
        Launch.idle();
        // The coverage fragment is added under the tag PickLocationFragment, so it is looked up by
        // that tag and cast to FillAreaFragment.
        app.tools.FillAreaFragment coverage = (app.tools.FillAreaFragment) catalog.getSupportFragmentManager().findFragmentByTag("PickLocationFragment");
        // Camera checks need the fragment's map to be ready.
        Launch.waitFor(() -> coverage.mapReady);
        coverage.filterCheckBox.performClick(); // available maps of the first type
        Launch.idle();
        // With the filter on, the camera centres on the downloaded map's area, within 0.01° of
        // CENTRE.
        LatLng shown = coverage.googleMap.getCameraPosition().target;
        assertEquals(CENTRE.latitude, shown.latitude, 0.01);
        assertEquals(CENTRE.longitude, shown.longitude, 0.01);
        // Closing the fragment before opening statistics keeps the next dialog the latest one.
        coverage.getView().findViewById(R.id.close_pick_location_fragment).performClick();
        Launch.idle();

        // The statistics arrive asynchronously as a dialog, so the test waits for one whose title
        // names the author.
        shadowOf(catalog).clickMenuItem(R.id.my_statistics);
        // the statistics of the catalog's "unknown" author, the author of maps uploaded from the app
        Launch.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Статистика unknown"));
        View stats = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(stats, "за сьогодні:") && shows(stats, "за попередній місяць:"));
        // The \n after the count makes the match exact: a count such as 10 would not contain
        // "1\n".
        assertTrue(shows(stats, "за сьогодні: 1\n")); // today's download of the uploaded map
        find(stats, "По дням").performClick(); // the chart by weeks
        assertTrue(shows(stats, "По тижням"));
        // Kept so the reloaded dialog can be told apart from this one.
        android.app.Dialog statsDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        find(stats, "По тижням").performLongClick(); // reloads the statistics
        // The long click opens a new dialog instance; waiting for an instance other than
        // statsDialog keeps the old dialog's text from passing the check.
        Launch.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != statsDialog
                && shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Статистика "));
        View again = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(again, "Статистика unknown") && shows(again, "за сьогодні: 1\n"));
    }

    /**
     * A second download of a map this device has already downloaded must be confirmed first.
     */
    @Test
    public void aMapDownloadedBeforeAsksBeforeDownloadingAgain() {
        Map local = localMap("Forest");
        MainActivity main = Launch.mainScreen();
        upload(main, local);
        MapsCatalogActivity first = openCatalog(main);
        searchAt(first, CENTRE);
        download(main, first, "Forest");
        // The download finished the first catalog, so a fresh one is opened and searched.
        MapsCatalogActivity catalog = openCatalog(main);
        searchAt(catalog, CENTRE);

        rowMenu(catalog, "Forest");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Unlike the hidden entries used elsewhere, this entry is tapped through
        // Launch.tapPopupItem.
        Launch.tapPopupItem(popup, R.id.download_map);

        // With a local download record for this entry the catalog asks instead of finishing.
        assertFalse(catalog.isFinishing());
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), catalog.getString(R.string.map_downloaded_early)));
        press(confirm, catalog.getString(R.string.ok_text));
        // After OK the catalog finishes and returns the row's remote id under REMOUTE_MAP_ID,
        // which the main screen uses to download.
        assertTrue(catalog.isFinishing());
        assertEquals(catalog.maps.get(0).getId(), shadowOf(catalog).getResultIntent().getStringExtra("REMOUTE_MAP_ID"));
    }

    /**
     * Downloading an entry whose .mef file no longer exists shows an error and leaves the main
     * screen without a new map, a running task or a download record.
     */
    @Test
    public void aCatalogMapWhoseFileIsGoneFailsToDownloadAndTheMainScreenStaysIdle() {
        Map local = localMap("Forest");
        MainActivity main = Launch.mainScreen();
        upload(main, local);
        MapsCatalogActivity catalog = openCatalog(main);
        searchAt(catalog, CENTRE);
        // The .mef URL is a file URI under the temporary folder; deleting that path keeps the
        // entry but removes its file.
        new File(android.net.Uri.parse(catalog.maps.get(0).getMefUrl()).getPath()).delete();
        // Number of loaded maps before the attempt, to show below that nothing was imported.
        int before = ((java.util.List<?>) MapManager.getInstance().maps).size();

        rowMenu(catalog, "Forest");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Launch.tapPopupItem(popup, R.id.download_map);
        // The result the catalog set is handed to the main screen for the intent it started, as
        // the activity stack would.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(started, shadowOf(catalog).getResultCode(), shadowOf(catalog).getResultIntent());
        // The main screen is back in mode 0 once the failed download has ended.
        Launch.waitFor(() -> main.mode == 0);

        // The failure shows the error string as a toast, nothing is added to the maps,
        // downloadTask is cleared and no local record exists.
        assertEquals(main.getString(R.string.error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(before, ((java.util.List<?>) MapManager.getInstance().maps).size());
        assertEquals(null, main.downloadTask);
        assertTrue(com.orm.SugarRecord.listAll(DownloadMapLocal.class).isEmpty());
    }

    @Test
    public void searchingOfflineSaysThereIsNoInternet() {
        Map local = localMap("Forest");
        MainActivity main = Launch.mainScreen();
        upload(main, local);
        MapsCatalogActivity catalog = openCatalog(main);
        searchAt(catalog, CENTRE);
        assertEquals(1, catalog.maps.size());
        ConnectivityManager cm = (ConnectivityManager) catalog.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null capabilities make the active network report no internet.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);

        // The same search now empties the list and shows no_internet in the empty view instead of
        // the found entry.
        searchAt(catalog, CENTRE);

        assertTrue(catalog.maps.isEmpty());
        assertEquals(View.VISIBLE, catalog.emptyView.getVisibility());
        assertEquals(catalog.getString(R.string.no_internet), catalog.emptyView.getText().toString());
    }

    /**
     * The row's area preview lays the part's picture on the map over the part's bounds and centres
     * the camera there.
     */
    @Test
    public void coveragePreviewLaysTheMapsPictureOverItsArea() {
        Map local = localMap("Forest");
        MainActivity main = Launch.mainScreen();
        upload(main, local);
        MapsCatalogActivity catalog = openCatalog(main);
        searchAt(catalog, CENTRE);

        rowMenu(catalog, "Forest");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The preview is a fragment added under the tag LocationAreaFragment.
        Launch.tapPopupItem(popup, R.id.area_map);
        Launch.idle();
        app.dialog.LocationAreaFragment preview = (app.dialog.LocationAreaFragment)
                catalog.getSupportFragmentManager().findFragmentByTag("LocationAreaFragment");
        // The overlay is added once the preview's map is ready, so the checks wait for it.
        Launch.waitFor(() -> preview.groundOverlay != null);

        MapPart part = local.getMapParts().get(0);
        // The preview's bounds equal the part's stored bounds, checked on the south-west latitude
        // and the north-east longitude to 1e-5.
        assertEquals(part.getSwLat(), preview.bounds.southwest.latitude, 1e-5);
        assertEquals(part.getNeLog(), preview.bounds.northeast.longitude, 1e-5);
        // The camera target lies within 0.01° of CENTRE, the middle of those bounds.
        LatLng shown = preview.map.getCameraPosition().target;
        assertEquals(CENTRE.latitude, shown.latitude, 0.01);
        assertEquals(CENTRE.longitude, shown.longitude, 0.01);
    }

    /**
     * A download record this device left in the catalog is copied into the local table when the
     * catalog is searched, so downloading again asks first.
     */
    @Test
    public void downloadsThisDeviceMadeBeforeAreKnownToTheCatalog() {
        Map local = localMap("Forest");
        MainActivity main = Launch.mainScreen();
        upload(main, local);
        MapsCatalogActivity first = openCatalog(main);
        searchAt(first, CENTRE);
        String id = first.maps.get(0).getId();
        // the catalog's record of a download by this device (an earlier installation)
        com.sms.maps.models.DownloadMap earlier = new com.sms.maps.models.DownloadMap();
        earlier.setRemouteMapID(id);
        // The same android_id the device reports, so the record counts as this device's.
        earlier.setDeviceID(android.provider.Settings.Secure.getString(main.getContentResolver(), "android_id"));
        // An hour in the past, so the copied date can be told apart from a new download's.
        earlier.setDownloadDate(new java.util.Date(System.currentTimeMillis() - 3600_000L));
        // Written straight into the catalog's download_maps collection, outside the app's own
        // download path.
        com.google.firebase.firestore.FirebaseFirestore.getInstance().collection("download_maps").add(earlier);

        MapsCatalogActivity catalog = openCatalog(main);
        searchAt(catalog, CENTRE);

        // After opening and searching, the local table holds one record with the remote id and the
        // remote record's date in milliseconds.
        java.util.List<DownloadMapLocal> known = com.orm.SugarRecord.listAll(DownloadMapLocal.class);
        assertEquals(1, known.size());
        assertEquals(id, known.get(0).getRemouteMapID());
        assertEquals(earlier.getDownloadDate().getTime(), known.get(0).getDownloadDate());
        rowMenu(catalog, "Forest");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The known download makes the catalog ask with map_downloaded_early instead of finishing.
        Launch.tapPopupItem(popup, R.id.download_map);
        assertFalse(catalog.isFinishing());
        assertTrue(shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                catalog.getString(R.string.map_downloaded_early)));
    }

    /**
     * The first GPS fix near a catalog entry offers the nearby maps, and "more" opens the catalog
     * already showing the entry.
     */
    @Test
    public void firstGpsFixNearACatalogMapOffersItAndOpensTheCatalog() {
        Map local = localMap("Forest");
        app.maps.ui.LocationReceiver.availableMapsLookupStarted = false; // a new process
        // Both location permissions are granted so the main screen requests location updates from
        // its background service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Launch.mainScreen();
        upload(main, local);
        // Started services are read in order until the one whose MyBackgroundService.action extra
        // is 1; if none, start ends null and the assertion below fails.
        android.content.Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (start != null && start.getIntExtra("MyBackgroundService.action", 0) != 1) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull("location updates requested", start);
        // Robolectric records started services without running them, so the intent is passed to
        // onStartCommand by hand.
        main.locationService.onStartCommand(start, 0, 1);

        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        // 0.01° north and west of CENTRE, inside the part's ±0.05° bounds, so the uploaded map is
        // near the fix.
        fix.setLatitude(CENTRE.latitude + 0.01);
        fix.setLongitude(CENTRE.longitude - 0.01);
        // Accuracy, wall time and elapsed real time are set so the fix carries the fields a fresh
        // GPS fix has.
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        android.location.LocationManager lm = (android.location.LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager delivers the fix to the registered listeners.
        shadowOf(lm).simulateLocation(fix);
        // The offer arrives asynchronously as a dialog titled with available_maps that lists the
        // entry's title.
        Launch.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.available_maps)));
        android.app.Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shows(offer.getWindow().getDecorView(), "Forest"));

        // The more_text button starts the catalog; it is built from the recorded intent.
        press(offer, main.getString(R.string.more_text));
        Intent next = Launch.nextStarted(main);
        assertEquals(MapsCatalogActivity.class.getName(), next.getComponent().getClassName());
        MapsCatalogActivity catalog = Robolectric.buildActivity(MapsCatalogActivity.class, next).setup().get();
        // The catalog opened this way fills its list without a manual search.
        Launch.waitFor(() -> catalog.maps.size() == 1);
        assertEquals("Forest", catalog.maps.get(0).getTitle());
    }

    /**
     * Deleting an entry whose .mef file is already gone still removes its document and empties its
     * storage folder.
     */
    @Test
    public void anEntryWhoseFileIsAlreadyGoneIsStillDeleted() {
        Map local = localMap("Forest");
        MainActivity main = Launch.mainScreen();
        upload(main, local);
        MapsCatalogActivity catalog = openCatalog(main);
        searchAt(catalog, CENTRE);
        String id = catalog.maps.get(0).getId();
        // Removes the .mef through its file URI's path, so deletion meets a missing file.
        new File(android.net.Uri.parse(catalog.maps.get(0).getMefUrl()).getPath()).delete();

        rowMenu(catalog, "Forest");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // hidden in the catalog entry's menu (MainClickListener); its handler still runs
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete_map));
        press(org.robolectric.shadows.ShadowDialog.getLatestDialog(), catalog.getString(R.string.ok_text));
        Launch.waitFor(() -> catalog.maps.isEmpty());

        // The exact toast the catalog shows for the missing .mef must appear, and the deletion
        // still completes.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(".mef был удален ранее!!!"));
        assertFalse(new File(firebase, "firestore/maps/" + id + ".json").exists());
        assertEquals(0, new File(firebase, "storage/maps/" + id).list().length);
    }

    // ---- steps a user takes ----

    /** A map made earlier on this device: one picture part with its thumbnail, around CENTRE. */
    private static Map localMap(String name) {
        // The map is saved before its part, so map.getId() exists for setMid.
        Map map = new Map();
        map.setName(name);
        map.setDescription("Old paper map");
        map.setCreatedTimestamp(System.currentTimeMillis());
        map.save();
        MapPart part = new MapPart();
        part.setName("Sheet 1");
        // A fixed creation time keeps the part's data the same from run to run.
        part.setCreatedTimestamp(1700000000000L);
        part.setMid(map.getId());
        part.setType(MapPart.TYPE_DEFAULT);
        part.setMinZoom(10);
        part.setMaxZoom(15);
        part.setVisible(true);
        // Bounds of CENTRE ±0.05°: latitude 50.40 to 50.50 and longitude 30.50 to 30.60, the
        // square that searches and the GPS fix are checked against.
        part.setSwLat(CENTRE.latitude - 0.05);
        part.setSwLog(CENTRE.longitude - 0.05);
        part.setNeLat(CENTRE.latitude + 0.05);
        part.setNeLog(CENTRE.longitude + 0.05);
        part.save();
        // The part's picture is written where getMapPartImage locates it; uploading reads it from
        // there and the download test compares it with the copy's.
        File thumb = utils.FileUtils.getMapPartImage(RuntimeEnvironment.getApplication(), part);
        thumb.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            // A blank 16×16 bitmap compressed to JPEG at quality 90 is enough to give the part a
            // picture file.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // Turned into an AssertionError so callers need no throws clause.
            throw new AssertionError(e);
        }
        // Attaching the part in memory lets tests read it back through local.getMapParts().
        map.addMapPart(part);
        MapManager.instance = null; // the program starts afresh and reads its maps from the database
        return map;
    }

    /** Long-press the map's card in the maps list, choose "Upload" (hidden admin entry) and submit the form. */
    private static void upload(MainActivity main, Map map) {
        // A RecyclerView creates its child views only when measured and laid out; a fixed 1080×400
        // pass makes the cards exist so they can be searched by text.
        RecyclerView list = main.mapNavigationView.mapsRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        View card = null;
        // The loop does not break, so the last card showing the name is used; the assertion fails
        // if none shows it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (shows(child, map.getName())) card = child;
        }
        assertNotNull("card of " + map.getName(), card);
        // A long press opens the map's popup menu, read back from ShadowPopupMenu.
        card.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Upload is hidden in the map's menu (ItemLongClickListener); its handler still runs.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.upload_map));
        // The upload form is built from the intent the main screen recorded.
        Intent next = Launch.nextStarted(main);
        UploadMapActivity form = Robolectric.buildActivity(UploadMapActivity.class, next).setup().get();
        form.findViewById(R.id.upload_submit_btn).performClick();
        // Submitting sends the map to the catalog; the form finishes when the upload is done.
        Launch.waitFor(form::isFinishing);
    }

    /**
     * The Play Store's billing service is connected (the stand-in has none), nothing bought: the
     * state in which the catalog's timed access applies to an unpaid user (jobs.md §0.4-4).
     */
    private static void playStoreBillingConnected(MainActivity main) {
        // Sets three fields of the main screen's billing client and its setup handler; the
        // assertion below checks that isBillingReady then reports true.
        y2.c_2 client = main.billingClient;
        client.h = new y2.t_2(client, new app.maps.ui.BillingSetupHandler(main));
        client.f = new android.os.Binder();
        client.a = 2;
        assertTrue(main.isBillingReady());
    }

    /** The maps list's "add" card, then the new-map dialog's "download" button, opens the catalog. */
    private static MapsCatalogActivity openCatalog(MainActivity main) {
        // MapsTest's helpers show the maps list and click its last item, the add card, which opens
        // NewMapDialog.
        MapsTest.showMaps(main);
        RecyclerView maps = main.mapNavigationView.mapsRecyclerView;
        MapsTest.click(maps, maps.getAdapter().getItemCount() - 1);
        androidx.fragment.app.DialogFragment dialog = MapsTest.fragment(main, "NewMapDialog");
        // The dialog's download button starts the catalog; it is built from the recorded intent.
        dialog.getDialog().findViewById(R.id.download_map_btn).performClick();
        Intent next = Launch.nextStarted(main);
        ActivityController<MapsCatalogActivity> c = Robolectric.buildActivity(MapsCatalogActivity.class, next).setup();
        MapsCatalogActivity catalog = c.get();
        // The catalog shows its progress view while loading; waiting until it is hidden keeps the
        // first search from racing the load.
        Launch.waitFor(() -> catalog.progressView.getVisibility() != View.VISIBLE);
        // a second on, the catalog's tutorial comes up on the first visit; the user taps through it
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Each tap advances the tutorial, so the loop ends when it is hidden, however many steps
        // it has.
        while (catalog.tutorialView.getVisibility() == View.VISIBLE) {
            catalog.tutorialView.performClick();
            Launch.idle();
        }
        return catalog;
    }

    /** The catalog row's menu, "download"; the catalog returns to the main screen, which downloads and imports the map. */
    private static Map download(MainActivity main, MapsCatalogActivity catalog, String title) {
        // Count before downloading, so the wait below can tell when the import added a map.
        int before = ((java.util.List<?>) MapManager.getInstance().maps).size();
        rowMenu(catalog, title);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Launch.tapPopupItem(popup, R.id.download_map);
        // Tapping download on a map not downloaded before finishes the catalog at once.
        assertTrue(catalog.isFinishing());
        // The catalog's result is handed to the main screen for the intent it started, as the
        // activity stack would.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(started, shadowOf(catalog).getResultCode(), shadowOf(catalog).getResultIntent());
        // The list object is read once; the lambda sees its size grow as the main screen imports
        // the map.
        java.util.List<Map> maps = (java.util.List<Map>) MapManager.getInstance().maps;
        Launch.waitFor(() -> maps.size() > before && main.mode == 0);
        // The last map in the list is returned as the imported copy.
        return maps.get(maps.size() - 1);
    }

    /** Taps the menu button of the catalog row with this title. */
    private static void rowMenu(MapsCatalogActivity catalog, String title) {
        // The first row whose text contains the title gets its menu button clicked; without such a
        // row the helper fails the test.
        RecyclerView list = laidOut(catalog.findViewById(R.id.list));
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (shows(child, title)) {
                child.findViewById(R.id.item_menu).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The list with its rows laid out on the screen. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Idles through Launch.idle before returning the same list, so pending row updates are
        // applied before it is searched.
        Launch.idle();
        return list;
    }

    /** Menu "search": the pick-location map, panned to the point, then "select". */
    private static void searchAt(MapsCatalogActivity catalog, LatLng point) {
        // The search button opens the pick-location fragment under the tag PickLocationFragment.
        catalog.findViewById(R.id.search).performClick();
        Launch.idle();
        PickLocationFragment pick = (PickLocationFragment) catalog.getSupportFragmentManager().findFragmentByTag("PickLocationFragment");
        assertNotNull(pick);
        // Its map is set asynchronously, so the camera is moved only once it exists.
        Launch.waitFor(() -> pick.map != null);
        // Zoom 12 with no tilt or bearing; the point under the camera is the one searched.
        pick.map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(point, 12f, 0f, 0f)));
        Launch.idle();
        // Selecting starts the search; the catalog hides its progress view when results are shown.
        pick.selectButton.performClick();
        Launch.waitFor(() -> catalog.progressView.getVisibility() != View.VISIBLE);
    }

    /** Clicks the dialog's button with this text. */
    private static void press(android.app.Dialog dialog, String text) {
        // Idles first so the dialog has been laid out before its button is searched.
        Launch.idle();
        assertTrue(dialog.isShowing());
        // Matched by find(), which ignores case and needs the whole text to match.
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("button " + text, button);
        button.performClick();
        Launch.idle();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose whole text equals the given
     * text ignoring case; returns null if none does.
     */
    private static View find(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equalsIgnoreCase(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * True when any TextView in the tree contains the text, case-sensitive, so "Forest" also
     * matches "Forest 2" but not "Pine forest".
     */
    private static boolean shows(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
