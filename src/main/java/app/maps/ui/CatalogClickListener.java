/*
 * Sends a tap on the maps catalog screen to one activity action chosen by the mode fixed at
 * construction. Modes 0 and 1 open the location picker, 2 searches at the current location, and
 * any other value advances the tutorial.
 */
package app.maps.ui;

import android.view.View;

import com.sms.maps.activity.MapsCatalogActivity;

public final class CatalogClickListener implements View.OnClickListener {
    public final int mode;
    public final MapsCatalogActivity activity;

    public CatalogClickListener(MapsCatalogActivity mapsCatalogActivity, int itemId) {
        this.mode = itemId;
        this.activity = mapsCatalogActivity;
    }

    public final void onClick(View view) {
        int i = mode;
        switch (i) {
            case 0:
                int n = MapsCatalogActivity.DEFAULT_MODE;
                activity.showPickLocationFragment();
                return;
            case 1:
                int n2 = MapsCatalogActivity.DEFAULT_MODE;
                activity.showPickLocationFragment();
                return;
            case 2:
                // currentLocation is read when the tap happens, not when the listener is built, so
                // the search uses the latest value.
                activity.searchMapsAt(activity.currentLocation);
                return;
            default:
                activity.tutorialController.next(activity);
        }
    }
}
