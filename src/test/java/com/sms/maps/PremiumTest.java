package com.sms.maps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import app.ads2.MapManager;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.location.LocationBackgroundService;
import com.sms.maps.models.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @After
    public void forgetLoadedMaps() {
        MapManager.instance = null;
    }

    @Test
    public void unpaidUserGetsThePremiumDialogInsteadOfMefExport() {
        Application app = RuntimeEnvironment.getApplication();
        LocationBackgroundService service = Robolectric.setupService(LocationBackgroundService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationBackgroundService.class),
                service.onBind(new Intent(app, LocationBackgroundService.class)));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Map map = new Map();
        map.setName("Forest");
        MapManager.getInstance().addMap(map);

        main.exportMap(map);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(main.isPremium());
        assertFalse(main.isBillingReady());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ExportMapDialog"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), main.getString(R.string.premium_function_description)));
    }

    private static boolean shows(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
