/*
 * Acts on a catalog SearchMap in one of two ways chosen by the mode fixed at construction. Mode 0
 * hands the map back to the launching activity as a result and closes the catalog. Other modes
 * show progress and start removal: the .mef file is deleted from Firebase Storage first, and
 * MapDeleteSuccessListener and MapDeleteFailureListener in mode 0 decide the next step.
 */
package app.maps.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sms.maps.activity.MapsCatalogActivity;
import com.sms.maps.models.SearchMap;

import events.DeferredAction;

public final class MapDownloadAction extends DeferredAction {
    public final int mode;
    public final MapsCatalogActivity activity;
    public final SearchMap searchMap;

    public MapDownloadAction(MapsCatalogActivity mapsCatalogActivity, SearchMap searchMap, int itemId) {
        this.mode = itemId;
        this.activity = mapsCatalogActivity;
        this.searchMap = searchMap;
    }

    @Override
    public final void run() {
        int i = mode;
        switch (i) {
            case 0:
                Intent intent = new Intent();
                intent.putExtra("MEF_URL", searchMap.getMefUrl());
                intent.putExtra("REMOUTE_MAP_ID", searchMap.getId());
                // setResult must come before finish, or the launching activity does not receive
                // the intent with the URL and id.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            default:
                activity.progressView.setVisibility(View.VISIBLE);

                final com.google.firebase.storage.FirebaseStorage mapStorage = com.google.firebase.storage.FirebaseStorage.getInstance();
                // With no mef URL there is no file to delete, so the chain goes straight to
                // downloadThumbnail with the same map.
                if (searchMap.getMefUrl() != null) {
                    com.google.firebase.storage.StorageReference mapRef = mapStorage.getReferenceFromUrl(searchMap.getMefUrl());
                    activity.progressView.setProgressDescription("видалення mef");
                    // Delete the .mef file from storage
                    mapRef.delete().addOnSuccessListener(new MapDeleteSuccessListener(activity, searchMap, 0))
                            .addOnFailureListener(new MapDeleteFailureListener(activity, searchMap, 0));
                } else {
                    activity.downloadThumbnail(searchMap);
                }
        }
    }
}
