package actions;

import android.app.Activity;
import android.content.Intent;

import com.sms.maps.activity.MapsCatalogActivity;
import com.sms.maps.models.SearchMap;

import events.DeferredAction;

/**
 * A confirmed action on a catalog map, by kind: 0 downloads it again (its address and id go back
 * to the caller, which closes), 1 deletes it from the catalog (.mef, picture, then the record).
 */
public final class SearchMapAction extends DeferredAction {
    public final MapsCatalogActivity activity;
    public final SearchMap map;
    public final int kind;

    public SearchMapAction(MapsCatalogActivity activity, SearchMap map, int kind) {
        this.activity = activity;
        this.map = map;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 0 sends the map's .mef address and catalog id back, then closes the catalog screen;
        // every other kind goes to MapDownloadAction with the same kind.
        if (kind == 0) {
            Intent intent = new Intent();
            // The caller reads these exact extra keys, spelling included.
            intent.putExtra("MEF_URL", map.getMefUrl());
            intent.putExtra("REMOUTE_MAP_ID", map.getId());
            // The result is set before finish so the caller receives the extras.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // MapDownloadAction deletes the .mef first, then the picture and the record.
            new app.maps.ui.MapDownloadAction(activity, map, kind).run();
        }
    }
}
