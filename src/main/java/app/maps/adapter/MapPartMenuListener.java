/*
 * Dispatches clicks from a map part's popup menu to the MapPartActions held by the adapter,
 * passing the part the menu was opened for. Each known menu id calls exactly one action and
 * reports the click as handled. The visibility entry also syncs a stored menu item's checkmark
 * after the toggle.
 */
package app.maps.adapter;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.sms.maps.R;
import com.sms.maps.models.MapPart;

public final class MapPartMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final MapListAdapter adapter;
    public final MapPart mapPart;
    /**
     * This is the item whose checked state mirrors the part's visibility; it can differ from the
     * item passed to onMenuItemClick.
     */
    public final MenuItem menuItem;

    public MapPartMenuListener(MapListAdapter adapter, MapPart mapPart, MenuItem menuItem) {
        this.adapter = adapter;
        this.mapPart = mapPart;
        this.menuItem = menuItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Every branch casts adapter.menuClickListener, so a listener that does not implement
        // MapPartActions throws ClassCastException on the first click.
        switch (menuItem.getItemId()) {
            case R.id.copy_map_part:
                ((MapPartActions) this.adapter.menuClickListener).copy(this.mapPart);
                return true;
            case R.id.export_sqlite_map_part:
                ((MapPartActions) this.adapter.menuClickListener).exportSqlite(this.mapPart);
                return true;
            case R.id.info_map_part:
                ((MapPartActions) this.adapter.menuClickListener).showInfo(this.mapPart);
                return true;
            case R.id.remove_map_part:
                ((MapPartActions) this.adapter.menuClickListener).confirmDeletePart(this.mapPart);
                return true;
            case R.id.transfer_map_part:
                ((MapPartActions) this.adapter.menuClickListener).transfer(this.mapPart);
                return true;
            case R.id.show_map_part_on_map:
                ((MapPartActions) this.adapter.menuClickListener).showOnMap(this.mapPart);
                return true;
            case R.id.move_map_part:
                ((MapPartActions) this.adapter.menuClickListener).moveTo(this.mapPart);
                return true;
            case R.id.rename_map_part:
                ((MapPartActions) this.adapter.menuClickListener).rename(this.mapPart);
                return true;
            case R.id.visibility_map_part:
                ((MapPartActions) this.adapter.menuClickListener).toggleVisibility(this.mapPart);
                // isVisible is read after toggleVisibility returns, so the checkmark shows
                // whatever visibility the part has at that moment. It goes on the stored field,
                // not on the clicked parameter of the same name.
                this.menuItem.setChecked(this.mapPart.isVisible());
                return true;
            case R.id.clear_cache_map_part:
                ((MapPartActions) this.adapter.menuClickListener).clearCache(this.mapPart);
                return true;
            // Unknown ids fall through to return false, leaving the click unconsumed.
            default:
                break;
        }
        return false;
    }
}
