/*
 * Checks that a user without premium who picks "export" in the first map row's menu sees the
 * premium description dialog instead of the export dialog. It seeds one map through MapsTest's
 * helpers, starts the main screen and drives the maps list menu the same way MapsTest does.
 */
package com.sms.maps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.ads2.MapManager;
import com.sms.maps.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @After
    public void forgetLoadedMaps() {
        // Clears the singleton so the seeded map does not carry into other tests.
        MapManager.instance = null;
    }

    @Test
    public void unpaidUserGetsThePremiumDialogInsteadOfMefExport() {
        MapsTest.seedEmpty("Forest");
        MainActivity main = Launch.mainScreen();

        // Opens the menu of row 0 in the drawer's maps list and picks export.
        MapsTest.menu(main.mapNavigationView.mapsRecyclerView, 0, R.id.export_map);

        assertFalse(main.isPremium());
        // The test runs with no purchase and billing not ready.
        assertFalse(main.isBillingReady());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ExportMapDialog"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The newest dialog must contain the premium description somewhere in its view tree.
        assertTrue(shows(dialog.getWindow().getDecorView(), main.getString(R.string.premium_function_description)));
    }

    private static boolean shows(android.view.View v, String text) {
        // Uses contains, so the description may sit inside longer text; visibility is not checked.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
