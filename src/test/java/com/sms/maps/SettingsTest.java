/*
 * Robolectric tests that start from the main screen and act through its views as a user would,
 * then check what is shown together with the preferences the app stored, read back through
 * prefs(). Settings, help, premium and rate-prompt tests launch through the shared Launch helpers;
 * started() skips the permission requests the main screen makes at its start, so each intent check
 * sees the step under test. OZF tests write a .map text file and a synthetic image made by ozf2
 * into the external OZF folder, then open the decoder from its hidden drawer entry. Help content
 * that comes from the network is served by an OkHttp MockWebServer whose address goes into the
 * help_base_url system property, cleared again in a finally block.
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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ads2.AdHelper;
import app.ads2.MapManager;
import app.dialog.NewMapDialog;
import app.map.TutorialOverlayView;
import com.android.billingclient.api.Purchase;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.isseiaoki.simplecropview.CropImageView;
import com.orm.SugarRecord;
import com.sms.maps.activity.AboutActivity;
import com.sms.maps.activity.DecodeOzfActivity;
import com.sms.maps.activity.HelpActivity;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;
import com.sms.maps.ozf.OzfDecoder;
import com.sms.maps.views.TutorialView;
import prefs.PreferenceUtils;
import purchases.Prefs;
import utils.FileUtils;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.Deflater;

/**
 * From the program's start: the drawer's settings (J40), help and tutorials (J41), about and contacts (J42), buy,
 * redeem and restore premium while billing stays unavailable (J43), the rate prompt (J44) and the OZF decoder (J14).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * MapManager's static instance would otherwise carry one test's maps into the next.
     */
    @After
    public void forgetLoadedMaps() {
        MapManager.instance = null;
    }

    // ---- J40 settings in the drawer ----

    @Test
    public void dmsFormatShowsDegreesMinutesSecondsWhenAddingAPoint() {
        // An active map saved before launch, so the main screen opens it and its map points can be
        // added.
        Map map = new Map();
        map.setName("Forest");
        map.setActive(true);
        map.save();
        MapManager.instance = null; // the program starts with this map open
        MainActivity main = Launch.mainScreen();
        Launch.openDrawer(main);
        // Choice 1 of the coordinate-format spinner is stored as CoordinateFormat 1, degrees,
        // minutes and seconds.
        Launch.choose((Spinner) Launch.drawerSetting(main, R.id.nav_item_settings_coordinate_format), 1);
        assertEquals(1, prefs().getInt("CoordinateFormat", 0));
        Launch.closeDrawer(main);

        // The points button opens MapPointsDialog, whose add button shows the add-point fragment
        // over the map.
        main.mapNavigationView.mapPointsButton.performClick();
        Launch.idle();
        Dialog points = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MapPointsDialog")).getDialog();
        points.findViewById(R.id.add_map_point).performClick();
        // The fragment and its view are created asynchronously, so the test waits for both.
        Launch.waitFor(() -> main.addMapPointFragment != null && main.addMapPointFragment.getView() != null);
        // the user pans the map under the aim
        main.googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(55.5, -37.25), 10f, 0f, 0f)));
        Launch.idle();

        // The fragment shows the coordinates under the aim, the camera target set above.
        TextView coordinates = main.addMapPointFragment.getView().findViewById(R.id.lat_lng_text_view);
        String shown = coordinates.getText().toString();
        // 55.5° is 55°30' and -37.25° is 37°15' (0.25 × 60); the sign of the longitude becomes W
        // and each part is put on its own line.
        assertEquals("55\u00b030'00.00\"N\n37\u00b015'00.00\"W", shown);
    }

    @Test
    public void leftControlsSidePinsTheMapControlsToTheStart() {
        MainActivity main = Launch.mainScreen();
        Launch.openDrawer(main);
        Launch.choose((Spinner) Launch.drawerSetting(main, R.id.nav_item_settings_map_controlls_side), 1);

        // Choice 1 stores ControllSide 1 and re-anchors the controls: start tied to the parent,
        // end constraint cleared.
        assertEquals(1, prefs().getInt("ControllSide", 0));
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) main.mapControllView.controlsLayout.getLayoutParams();
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.startToStart);
        assertEquals(ConstraintLayout.LayoutParams.UNSET, params.endToEnd);
    }

    @Test
    public void drawerSwitchesStoreTheirSettings() {
        MainActivity main = Launch.mainScreen();
        Launch.openDrawer(main);
        // Each switch starts at its default, follow and all-tiles off and personalised ads on, and
        // one click flips it.
        CompoundButton follow = (CompoundButton) Launch.drawerSetting(main, R.id.nav_item_settings_follow);
        assertFalse(follow.isChecked());
        follow.performClick();
        CompoundButton tiles = (CompoundButton) Launch.drawerSetting(main, R.id.nav_item_settings_generate_all_tiles);
        assertFalse(tiles.isChecked());
        tiles.performClick();
        CompoundButton ads = (CompoundButton) Launch.drawerSetting(main, R.id.nav_item_settings_personalized_ads);
        assertTrue(ads.isChecked());
        ads.performClick();

        assertTrue(Prefs.isGenerateAllTiles(main));
        // Turning personalised ads off stores isConfirmedPersonalizedAds false and also sets
        // AppLovin's do-not-sell flag.
        assertFalse(prefs().getBoolean("isConfirmedPersonalizedAds", true));
        assertTrue(AppLovinPrivacySettings.isDoNotSell(main));
        assertTrue(Prefs.isFollowEnabled(main));
    }

    @Test
    public void tappingASettingExplainsIt() {
        MainActivity main = Launch.mainScreen();
        Launch.openDrawer(main);
        // Clicking the row rather than its switch opens a dialog describing the setting.
        Launch.drawerRow(main, R.id.nav_item_settings_generate_all_tiles).performClick();
        Launch.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), main.getString(R.string.generate_all_tiles_preff_title)));
    }

    // ---- J41 help and tutorials ----

    @Test
    public void helpOpensOnEachTab() throws Exception {
        MockWebServer server = new MockWebServer();
        // Answers every request with JSON whose user_solution contains a [Your app] placeholder;
        // the fourth tab must show it with AppName put in.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"user_solution\": \"Allow [Your app] to run in background\"}");
            }
        });
        server.start();
        // The help page reads its server address from this property; it is cleared in finally so
        // other tests use the app's own.
        System.setProperty("help_base_url", server.url("/").toString());
        // The fourth tab loads only with internet reported, as writingTrackTabOfflineOffersARetry
        // shows.
        onlineWithInternet();
        try {
            MainActivity main = Launch.mainScreen();
            Launch.openDrawer(main);
            Launch.drawerRow(main, R.id.nav_item_help).performClick();
            Intent help = started(main);
            assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

            // Three pages come from string resources; there are four titles, the last tab loading
            // its text from the server.
            int[] pages = {R.string.help_tutorial_html, R.string.help_recommendations_html, R.string.help_resources_html};
            int[] titles = {R.string.tab_tutorial, R.string.tab_reccomendations, R.string.tab_resourses, R.string.writing_track};
            HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
            TabLayout tabs = activity.findViewById(R.id.tabs);
            ViewPager pager = activity.findViewById(R.id.view_pager);
            // Each tab is clicked in turn; the selected tab, its title, the pager position and the
            // page's HTML must all agree.
            for (int tab = 0; tab < 4; tab++) {
                tabs.getTabAt(tab).view.performClick();
                // Lets the pager draw so the tab's fragment and its WebView exist.
                Launch.frames(activity);
                assertEquals(tab, tabs.getSelectedTabPosition());
                assertEquals(activity.getString(titles[tab]), tabs.getTabAt(tab).getText().toString());
                assertEquals(tab, pager.getCurrentItem());
                final int t = tab;
                // Page loading is asynchronous, so webData is polled until the WebView has
                // received its HTML.
                Launch.waitFor(() -> webData(activity, pager, t) != null);
                // Tabs 0 to 2 show their string resource exactly; tab 3 shows the server's text
                // with the placeholder replaced.
                if (tab < 3) {
                    assertEquals(activity.getString(pages[tab]), webData(activity, pager, tab));
                } else {
                    assertTrue(webData(activity, pager, tab), webData(activity, pager, tab).contains("Allow AppName to run in background"));
                }
            }
            // Opening help stores read_help as true.
            assertTrue(prefs().getBoolean("read_help", false));
            // The first recorded request's path shows the API route the page called.
            assertTrue(server.takeRequest().getPath().startsWith("/api/v2/"));
        } finally {
            // Runs even when an assertion fails, so the property and the server never outlive the
            // test.
            System.clearProperty("help_base_url");
            server.shutdown();
        }
    }

    @Test
    public void writingTrackTabOfflineOffersARetry() throws Exception {
        // Without onlineWithInternet the fourth tab shows its no_internet label and loads no HTML.
        MainActivity main = Launch.mainScreen();
        Launch.openDrawer(main);
        Launch.drawerRow(main, R.id.nav_item_help).performClick();
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, started(main)).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).view.performClick();
        Launch.frames(activity);

        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so page 3 is
        // found by that tag.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":3");
        TextView retry = page.getView().findViewById(R.id.no_internet);
        // The label doubles as the retry button.
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertNull(webData(activity, pager, 3));

        // back online, the user taps the label
        MockWebServer server = new MockWebServer();
        // A single queued response, so only one request can be answered; its text holds a % sign
        // and a # that must survive loading.
        server.enqueue(new MockResponse().setBody("{\"user_solution\": \"Keep it running 100% <a href='#top'>up</a>\"}"));
        server.start();
        // Set before the retry, because the page reads the address when it loads.
        System.setProperty("help_base_url", server.url("/").toString());
        try {
            onlineWithInternet();
            // Clicking the label reloads; the label hides once the page has its HTML.
            retry.performClick();
            Launch.waitFor(() -> webData(activity, pager, 3) != null);
            assertEquals(View.GONE, retry.getVisibility());
            // The raw response text, % and # included, must arrive unchanged.
            assertEquals("Keep it running 100% <a href='#top'>up</a>", webData(activity, pager, 3));
        } finally {
            System.clearProperty("help_base_url");
            server.shutdown();
        }
    }

    /** The HTML the tab's page loaded into its WebView, or null while none. */
    private static String webData(FragmentActivity activity, ViewPager pager, int tab) {
        // FragmentPagerAdapter's tag for the page at this position; null while the page or its
        // view does not exist yet.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab);
        WebView web = page == null || page.getView() == null ? null : findWeb(page.getView());
        if (web == null) return null;
        ShadowWebView shadow = shadowOf(web);
        // loadDataWithBaseURL keeps the text as given, so it is preferred when set.
        if (shadow.getLastLoadDataWithBaseURL() != null) return shadow.getLastLoadDataWithBaseURL().data;
        // loadData reads its text as a data URL: it ends at '#' and '%' starts an escape
        if (shadow.getLastLoadData() != null && !shadow.getLastLoadData().data.isEmpty()) return android.net.Uri.decode(shadow.getLastLoadData().data.split("#")[0]);
        return null;
    }

    /**
     * Depth-first search for the first WebView in the tree; null if there is none.
     */
    private static WebView findWeb(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void newMapTutorialWalksThroughItsButtons() {
        MainActivity main = Launch.mainScreen();
        RecyclerView maps = main.mapNavigationView.findViewById(R.id.maps_recycler_view);
        // The RecyclerView creates its rows only when measured and laid out, so a fixed 1000×2000
        // pass makes the add card exist.
        maps.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        maps.layout(0, 0, 1000, 2000);
        // The last adapter position is the add card; clicking it opens NewMapDialog.
        maps.findViewHolderForAdapterPosition(maps.getAdapter().getItemCount() - 1).itemView.performClick();
        Launch.idle();
        NewMapDialog dialog = (NewMapDialog) main.getSupportFragmentManager().findFragmentByTag("NewMapDialog");
        TutorialView tutorial = dialog.tutorialView;
        // The dialog shows its tutorial on its own once it has appeared, so the test waits for it.
        Launch.waitFor(() -> tutorial.getVisibility() == View.VISIBLE);
        // The overlay view is the tutorial's first child; its title view shows the current step's
        // text.
        TextView shown = ((TutorialOverlayView) tutorial.getChildAt(0)).titleView;

        int[] texts = {R.string.tutorial_create_map, R.string.tutorial_download_map, R.string.tutorial_import_map};
        // Three steps in this order; each tap on the tutorial moves to the next text.
        for (int text : texts) {
            assertEquals(View.VISIBLE, tutorial.getVisibility());
            assertEquals(main.getString(text), shown.getText().toString());
            tutorial.performClick();
            Launch.idle();
        }
        // After the last step the tutorial is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, tutorial.getVisibility());
        // The steps that were seen are stored as preference flags, so they are not shown again.
        assertTrue(prefs().getBoolean("tutorial_item_create_map_btn", false));
        assertTrue(prefs().getBoolean("tutorial_item_import_map_btn", false));
    }

    // ---- J14 OZF ----

    @Test
    public void ozf2MapDecodesIntoANewMap() throws Exception {
        MainActivity main = Launch.mainScreen();
        DecodeOzfActivity decode = decodeValley(main);

        // The decoded picture has the size stored in the OZF2 level header: 100×70.
        assertEquals(100, decode.bitmap.getWidth());
        assertEquals(70, decode.bitmap.getHeight());
        // the tiles' inflated palette indices became the palette's colour (the decoder's pixel buffer)
        assertEquals(0xFFFF2040, OzfDecoder.buffer[4095]);
        // The bounds come from the .map corner points: north 50.5 and west 30.0.
        assertEquals(50.5, decode.bounds.northeast.latitude, 1e-9);
        assertEquals(30.0, decode.bounds.southwest.longitude, 1e-9);

        // Cancelling the crop keeps the whole picture and opens the grid dialog for splitting it
        // into parts.
        decode.findViewById(R.id.cancel_crop).performClick();
        Launch.idle();
        AlertDialog grid = (AlertDialog) ShadowDialog.getLatestDialog();
        // two columns, one row
        ((NumberPicker) grid.findViewById(R.id.numberPickerHorizontal)).setValue(2);
        // The positive button splits the picture into parts and saves them as a new map, after
        // which the decoder finishes.
        grid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving is asynchronous, so the test waits for the decoder to finish.
        Launch.waitFor(decode::isFinishing);

        // The decoder saves its result as a map named TMP.
        List<Map> made = SugarRecord.find(Map.class, "name = ?", "TMP");
        assertEquals(1, made.size());
        // Ordered by name, so the first part is "0-0" and the second the other column.
        List<MapPart> parts = SugarRecord.find(MapPart.class, "mid = ? order by name", String.valueOf(made.get(0).getId()));
        assertEquals(2, parts.size());
        assertEquals("0-0", parts.get(0).getName());
        // 0.25° of longitude split into two columns gives 0.125° each: part 0 starts at 30.0, part
        // 1 spans 30.125 to 30.25, and the one row spans 50.25 to 50.5; the shared edge must match
        // to 1e-9.
        assertEquals(30.0, parts.get(0).getBounds().southwest.longitude, 1e-6);
        assertEquals(50.25, parts.get(0).getBounds().southwest.latitude, 1e-6);
        assertEquals(parts.get(0).getBounds().northeast.longitude, parts.get(1).getBounds().southwest.longitude, 1e-9);
        assertEquals(30.125, parts.get(1).getBounds().southwest.longitude, 1e-6);
        assertEquals(30.25, parts.get(1).getBounds().northeast.longitude, 1e-6);
        assertEquals(50.5, parts.get(1).getBounds().northeast.latitude, 1e-6);
        // Each part's picture is written to the file partFile names for it.
        assertTrue(new File(FileUtils.partFile(main, parts.get(1)).getPath()).exists());
    }

    @Test
    public void openingAnEmptyOzfFolderShowsAnError() {
        // Only the permission is granted; the OZF folder holds no files in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Launch.mainScreen();
        // The decoder's entry is hidden in the drawer (MainActivity hides the admin items); its handler still runs.
        drawer(main).getMenu().performIdentifierAction(R.id.nav_item_admin_decode_ozf, 0);
        DecodeOzfActivity decode = Robolectric.buildActivity(
                DecodeOzfActivity.class, started(main)).setup().get();
        Launch.idle();

        decode.openButton.performClick();
        Launch.idle();

        // With nothing to open, the button keeps its label, no file name or picture is shown, and
        // the error text appears in the window.
        assertEquals("Open folder", decode.openButton.getText().toString());
        assertEquals("unknown file", decode.fileName.getText().toString());
        assertEquals(View.GONE, decode.cropView.getVisibility());
        assertTrue(shows(decode.getWindow().getDecorView(), "Error while open folder"));
    }

    @Test
    public void encryptedOzfx3MapIsRefusedWithAMessage() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "OZF");
        folder.mkdirs();
        // A .map with a single corner line is enough for the file to be picked up.
        Files.write(new File(folder, "hills.map").toPath(), "MMPLL,1,  30.0,  50.5\r\n".getBytes("US-ASCII"));
        // A valid OZF2 image whose first byte is overwritten below, so its header no longer
        // matches.
        byte[] encrypted = ozf2(64, 64, 0x000000);
        encrypted[0] = (byte) 0x80; // OZFX3 files start with their key block, not the OZF2 magic
        Files.write(new File(folder, "hills.ozfx3").toPath(), encrypted);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Launch.mainScreen();
        // The decoder's entry is hidden in the drawer (MainActivity hides the admin items); its handler still runs.
        drawer(main).getMenu().performIdentifierAction(R.id.nav_item_admin_decode_ozf, 0);
        DecodeOzfActivity decode = Robolectric.buildActivity(
                DecodeOzfActivity.class, started(main)).setup().get();
        Launch.idle();

        decode.openButton.performClick();
        // The first click reads the file's header and reports the format as ozfx3 with type 1.
        assertEquals("ozfx3 (type = 1)", decode.fileFormat.getText().toString());
        // The second click refuses to decode: a toast ending with the .map file's name, no bitmap
        // and no crop view.
        decode.openButton.performClick();
        Launch.idle();

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("hills.map"));
        assertNull(decode.bitmap);
        assertEquals(View.GONE, decode.cropView.getVisibility());
    }

    /** Puts a 100x70 OZF2 map "valley" with its .map file in the OZF folder, opens the decoder from the drawer and decodes it. */
    private static DecodeOzfActivity decodeValley(MainActivity main) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "OZF");
        folder.mkdirs();
        // The .map names its four corners as longitude then latitude, north-west, north-east,
        // south-east, south-west: 30.0 to 30.25 east and 50.25 to 50.5 north.
        Files.write(new File(folder, "valley.map").toPath(), (
                "OziExplorer Map Data File Version 2.2\r\nvalley\r\nvalley.ozf2\r\n"
                + "MMPLL,1,  30.000000,  50.500000\r\nMMPLL,2,  30.250000,  50.500000\r\n"
                + "MMPLL,3,  30.250000,  50.250000\r\nMMPLL,4,  30.000000,  50.250000\r\n").getBytes("US-ASCII"));
        // A 100×70 image whose pixels are all the colour 0xFF2040.
        Files.write(new File(folder, "valley.ozf2").toPath(), ozf2(100, 70, 0xFF2040));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // The decoder's entry is hidden in the drawer (MainActivity hides the admin items); its handler still runs.
        drawer(main).getMenu().performIdentifierAction(R.id.nav_item_admin_decode_ozf, 0);
        DecodeOzfActivity decode = Robolectric.buildActivity(
                DecodeOzfActivity.class, started(main)).setup().get();
        Launch.idle();
        // The first click picks the file and the button turns to Generate; the second click
        // decodes.
        decode.openButton.performClick();
        assertEquals("Generate", decode.openButton.getText().toString());
        decode.openButton.performClick();
        // Decoding is asynchronous; the crop view appears when the picture is ready.
        Launch.waitFor(() -> decode.cropView.getVisibility() == View.VISIBLE);
        return decode;
    }

    @Test
    public void croppingTheDecodedMapKeepsTheChosenPart() throws Exception {
        MainActivity main = Launch.mainScreen();
        DecodeOzfActivity decode = decodeValley(main);
        Launch.idle();
        CropImageView crop = decode.cropImageView;
        // The padded inner area of the crop view in pixels.
        float width = crop.getWidth() - crop.getPaddingLeft() - crop.getPaddingRight();
        float height = crop.getHeight() - crop.getPaddingTop() - crop.getPaddingBottom();
        float scale = Math.min(width / 100, height / 70);
        // The picture is fitted by the smaller of the two scales and centred, so left and top are
        // its top-left corner on screen. E.g. a 1000×700 inner area gives scale 10 with no offset.
        float left = crop.getPaddingLeft() + (width - 100 * scale) / 2, top = crop.getPaddingTop() + (height - 70 * scale) / 2;

        // the user drags the frame's top-left corner to the picture's middle
        drag(crop, left, top, left + 50 * scale, top + 35 * scale);
        // Confirming the crop keeps the framed part, narrows the bounds to it and opens the grid
        // dialog.
        decode.findViewById(R.id.confirm_crop).performClick();
        Launch.idle();

        // Half of each side remains: 50×35 pixels, ±1 for rounding of the touch positions.
        assertEquals(50, decode.bitmap.getWidth(), 1);
        assertEquals(35, decode.bitmap.getHeight(), 1);
        // The bottom and right edges are kept at 50.25 and 30.25; the left edge moves to the
        // middle longitude 30.125, within 0.003.
        assertEquals(50.25, decode.bounds.southwest.latitude, 1e-6);
        assertEquals(30.25, decode.bounds.northeast.longitude, 1e-6);
        assertEquals(30.125, decode.bounds.southwest.longitude, 0.003);
        // The top edge lands between 50.36 and 50.39, a range around the linear midpoint 50.375.
        assertTrue(decode.bounds.northeast.latitude > 50.36 && decode.bounds.northeast.latitude < 50.39);
        // After the crop the grid dialog is showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theWholeDecodedPictureIsPreviewedOnTheMapToBeMovedIntoPlace() throws Exception {
        MainActivity main = Launch.mainScreen();
        DecodeOzfActivity decode = decodeValley(main);
        decode.findViewById(R.id.cancel_crop).performClick();
        Launch.idle();
        AlertDialog grid = (AlertDialog) ShadowDialog.getLatestDialog();

        // full_btn previews the whole picture on the map instead of splitting it.
        grid.findViewById(R.id.full_btn).performClick();
        Launch.idle();

        assertFalse(grid.isShowing());
        // The preview shows the picture as a part at the picture's bounds, the camera inside them,
        // and hides the open button.
        assertEquals(View.VISIBLE, decode.moveMapView.getVisibility());
        // The previewed part carries exactly the decoder's current bounds.
        assertEquals(decode.bounds, decode.moveMapView.getMapPart().getBounds());
        assertTrue(decode.bounds.contains(decode.map.getCameraPosition().target));
        assertEquals(View.INVISIBLE, decode.openButton.getVisibility());

        // leaving the preview (cancel, confirmed) brings the grid dialog back with the picture's bounds
        LatLngBounds before = decode.bounds;
        // Cancelling the preview asks for confirmation; OK is found by its text.
        decode.findViewById(R.id.cancel_move).performClick();
        Launch.idle();
        // After OK the preview hides, the grid dialog returns and the bounds are the same object
        // as before.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), decode.getString(R.string.ok_text));
        Launch.idle();

        assertEquals(View.GONE, decode.moveMapView.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.full_btn));
        // Same reference as saved above, so cancelling did not replace the bounds.
        assertEquals(before, decode.bounds);

        // saving a preview moved into place brings the grid dialog back for the moved bounds
        grid = (AlertDialog) ShadowDialog.getLatestDialog();
        grid.findViewById(R.id.full_btn).performClick();
        Launch.idle();
        // A press on move_up: DOWN at time 0 and UP 50 ms later by the events' own times.
        decode.findViewById(R.id.move_up).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        decode.findViewById(R.id.move_up).dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 0, 0, 0));
        // Saving the moved preview hides it and brings the grid dialog back.
        decode.findViewById(R.id.save_move).performClick();
        Launch.idle();

        assertEquals(View.GONE, decode.moveMapView.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A larger north-east latitude shows the saved bounds moved north.
        assertTrue(decode.bounds.northeast.latitude > before.northeast.latitude);
    }

    /**
     * Sends DOWN at the start point, one MOVE and UP at the end point, 50 ms apart, straight to
     * the view.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** An OZF2 file as OzfReader and the decoder read it: one level of 64-pixel tiles all in one palette colour. */
    private static byte[] ozf2(int width, int height, int rgb) throws IOException {
        // Tile counts round up: 100×70 needs (100+63)/64 = 2 by (70+63)/64 = 2 tiles.
        int tilesX = (width + 63) / 64, tilesY = (height + 63) / 64;
        byte[] indices = new byte[4096];
        // Every tile is the same deflated block of 4096 index bytes, all 1, so every pixel takes
        // palette entry 1.
        Arrays.fill(indices, (byte) 1);
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(indices);
        deflater.finish();
        byte[] buf = new byte[8192];
        // 8192 bytes is ample for 4096 equal bytes at best compression, so a single deflate call
        // holds the whole stream.
        int n = deflater.deflate(buf);
        byte[] tile = Arrays.copyOf(buf, n); // starts 0x78 0xDA
        ByteBuffer out = ByteBuffer.allocate(64 * 1024).order(ByteOrder.LITTLE_ENDIAN);
        // The two-byte magic at offset 0; the level header starts at offset 16.
        out.putShort((short) 0x7778);
        out.position(16);
        int level = out.position();
        // Level header: width and height as ints, then tile columns and rows as shorts, 12 bytes
        // in all.
        out.putInt(width).putInt(height).putShort((short) tilesX).putShort((short) tilesY);
        // 256 entries of four bytes; entry 1 sits at bytes 4 to 6.
        byte[] palette = new byte[1024];
        // The colour is stored blue, green, red: 0xFF2040 becomes 0x40, 0x20, 0xFF.
        palette[4] = (byte) (rgb & 0xFF);
        palette[5] = (byte) (rgb >> 8 & 0xFF);
        palette[6] = (byte) (rgb >> 16 & 0xFF);
        out.put(palette);
        int count = tilesX * tilesY;
        // Tiles start after an offset table of count+1 ints, the last marking the end of the last
        // tile: for 100×70, 16 + 12 + 1024 = 1052 plus 4 × 5 gives 1072.
        int data = out.position() + 4 * (count + 1);
        // Tile i starts at data + i × tile.length, since every tile has the same bytes.
        for (int i = 0; i <= count; i++) out.putInt(data + i * tile.length);
        for (int i = 0; i < count; i++) out.put(tile);
        // After the tiles comes the level table, one entry holding the level header's offset 16.
        int table = out.position();
        // The last four bytes are the table's own offset.
        out.putInt(level);
        out.putInt(table);
        // Only the written bytes, not the whole 64 KiB buffer.
        return Arrays.copyOf(out.array(), out.position());
    }

    // ---- J42 about, contacts ----

    @Test
    public void aboutShowsVersionAndStorageUsed() throws Exception {
        MainActivity main = Launch.mainScreen();
        // A file under the app's files folder counts towards the storage the about screen reports.
        File big = new File(main.getFilesDir(), "map_1/big.bin");
        big.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // setLength makes a 12 MiB file without writing its data.
            f.setLength(12L * 1024 * 1024);
        }
        Launch.openDrawer(main);
        // Clicking the drawer header starts AboutActivity.
        drawer(main).getHeaderView(0).performClick();
        Intent about = started(main);
        // An unpaid user's intent carries PREMIUM false, so the about screen hides its premium
        // line.
        assertFalse(about.getBooleanExtra("PREMIUM", true));
        AboutActivity activity = Robolectric.buildActivity(
                AboutActivity.class, about).setup().get();
        TextView storage = activity.findViewById(R.id.about_storage);
        Launch.waitFor(() -> storage.getVisibility() == View.VISIBLE);

        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals(activity.getString(R.string.version_text, version), ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
        // 12 × 1024 × 1024 bytes is shown as a number containing 12.0; the assert message shows
        // the text on failure.
        assertTrue(storage.getText().toString(), storage.getText().toString().contains("12.0"));
        // Hidden because the intent said the user is not premium.
        assertEquals(View.GONE, activity.findViewById(R.id.about_premium).getVisibility());

        activity.findViewById(R.id.about_privacy).performClick();
        Intent privacy = started(activity);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy entry opens the privacy_policy_url resource with ACTION_VIEW.
        assertEquals(activity.getString(R.string.privacy_policy_url), privacy.getDataString());
    }

    @Test
    public void contactsOfferSupportMail() {
        MainActivity main = Launch.mainScreen();
        Launch.openDrawer(main);
        Launch.drawerRow(main, R.id.nav_item_contacts).performClick();
        Launch.idle();
        DialogFragment contacts = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ContactsFragment");
        assertNotNull(contacts);

        contacts.getDialog().findViewById(R.id.contacts_support_button).performClick();
        // The support button starts a chooser; the ACTION_SENDTO mail intent is inside it under
        // EXTRA_INTENT.
        Intent chooser = started(main);
        // Its data is a mailto: URI with the email_support address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + main.getString(R.string.email_support), mail.getDataString());

        // The help button starts HelpActivity.
        contacts.getDialog().findViewById(R.id.contacts_help_button).performClick();
        assertEquals(HelpActivity.class.getName(), started(main).getComponent().getClassName());
    }

    // ---- J43 premium ----

    @Test
    public void unpaidUserBuyingGetsAnErrorAndStaysUnpaid() {
        MainActivity main = Launch.mainScreen();
        Launch.openDrawer(main);
        View buy = main.findViewById(R.id.buttonBuyPremium);
        assertEquals(View.VISIBLE, buy.getVisibility());
        // The buy button opens a dialog describing premium, with a buy button found by its text.
        buy.performClick();
        Launch.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), main.getString(R.string.buy_premium_description)));

        clickText(dialog.getWindow().getDecorView(), main.getString(R.string.buy));
        Launch.idle();

        // No billing service is connected in these tests, so buying shows the error toast and the
        // user stays unpaid with the buy button still shown.
        assertEquals(main.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // Unlike playStoreBillingConnected in CatalogTest, nothing here makes billing look ready.
        assertFalse(main.isBillingReady());
        assertFalse(main.isPremium());
        assertEquals(View.VISIBLE, buy.getVisibility());
    }

    @Test
    public void redeemOpensThePlayStoreWithTheCode() {
        MainActivity main = Launch.mainScreen();
        Launch.openDrawer(main);
        main.findViewById(R.id.buttonBuyPremium).performClick();
        Launch.idle();
        // The redeem entry of the same dialog opens a second dialog with a text field.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.to_input_redeem));
        Launch.idle();
        Dialog redeem = ShadowDialog.getLatestDialog();
        // The first EditText in the dialog is the code field.
        EditText code = findEdit(redeem.getWindow().getDecorView());
        code.setText("AB CD");
        clickText(redeem.getWindow().getDecorView(), main.getString(R.string.ok_text));

        Intent store = started(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The code is URL-encoded into the store's redeem link, the space becoming a plus: AB CD
        // gives code=AB+CD.
        assertEquals("https://play.google.com/redeem?code=AB+CD", store.getDataString());
        assertFalse(main.isPremium());
    }

    @Test
    public void aStoredPurchaseMakesTheUserPremium() throws Exception {
        MainActivity main = Launch.mainScreen();
        // A purchase reported to the purchase listener makes the user premium: the premium label
        // shows and the buy button hides.
        boughtFullVersion(main);

        assertTrue(main.isPremium());
        View label = main.findViewById(R.id.premiumLabelThumb);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.buttonBuyPremium).getVisibility());

        // restore: without billing nothing is queried and the stored purchase stands
        Launch.openDrawer(main);
        // Tapping the label asks for a restore; with billing not ready nothing is queried and the
        // stored purchase stands.
        label.performClick();
        Launch.idle();
        assertFalse(main.isBillingReady());
        assertTrue(main.isPremium());

        // the premium state travels to the about screen
        drawer(main).getHeaderView(0).performClick();
        // The about screen built from the header's intent shows the premium line.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started(main)).setup().get();
        assertEquals(View.VISIBLE, about.findViewById(R.id.about_premium).getVisibility());
    }

    @Test
    public void noAdLoadsAndTheMainScreenGoesOn() {
        MainActivity main = Launch.mainScreen();
        // Waits until the DEFAULT interstitial has a retry count above 0, so at least one load
        // attempt is behind it.
        Launch.waitFor(() -> AdHelper.INSTANCE.getInterstitialAds().get("DEFAULT") != null
                && AdHelper.INSTANCE.getInterstitialAds().get("DEFAULT").getRetryCount() > 0);

        ToolsTest.tool(main, R.id.measure_btn); // opening a tool shows an ad first
        Launch.idle();

        // show returns FALSE when no ad can be shown; no activity is started and the main screen
        // keeps running.
        assertEquals(Boolean.FALSE, AdHelper.show("DEFAULT"));
        assertNull(started(main));
        assertFalse(main.isFinishing());
    }

    // ---- J44 prompts ----

    @Test
    public void rateDialogAppearsAfterTheFifthLaunch() {
        MainActivity main = null;
        for (int launch = 1; launch <= 5; launch++) {
            if (launch == 2) {
                // the first launch was over a day ago
                prefs().edit().putLong("rate_time", System.currentTimeMillis() - 2 * 86400000L).apply();
            }
            // A new main screen per loop models one program launch, each counted in launch_count.
            main = Launch.mainScreen();
            Launch.idle();
            // Counts as asked only when the latest dialog is showing with the rate_app_text
            // string.
            boolean asked = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.rate_app_text));
            // Only the fifth launch asks; the message names the launch that failed.
            assertEquals("launch " + launch, launch == 5, asked);
            // Clearing the recorded dialogs keeps an earlier launch's dialog from counting at the
            // next check.
            if (launch < 5) ShadowDialog.reset();
        }
        assertEquals(5, prefs().getInt("launch_count", 0));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.rate_text));
        assertEquals(-1L, prefs().getLong("rate_time", 0));
        Intent store = started(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    /** The phone's network has internet access, as the OS reports it. */
    private static void onlineWithInternet() {
        // Same setup as CatalogTest's: the active network gets the internet capability.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The Play Store reports the user's purchase of the full version. */
    static void boughtFullVersion(MainActivity main) {
        try {
            // Passes the purchase listener one purchase whose JSON names product com.sms.maps_full
            // with purchaseState 1.
            main.purchaseListener.a(y2.w_2.i, Collections.singletonList(
                    new Purchase("{\"productIds\":[\"com.sms.maps_full\"],\"purchaseState\":1}")));
        } catch (org.json.JSONException e) {
            // The Purchase constructor can throw JSONException; it is turned into an
            // AssertionError so callers need no throws clause.
            throw new AssertionError(e);
        }
        // Idles so the premium views are updated before the caller checks them.
        Launch.idle();
    }

    /** The next activity the given one started, past the location permission requests the main screen makes at its start. */
    private static Intent started(Activity from) {
        // Reads the recorded started intents in order, skipping ACTION_REQUEST_PERMISSIONS ones;
        // returns null once none are left.
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /**
     * Depth-first search for the first EditText in the tree; null if there is none.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /**
     * Clicks the first visible TextView whose whole text equals the given text, case-sensitive,
     * and reports whether a click happened; hidden matches are skipped.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * The drawer's NavigationView, used for its menu and its header.
     */
    private static NavigationView drawer(MainActivity main) {
        return main.findViewById(R.id.drawer_navigation);
    }

    /**
     * The same preference store the app reads, reached through PreferenceUtils.
     */
    private static SharedPreferences prefs() {
        return PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * True when any TextView in the tree contains the text, case-sensitive; package-visible so
     * other tests in the package can reuse it.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
