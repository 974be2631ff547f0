/*
 * Handles popup-menu choices for several lists, with kind deciding how owner and data are read.
 * Kind 0 forwards map actions to the MapActionListener held by a MapListAdapter, kinds 1 to 3 act
 * through the activity stored as a MapListAdapter2 callback, and any other kind works on a
 * MapPointsDialog and one of its points. Actions either open a confirmation or edit dialog, or
 * finish the activity with RESULT_OK and an Intent whose extras tell the calling screen what to
 * do. Every handled id returns true and every other id returns false, so the popup counts only the
 * listed ids as consumed.
 */
package app.maps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sms.maps.R;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.activity.MapsActivity;
import com.sms.maps.activity.MapsCatalogActivity;
import com.sms.maps.activity.TracksActivity;
import com.sms.maps.activity.UploadMapActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPoint;
import com.sms.maps.models.SearchMap;
import com.sms.maps.models.Track;

import actions.SearchMapAction;
import actions.TrackAction;
import analytics.AnalyticsUtil;
import app.dialog.ExportTrackDialogFragment;
import app.dialog.MapPointsDialogListener;
import app.dialog.MapPointsDialog;
import app.dialog.TrackEditDialogFragment;
import app.ads2.MapDownloadChecker;
import com.google.android.gms.maps.model.Marker;
import permission.PermissionHelper;
import dialogs.DialogUtils;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    // 0 — свои карты, 1 — каталог, 2 — список карт, 3 — треки, иначе — точки карты
    public final int kind;

    /**
     * The object that created the menu: a MapListAdapter for kind 0, a MapListAdapter2 for kinds 1
     * to 3, a MapPointsDialog otherwise; nothing checks this, so a mismatch throws
     * ClassCastException at the first cast.
     */
    public final Object owner;
    /**
     * The row's model, cast per kind: Map for kinds 0 and 2, SearchMap for 1, Track for 3,
     * MapPoint otherwise.
     */
    public final Object data;

    public MenuItemClickListener(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Icon for the catalog-map and track delete confirmations; the already-downloaded prompt
        // passes null instead.
        Integer deleteIcon = R.drawable.ic_delete;

        switch (kind) {
            // Each of the six ids goes to the MapActionListener method of the same action, with
            // the Map as argument, and nothing else happens here.
            case 0: {

                int i = item.getItemId();

                switch (i) {

                    case R.id.about_map: {
                        ((MapActionListener)((MapListAdapter)owner).menuClickListener).showMapInfo((Map) data);
                        return true;
                    }
                    case R.id.export_map: {
                        ((MapActionListener)((MapListAdapter)owner).menuClickListener).exportMap((Map) data);
                        return true;
                    }
                    case R.id.remove_map: {
                        ((MapActionListener)((MapListAdapter)owner).menuClickListener).removeMap((Map) data);
                        return true;
                    }
                    case R.id.rename_map:{
                        ((MapActionListener)((MapListAdapter)owner).menuClickListener).renameMap((Map) data);
                        return true;
                    }
                    case R.id.split_by_fragments_map:{
                        ((MapActionListener)((MapListAdapter)owner).menuClickListener).splitMapByFragments((Map) data);
                        return true;
                    }
                    case R.id.upload_map:{
                        ((MapActionListener)((MapListAdapter)owner).menuClickListener).uploadMap((Map) data);
                        return true;
                    }
                    default:
                        return false;
                }
            }
            // The callback must be a MapsCatalogActivity and data a SearchMap.
            case 1: {
                switch (item.getItemId()) {

                    case R.id.area_map: {
                        ((MapsCatalogActivity) ((MapListAdapter2) owner).callback).showLocationFragment((SearchMap) data);
                        return true;
                    }
                    // Shows a confirmation naming the map and hands the dialog a SearchMapAction
                    // with code 1.
                    case R.id.delete_map: {
                        SearchMap map = (SearchMap) data;
                        MapsCatalogActivity activity = (MapsCatalogActivity) ((MapListAdapter2) owner).callback;
                        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.confirm_delete_map, map.getTitle()), deleteIcon,
                                new SearchMapAction(activity, map, 1));
                        return true;
                    }
                    case R.id.download_map: {
                        SearchMap map = (SearchMap) data;
                        MapsCatalogActivity activity = (MapsCatalogActivity) ((MapListAdapter2) owner).callback;
                        // A map already downloaded gets a confirmation without an icon,
                        // SearchMapAction code 0, and the catalog stays open; otherwise the code
                        // below returns the map straight away.
                        if (MapDownloadChecker.isDownloaded(map.getId())) {
                            DialogUtils.showConfirmDialog(activity, activity.getString(R.string.map_downloaded_early), null,
                                    new SearchMapAction(activity, map, 0));
                            return true;
                        }
                        // Finishes the catalog with RESULT_OK, carrying the map's MEF URL and id;
                        // a receiver has to look them up under these keys exactly as spelled.
                        Intent intent = new Intent();
                        intent.putExtra("MEF_URL", map.getMefUrl());
                        intent.putExtra("REMOUTE_MAP_ID", map.getId());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                        return true;
                    }
                    case R.id.rename_map: {
                        SearchMap map = (SearchMap) data;
                        MapsCatalogActivity activity = (MapsCatalogActivity) ((MapListAdapter2) owner).callback;
                        // Opens UploadMapActivity prefilled with the catalog entry's fields; its
                        // result comes back to the catalog activity's onActivityResult under
                        // request code 2478.
                        Intent intent = new Intent(activity, UploadMapActivity.class);
                        intent.putExtra("SEARCH_MAP_ID", map.getId());
                        intent.putExtra("SEARCH_MAP_NAME", map.getTitle());
                        intent.putExtra("SEARCH_MAP_DESC", map.getDescription());
                        intent.putExtra("SEARCH_MAP_IMAGE", map.getThumbUrl());
                        intent.putExtra("SEARCH_MAP_TYPE", map.getMapTypeId());
                        intent.putExtra("SEARCH_MAP_SOURCE", map.getSource());
                        intent.putExtra("SEARCH_MAP_AVAILABLE", map.isAvailable());
                        activity.startActivityForResult(intent, 2478);
                        return true;
                    }
                    default:
                        return false;
                }
            }
            // Both choices finish MapsActivity with RESULT_OK, an "action" code (2 to show, 1 to
            // remove) and the map id under "id".
            case 2: {
                switch (item.getItemId()) {

                    case R.id.show_map_on_map: {
                        Map selectedMap = (Map) data;
                        MapsActivity activity = (MapsActivity) ((MapListAdapter2) owner).callback;
                        Intent intent = new Intent();
                        intent.putExtra("action", 2);
                        intent.putExtra("id", selectedMap.getId());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                        return true;
                    }
                    case R.id.remove_map: {
                        Map mapForRemove = (Map) data;
                        MapsActivity activity = (MapsActivity) ((MapListAdapter2) owner).callback;
                        Intent intent = new Intent();
                        intent.putExtra("action", 1);
                        intent.putExtra("id", mapForRemove.getId());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                        return true;
                    }
                    default:
                        return false;
                }
            }
            // Tracks in TracksActivity; showing a track returns action 2 and an id, the same
            // extras kind 2 uses for maps.
            case 3: {
                switch (item.getItemId()) {

                    // Shows a confirmation naming the track and hands the dialog a TrackAction
                    // with code 1.
                    case R.id.remove_track: {
                        Track track = (Track) data;
                        TracksActivity activity = (TracksActivity) ((MapListAdapter2) owner).callback;
                        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.delete_track, track.getName()), deleteIcon,
                                new TrackAction(activity, track, 1));
                        return true;
                    }
                    // The edit dialog gets only the track id and is shown under the fragment tag
                    // EditTrackDialog.
                    case R.id.edit_track: {
                        Track track = (Track) data;
                        TracksActivity activity = (TracksActivity) ((MapListAdapter2) owner).callback;
                        TrackEditDialogFragment.newInstance(track.getId()).show(activity.getSupportFragmentManager(), "EditTrackDialog");
                        return true;
                    }
                    case R.id.show_track_on_map: {
                        Track track = (Track) data;
                        TracksActivity activity = (TracksActivity) ((MapListAdapter2) owner).callback;
                        Intent intent = new Intent();
                        intent.putExtra("action", 2);
                        intent.putExtra("id", track.getId());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                        return true;
                    }
                    // The storage permission check runs first, then the export dialog receives the
                    // track id as ARG_TRACK_ID in its arguments, and the analytics event is logged
                    // after the dialog is shown.
                    case R.id.export_track: {
                        Track track = (Track) data;
                        TracksActivity activity = (TracksActivity) ((MapListAdapter2) owner).callback;
                        PermissionHelper.check(activity, "android.permission.READ_EXTERNAL_STORAGE");
                        long trackId = track.getId();
                        ExportTrackDialogFragment dialog = new ExportTrackDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putLong("ARG_TRACK_ID", trackId);
                        dialog.setArguments(bundle);
                        dialog.show(activity.getSupportFragmentManager(), "ExportTrackDialog");
                        AnalyticsUtil.logEvent(FirebaseAnalytics.getInstance(activity), "markers_export");
                        return true;
                    }
                    default:
                        return false;
                }
            }
            // Any kind other than 0 to 3 lands here, with owner being the MapPointsDialog that
            // lists the points.
            default: {
                switch (item.getItemId()) {

                    case R.id.map_point_edit: {
                        MapPointsDialog dialog = (MapPointsDialog) owner;
                        MapPointsDialogListener listener = dialog.dialogListener;
                        // With no listener the click is still reported as handled but the dialog
                        // stays open; a listener that is present must be a MainActivity.
                        if (listener != null) {
                            ((MainActivity) listener).showPointEditor((MapPoint) data);
                            dialog.dismiss();
                        }
                        return true;
                    }
                    case R.id.map_point_show_on_map: {
                        MapPointsDialog dialog2 = (MapPointsDialog) owner;
                        MapPointsDialogListener listener2 = dialog2.dialogListener;
                        if (listener2 != null) {
                            MapPoint point = (MapPoint) data;
                            MainActivity activity = (MainActivity) listener2;
                            activity.moveToLocation(point.getLatLon());
                            // A point may have no marker on the map, so the info window opens only
                            // when the lookup finds one; the dialog closes in both cases.
                            Marker marker = activity.mapController.getClusterMarker(point);
                            if (marker != null) {
                                marker.showInfoWindow();
                            }
                            dialog2.dismiss();
                        }
                        return true;

                    }
                    default:
                        return false;
                }
            }
        }

    }
}
