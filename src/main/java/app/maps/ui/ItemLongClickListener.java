/*
 * Handles long presses for several list and dialog views, picking a branch by the mode number
 * given at construction and casting owner and target to the types that branch expects. Mode 0
 * reloads catalog statistics and closes the current statistics dialog. Modes 1 and 2 open popup
 * menus for a map or a map part, and mode 3 opens a search result's location. Mode 4 and every
 * higher mode return the chosen map or track id to the calling activity and finish it. Each branch
 * returns true, so the long press counts as consumed.
 */
package app.maps.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.gms.internal.ads.yn0;
import com.sms.maps.R;
import com.sms.maps.activity.MapsActivity;
import com.sms.maps.activity.MapsCatalogActivity;
import com.sms.maps.activity.TracksActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPart;
import com.sms.maps.models.SearchMap;
import com.sms.maps.models.Track;

import app.maps.adapter.CatalogSearchHandler;
import app.maps.adapter.MapListAdapter;
import app.maps.adapter.MapListAdapter2;
import app.maps.adapter.MapPartMenuListener;
import app.maps.adapter.MenuItemClickListener;

import utils.FileUtils;
import app.menu.MenuTinter;
import androidx.appcompat.view.ContextThemeWrapper;

public final class ItemLongClickListener implements View.OnLongClickListener {
    /**
     * The mode must match the types of owner and target, because each branch casts them without
     * checking and a mismatch throws ClassCastException.
     */
    public final int mode;
    public final Object owner;
    public final Object target;

    public ItemLongClickListener(int mode, Object owner, Object target) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        int mode = this.mode;
        Object target = this.target;
        Object owner = this.owner;
        Dialog dialog;
        Intent intent;
        switch (mode) {
            case 0:
                int defaultMode = MapsCatalogActivity.DEFAULT_MODE;
                // Reloads the statistics of the author this dialog shows.
                TaskCompleteListener statistics = (TaskCompleteListener) ((StatisticsRunnable) owner).state.target;
                ((MapsCatalogActivity) statistics.owner).loadMyStatistics((String) statistics.extra);
                // The stored dialog is dismissed only when it is non-null and its context is an
                // Activity that is not finishing; otherwise nothing is closed, but the reload
                // above has still run.
                yn0 dialogHolder = (yn0) target;
                dialog = dialogHolder.d;
                if (dialog != null) {
                    Context context = dialogHolder.b;
                    if (context instanceof Activity && !((Activity) context).isFinishing()) {
                        dialog.dismiss();
                    }
                }
                return true;
            case 1:
                MapListAdapter mapListAdapter = (MapListAdapter) owner;
                Map map = (Map) target;
                ContextThemeWrapper menuContext = new ContextThemeWrapper(view.getContext(), R.style.MenuIconStyle);
                PopupMenu popupMenu = new PopupMenu(menuContext, view);
                popupMenu.inflate(R.menu.map_item_menu);
                MenuItem exportItem = popupMenu.getMenu().findItem(R.id.export_map);
                // When the adapter's listener does not match, the export entry stays visible but
                // shows the premium icon.
                if (!mapListAdapter.listener.matches()) {
                    exportItem.setIcon(R.drawable.ic_premium);
                }
                // The menu resource also carries upload and split entries, which this branch hides
                // for whole maps.
                popupMenu.getMenu().findItem(R.id.upload_map).setVisible(false);
                popupMenu.getMenu().findItem(R.id.split_by_fragments_map).setVisible(false);
                MenuTinter.tint(popupMenu.getMenu());
                FileUtils.forceShowIcons(popupMenu);
                // MenuItemClickListener in mode 0 gets the same adapter and map, so menu actions
                // apply to the item that was long-pressed.
                popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(0, mapListAdapter, map));
                popupMenu.show();
                return true;
            case 2:
                MapListAdapter partAdapter = (MapListAdapter) owner;
                MapPart mapPart = (MapPart) target;
                ContextThemeWrapper partMenuContext = new ContextThemeWrapper(view.getContext(), R.style.MenuIconStyle);
                PopupMenu partMenu = new PopupMenu(partMenuContext, view);
                partMenu.inflate(R.menu.map_part_item_menu);
                MenuItem visibilityItem = partMenu.getMenu().findItem(R.id.visibility_map_part);
                visibilityItem.setChecked(mapPart.isVisible());
                MenuItem menuItem = partMenu.getMenu().findItem(R.id.move_map_part);
                // Parts of type 1 or 2 show a lock icon on the move entry; other types keep the
                // icon from the menu resource.
                if (mapPart.getType() == 1 || mapPart.getType() == 2) {
                    menuItem.setIcon(R.drawable.ic_baseline_lock_24);
                }
                menuItem = partMenu.getMenu().findItem(R.id.export_sqlite_map_part);
                if (!partAdapter.listener.matches()) {
                    menuItem.setIcon(R.drawable.ic_premium);
                }
                menuItem.setTitle(R.string.export_sqlite_map_part_title);
                FileUtils.forceShowIcons(partMenu);
                MenuTinter.tint(partMenu.getMenu());
                // The visibility item, already checked to mirror the part's state, is handed to
                // the listener together with the part.
                partMenu.setOnMenuItemClickListener(new MapPartMenuListener(partAdapter, mapPart, visibilityItem));
                partMenu.show();
                return true;
            case 3:
                ((MapsCatalogActivity) ((CatalogSearchHandler) ((MapListAdapter2) owner).callback)).showLocationFragment((SearchMap) target);
                return true;
            case 4:
                Map selectedMap = (Map) target;
                MapsActivity mapsActivity = (MapsActivity) ((MapListAdapter2) owner).callback;
                // Result code -1 equals Activity.RESULT_OK; action 2 and the map id travel in the
                // extras to the caller.
                intent = new Intent();
                intent.putExtra("action", 2);
                intent.putExtra("id", selectedMap.getId());
                mapsActivity.setResult(-1, intent);
                mapsActivity.finish();
                return true;
            default:
                // The default branch serves every mode above 4 and treats the target as a Track,
                // returning its id the same way mode 4 returns a map id.
                Track track = (Track) target;
                TracksActivity tracksActivity = (TracksActivity) ((MapListAdapter2) owner).callback;
                intent = new Intent();
                intent.putExtra("action", 2);
                intent.putExtra("id", track.getId());
                tracksActivity.setResult(-1, intent);
                tracksActivity.finish();
                return true;
        }
    }
}
