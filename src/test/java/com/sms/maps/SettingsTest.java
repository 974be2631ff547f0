package com.sms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ads2.MapManager;
import com.google.android.material.navigation.NavigationView;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import prefs.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void forgetLoadedMaps() {
        MapManager.instance = null;
    }

    // ---- J40 settings in the drawer ----

    @Test
    public void dmsFormatShowsDegreesMinutesSecondsWhenAddingAPoint() {
        MainActivity main = Launch.mainScreen();
        Spinner format = (Spinner) drawerItem(main, R.id.nav_item_settings_coordinate_format).getActionView();
        format.setSelection(1);
        Launch.idle();
        assertEquals(1, prefs().getInt("CoordinateFormat", 0));

        Map map = new Map();
        map.setName("Forest");
        main.mapRepository.addMap(map);
        main.mapRepository.activateMap(map);
        main.mapNavigationView.mapPointsButton.performClick();
        Launch.idle();
        Dialog points = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MapPointsDialog")).getDialog();
        points.findViewById(R.id.add_map_point).performClick();
        Launch.waitFor(() -> main.addMapPointFragment != null && main.addMapPointFragment.getView() != null);
        // the user pans the map under the aim
        main.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new com.google.android.gms.maps.model.CameraPosition(new com.google.android.gms.maps.model.LatLng(55.5, -37.25), 10f, 0f, 0f)));
        Launch.idle();

        TextView coordinates = main.addMapPointFragment.getView().findViewById(R.id.lat_lng_text_view);
        String shown = coordinates.getText().toString();
        assertEquals("55\u00b030'00.00\"\n-37\u00b015'00.00\"", shown);
    }

    @Test
    public void leftControlsSidePinsTheMapControlsToTheStart() {
        MainActivity main = Launch.mainScreen();
        Spinner side = (Spinner) drawerItem(main, R.id.nav_item_settings_map_controlls_side).getActionView();
        side.setSelection(1);
        Launch.idle();

        assertEquals(1, prefs().getInt("ControllSide", 0));
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams params =
                (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) main.mapControllView.controlsLayout.getLayoutParams();
        assertEquals(androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID, params.startToStart);
        assertEquals(androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET, params.endToEnd);
    }

    @Test
    public void drawerSwitchesStoreTheirSettings() {
        MainActivity main = Launch.mainScreen();
        CompoundButton follow = (CompoundButton) drawerItem(main, R.id.nav_item_settings_follow).getActionView();
        assertFalse(follow.isChecked());
        follow.setChecked(true);
        CompoundButton tiles = (CompoundButton) drawerItem(main, R.id.nav_item_settings_generate_all_tiles).getActionView();
        assertFalse(tiles.isChecked());
        tiles.setChecked(true);
        CompoundButton ads = (CompoundButton) drawerItem(main, R.id.nav_item_settings_personalized_ads).getActionView();
        assertTrue(ads.isChecked());
        ads.setChecked(false);

        assertTrue(purchases.Prefs.isGenerateAllTiles(main));
        assertFalse(prefs().getBoolean("isConfirmedPersonalizedAds", true));
        assertTrue(com.applovin.sdk.AppLovinPrivacySettings.isDoNotSell(main));
        assertTrue(purchases.Prefs.isFollowEnabled(main));
    }

    @Test
    public void followPositionMovesTheMapToEachFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Launch.mainScreen();
        Map map = new Map();
        map.setName("Forest");
        main.mapRepository.addMap(map);
        main.mapRepository.activateMap(map);
        ((CompoundButton) drawerItem(main, R.id.nav_item_settings_follow).getActionView()).setChecked(true);
        // the OS hands the screen's start requests to the location service
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            main.locationService.onStartCommand(start, 0, 1);
        }

        android.location.LocationManager manager = (android.location.LocationManager) main.getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.125);
        fix.setLongitude(11.5);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        Launch.waitFor(() -> main.lastLocation != null);
        Launch.idle();

        com.google.android.gms.maps.model.LatLng target = main.googleMap.getCameraPosition().target;
        assertEquals(48.125, target.latitude, 1e-6);
        assertEquals(11.5, target.longitude, 1e-6);
    }

    @Test
    public void tappingASettingExplainsIt() {
        MainActivity main = Launch.mainScreen();
        drawer(main).getMenu().performIdentifierAction(R.id.nav_item_settings_generate_all_tiles, 0);
        Launch.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), main.getString(R.string.generate_all_tiles_preff_title)));
    }

    // ---- J41 help and tutorials ----

    @Test
    public void helpOpensOnEachTab() throws Exception {
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new okhttp3.mockwebserver.MockResponse().setBody("{\"user_solution\": \"Allow [Your app] to run in background\"}");
            }
        });
        server.start();
        System.setProperty("help_base_url", server.url("/").toString());
        onlineWithInternet();
        try {
            MainActivity main = Launch.mainScreen();
            drawer(main).getMenu().performIdentifierAction(R.id.nav_item_help, 0);
            Intent help = shadowOf(main).getNextStartedActivity();
            assertEquals(com.sms.maps.activity.HelpActivity.class.getName(), help.getComponent().getClassName());

            int[] pages = {R.string.help_tutorial_html, R.string.help_recommendations_html, R.string.help_resources_html};
            for (int tab = 0; tab < 4; tab++) {
                com.sms.maps.activity.HelpActivity activity = org.robolectric.Robolectric.buildActivity(
                        com.sms.maps.activity.HelpActivity.class, new Intent(help).putExtra("tab", tab)).setup().get();
                com.google.android.material.tabs.TabLayout tabs = activity.findViewById(R.id.tabs);
                androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.view_pager);
                assertEquals(tab, tabs.getSelectedTabPosition());
                assertEquals(tab, pager.getCurrentItem());
                final int t = tab;
                Launch.waitFor(() -> webData(activity, pager, t) != null);
                if (tab < 3) {
                    assertEquals(activity.getString(pages[tab]), webData(activity, pager, tab));
                } else {
                    assertTrue(webData(activity, pager, tab), webData(activity, pager, tab).contains("Allow AppName to run in background"));
                }
            }
            assertTrue(prefs().getBoolean("read_help", false));
            assertTrue(server.takeRequest().getPath().startsWith("/api/v2/"));
        } finally {
            System.clearProperty("help_base_url");
            server.shutdown();
        }
    }

    @Test
    public void writingTrackTabOfflineOffersARetry() {
        MainActivity main = Launch.mainScreen();
        drawer(main).getMenu().performIdentifierAction(R.id.nav_item_help, 0);
        com.sms.maps.activity.HelpActivity activity = org.robolectric.Robolectric.buildActivity(com.sms.maps.activity.HelpActivity.class,
                new Intent(shadowOf(main).getNextStartedActivity()).putExtra("tab", 3)).setup().get();
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.view_pager);
        Launch.idle();

        androidx.fragment.app.Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":3");
        TextView retry = page.getView().findViewById(R.id.no_internet);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertNull(webData(activity, pager, 3));
    }

    /** The HTML the tab's page loaded into its WebView, or null while none. */
    private static String webData(androidx.fragment.app.FragmentActivity activity, androidx.viewpager.widget.ViewPager pager, int tab) {
        androidx.fragment.app.Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab);
        android.webkit.WebView web = page == null || page.getView() == null ? null : findWeb(page.getView());
        if (web == null) return null;
        org.robolectric.shadows.ShadowWebView shadow = shadowOf(web);
        if (shadow.getLastLoadDataWithBaseURL() != null) return shadow.getLastLoadDataWithBaseURL().data;
        if (shadow.getLastLoadData() != null && !shadow.getLastLoadData().data.isEmpty()) return shadow.getLastLoadData().data;
        return null;
    }

    private static android.webkit.WebView findWeb(View v) {
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWeb(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void newMapTutorialWalksThroughItsButtons() {
        MainActivity main = Launch.mainScreen();
        androidx.recyclerview.widget.RecyclerView maps = main.mapNavigationView.findViewById(R.id.maps_recycler_view);
        maps.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        maps.layout(0, 0, 1000, 2000);
        maps.findViewHolderForAdapterPosition(maps.getAdapter().getItemCount() - 1).itemView.performClick();
        Launch.idle();
        app.dialog.NewMapDialog dialog = (app.dialog.NewMapDialog) main.getSupportFragmentManager().findFragmentByTag("NewMapDialog");
        com.sms.maps.views.TutorialView tutorial = dialog.tutorialView;
        Launch.waitFor(() -> tutorial.getVisibility() == View.VISIBLE);

        int[] texts = {R.string.tutorial_create_map, R.string.tutorial_download_map, R.string.tutorial_import_map};
        for (int text : texts) {
            assertEquals(View.VISIBLE, tutorial.getVisibility());
            assertEquals(text, tutorial.getTutorialItem().getText());
            tutorial.performClick();
            Launch.idle();
        }
        assertEquals(View.INVISIBLE, tutorial.getVisibility());
        assertTrue(prefs().getBoolean("tutorial_item_create_map_btn", false));
        assertTrue(prefs().getBoolean("tutorial_item_import_map_btn", false));
    }

    // ---- J14 OZF ----

    @Test
    public void ozf2MapDecodesIntoANewMap() throws Exception {
        java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "OZF");
        folder.mkdirs();
        java.nio.file.Files.write(new java.io.File(folder, "valley.map").toPath(), (
                "OziExplorer Map Data File Version 2.2\r\nvalley\r\nvalley.ozf2\r\n"
                + "MMPLL,1,  30.000000,  50.500000\r\nMMPLL,2,  30.250000,  50.500000\r\n"
                + "MMPLL,3,  30.250000,  50.250000\r\nMMPLL,4,  30.000000,  50.250000\r\n").getBytes("US-ASCII"));
        java.nio.file.Files.write(new java.io.File(folder, "valley.ozf2").toPath(), ozf2(100, 70, 0xFF2040));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);

        MainActivity main = Launch.mainScreen();
        drawer(main).getMenu().performIdentifierAction(R.id.nav_item_admin_decode_ozf, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        com.sms.maps.activity.DecodeOzfActivity decode = org.robolectric.Robolectric.buildActivity(
                com.sms.maps.activity.DecodeOzfActivity.class, next).setup().get();
        Launch.idle();
        decode.openButton.performClick();
        assertEquals("Generate", decode.openButton.getText().toString());
        decode.openButton.performClick();
        Launch.waitFor(() -> decode.cropView.getVisibility() == View.VISIBLE);

        assertEquals(100, decode.bitmap.getWidth());
        assertEquals(70, decode.bitmap.getHeight());
        // the tiles' inflated palette indices became the palette's colour (the decoder's pixel buffer)
        assertEquals(0xFFFF2040, com.sms.maps.ozf.OzfDecoder.buffer[4095]);
        assertEquals(50.5, decode.bounds.northeast.latitude, 1e-9);
        assertEquals(30.0, decode.bounds.southwest.longitude, 1e-9);

        decode.findViewById(R.id.cancel_crop).performClick();
        Launch.idle();
        androidx.appcompat.app.AlertDialog grid = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        grid.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Launch.waitFor(decode::isFinishing);

        java.util.List<Map> made = com.orm.SugarRecord.find(Map.class, "name = ?", "TMP");
        assertEquals(1, made.size());
        java.util.List<com.sms.maps.models.MapPart> parts = com.orm.SugarRecord.find(com.sms.maps.models.MapPart.class, "mid = ?", String.valueOf(made.get(0).getId()));
        assertEquals(1, parts.size());
        assertEquals(50.25, parts.get(0).getBounds().southwest.latitude, 1e-6);
        assertEquals(30.25, parts.get(0).getBounds().northeast.longitude, 1e-6);
        assertTrue(new java.io.File(utils.FileUtils.partFile(main, parts.get(0)).getPath()).exists());
    }

    @Test
    public void openingAnEmptyOzfFolderShowsAnError() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Launch.mainScreen();
        drawer(main).getMenu().performIdentifierAction(R.id.nav_item_admin_decode_ozf, 0);
        com.sms.maps.activity.DecodeOzfActivity decode = org.robolectric.Robolectric.buildActivity(
                com.sms.maps.activity.DecodeOzfActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Launch.idle();

        decode.openButton.performClick();
        Launch.idle();

        assertEquals("Open folder", decode.openButton.getText().toString());
        assertEquals("unknown file", decode.fileName.getText().toString());
        assertEquals(View.GONE, decode.cropView.getVisibility());
        assertTrue(shows(decode.getWindow().getDecorView(), "Error while open folder"));
    }

    /** An OZF2 file as OzfReader and the decoder read it: one level of 64-pixel tiles all in one palette colour. */
    private static byte[] ozf2(int width, int height, int rgb) throws java.io.IOException {
        int tilesX = (width + 63) / 64, tilesY = (height + 63) / 64;
        byte[] indices = new byte[4096];
        java.util.Arrays.fill(indices, (byte) 1);
        java.util.zip.Deflater deflater = new java.util.zip.Deflater(java.util.zip.Deflater.BEST_COMPRESSION);
        deflater.setInput(indices);
        deflater.finish();
        byte[] buf = new byte[8192];
        int n = deflater.deflate(buf);
        byte[] tile = java.util.Arrays.copyOf(buf, n); // starts 0x78 0xDA
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(64 * 1024).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        out.putShort((short) 0x7778);
        out.position(16);
        int level = out.position();
        out.putInt(width).putInt(height).putShort((short) tilesX).putShort((short) tilesY);
        byte[] palette = new byte[1024];
        palette[4] = (byte) (rgb & 0xFF);
        palette[5] = (byte) (rgb >> 8 & 0xFF);
        palette[6] = (byte) (rgb >> 16 & 0xFF);
        out.put(palette);
        int count = tilesX * tilesY;
        int data = out.position() + 4 * (count + 1);
        for (int i = 0; i <= count; i++) out.putInt(data + i * tile.length);
        for (int i = 0; i < count; i++) out.put(tile);
        int table = out.position();
        out.putInt(level);
        out.putInt(table);
        return java.util.Arrays.copyOf(out.array(), out.position());
    }

    // ---- J42 about, contacts ----

    @Test
    public void aboutShowsVersionAndStorageUsed() throws Exception {
        MainActivity main = Launch.mainScreen();
        java.io.File big = new java.io.File(main.getFilesDir(), "map_1/big.bin");
        big.getParentFile().mkdirs();
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(big, "rw")) {
            f.setLength(12L * 1024 * 1024);
        }
        drawer(main).getHeaderView(0).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertFalse(about.getBooleanExtra("PREMIUM", true));
        com.sms.maps.activity.AboutActivity activity = org.robolectric.Robolectric.buildActivity(
                com.sms.maps.activity.AboutActivity.class, about).setup().get();
        TextView storage = activity.findViewById(R.id.about_storage);
        Launch.waitFor(() -> storage.getVisibility() == View.VISIBLE);

        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals(activity.getString(R.string.version_text, version), ((TextView) activity.findViewById(R.id.about_version)).getText().toString());
        assertTrue(storage.getText().toString(), storage.getText().toString().contains("12.0"));
        assertEquals(View.GONE, activity.findViewById(R.id.about_premium).getVisibility());

        activity.findViewById(R.id.about_privacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), privacy.getDataString());
    }

    @Test
    public void contactsOfferSupportMail() {
        MainActivity main = Launch.mainScreen();
        drawer(main).getMenu().performIdentifierAction(R.id.nav_item_contacts, 0);
        Launch.idle();
        DialogFragment contacts = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ContactsFragment");
        assertNotNull(contacts);

        contacts.getDialog().findViewById(R.id.contacts_support_button).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + main.getString(R.string.email_support), mail.getDataString());

        contacts.getDialog().findViewById(R.id.contacts_help_button).performClick();
        assertEquals(com.sms.maps.activity.HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- J43 premium ----

    @Test
    public void unpaidUserBuyingGetsAnErrorAndStaysUnpaid() {
        MainActivity main = Launch.mainScreen();
        View buy = main.findViewById(R.id.buttonBuyPremium);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        Launch.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), main.getString(R.string.buy_premium_description)));

        clickText(dialog.getWindow().getDecorView(), main.getString(R.string.buy));
        Launch.idle();

        assertEquals(main.getString(R.string.error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(main.isBillingReady());
        assertFalse(main.isPremium());
        assertEquals(View.VISIBLE, buy.getVisibility());
    }

    @Test
    public void redeemOpensThePlayStoreWithTheCode() {
        MainActivity main = Launch.mainScreen();
        main.findViewById(R.id.buttonBuyPremium).performClick();
        Launch.idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.to_input_redeem));
        Launch.idle();
        Dialog redeem = ShadowDialog.getLatestDialog();
        android.widget.EditText code = findEdit(redeem.getWindow().getDecorView());
        code.setText("AB CD");
        clickText(redeem.getWindow().getDecorView(), main.getString(R.string.ok_text));

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/redeem?code=AB+CD", store.getDataString());
        assertFalse(main.isPremium());
    }

    @Test
    public void aStoredPurchaseMakesTheUserPremium() throws Exception {
        MainActivity main = Launch.mainScreen();
        main.purchaseListener.a(okResult(), java.util.Collections.singletonList(
                new com.android.billingclient.api.Purchase("{\"productIds\":[\"com.sms.maps_full\"],\"purchaseState\":1}")));
        Launch.idle();

        assertTrue(main.isPremium());
        View label = main.findViewById(R.id.premiumLabelThumb);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.buttonBuyPremium).getVisibility());

        // restore: without billing nothing is queried and the stored purchase stands
        label.performClick();
        Launch.idle();
        assertFalse(main.isBillingReady());
        assertTrue(main.isPremium());
    }

    @Test
    public void noAdLoadsAndTheMainScreenGoesOn() {
        MainActivity main = Launch.mainScreen();
        Launch.waitFor(() -> app.ads2.AdHelper.INSTANCE.getInterstitialAds().get("DEFAULT") != null
                && app.ads2.AdHelper.INSTANCE.getInterstitialAds().get("DEFAULT").getRetryCount() > 0);

        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screen's own start (permission requests)
        }
        main.showAd();
        Launch.idle();

        assertEquals(Boolean.FALSE, app.ads2.AdHelper.show("DEFAULT"));
        assertNull(shadowOf(main).getNextStartedActivity());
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
            main = Launch.mainScreen();
            Launch.idle();
            boolean asked = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.rate_app_text));
            assertEquals("launch " + launch, launch == 5, asked);
            if (launch < 5) ShadowDialog.reset();
        }
        assertEquals(5, prefs().getInt("launch_count", 0));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.not_want));
        assertEquals(-1L, prefs().getLong("rate_time", 0));
    }

    /** The phone's network has internet access, as the OS reports it. */
    private static void onlineWithInternet() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static y2.i_2 okResult() {
        return y2.w_2.i;
    }

    private static android.widget.EditText findEdit(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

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

    private static android.view.MenuItem drawerItem(MainActivity main, int id) {
        return drawer(main).getMenu().findItem(id);
    }

    private static NavigationView drawer(MainActivity main) {
        return main.findViewById(R.id.drawer_navigation);
    }

    private static SharedPreferences prefs() {
        return PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication());
    }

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
