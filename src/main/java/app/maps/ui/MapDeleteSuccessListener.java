/*
 * Continues the catalog map removal chain after a Firebase Storage delete succeeds: mode 0 moves
 * on to downloadThumbnail for the same SearchMap, any other mode to downloadMapData. The result is
 * cast to Void and never read. The inner switch tests the same mode again, so both outer branches
 * reach the same two calls.
 */
package app.maps.ui;

import com.google.android.gms.tasks.OnSuccessListener;
import com.sms.maps.activity.MapsCatalogActivity;
import com.sms.maps.models.SearchMap;

public final class MapDeleteSuccessListener implements OnSuccessListener {
    public final int mode;
    public final MapsCatalogActivity activity;
    public final SearchMap searchMap;

    public MapDeleteSuccessListener(MapsCatalogActivity mapsCatalogActivity, SearchMap searchMap, int itemId) {
        this.mode = itemId;
        this.activity = mapsCatalogActivity;
        this.searchMap = searchMap;
    }

    public final void onSuccess(Object obj) {
        switch (mode) {
            case 0:
                Void unused = (Void) obj;
                switch (mode) {
                    case 0:
                        int i = MapsCatalogActivity.DEFAULT_MODE;
                        // Mode 0 is the listener attached after deleting the .mef file, so success
                        // there leads on to the thumbnail step, matching what a 404 failure does.
                        activity.downloadThumbnail(searchMap);
                        return;
                    default:
                        int i2 = MapsCatalogActivity.DEFAULT_MODE;
                        activity.downloadMapData(searchMap);
                        return;
                }
            default:
                Void unused2 = (Void) obj;
                switch (mode) {
                    case 0:
                        int i3 = MapsCatalogActivity.DEFAULT_MODE;
                        activity.downloadThumbnail(searchMap);
                        return;
                    default:
                        int i4 = MapsCatalogActivity.DEFAULT_MODE;
                        activity.downloadMapData(searchMap);
                }
        }
    }
}
