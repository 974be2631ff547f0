/*
 * Long-press handler shared by two map views, keyed by mode, that holds the view as a FrameLayout
 * and casts it to its real type in each branch. Mode 0 reports the control view's selected
 * background map, by type and id, to its callbacks. Any other mode pops up a styled, tinted points
 * menu anchored on the pressed view. The menu hides its export and delete groups when the active
 * map has no points, and item clicks go to a MapMenuItemListener built over the navigation view.
 */
package app.map;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import com.sms.maps.R;
import com.sms.maps.models.Map;
import com.sms.maps.views.MapControllView;
import com.sms.maps.views.MapNavigationView;

import java.util.ArrayList;

import utils.FileUtils;

import app.dialog.MapMenuItemListener;

import app.ads2.MapManager;

import app.menu.MenuTinter;

import themes.MenuContext;

public final class MapLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final FrameLayout layout;

    /**
     * The layout must be a MapControllView for mode 0 and a MapNavigationView for any other mode,
     * or the cast in onLongClick throws ClassCastException.
     */
    public MapLongClickListener(FrameLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final boolean onLongClick(View view) {
        int mode = this.mode;
        FrameLayout metaLayout = this.layout;
        switch (mode) {
            case 0:
                MapControllView mapControlView = (MapControllView) metaLayout;
                MapControlCallback mapCallbacks = mapControlView.mapCallbacks;
                // Returning false leaves the long press unconsumed when there is no one to notify
                // or no map is selected.
                if (mapCallbacks == null || mapControlView.selectedBgMap == null) {
                    return false;
                }
                mapCallbacks.onMapSelected(mapControlView.selectedBgMap.getMapType(), mapControlView.selectedBgMap.getMapId());
                return true;
            default:
                MapNavigationView navigationView = (MapNavigationView) metaLayout;
                int flags = MapNavigationView.DEFAULT_FLAGS;
                Context context = view.getContext();
                MenuContext modMenuCtx = new MenuContext(context, R.style.MenuIconStyle);
                PopupMenu menu = new PopupMenu(modMenuCtx, view);
                menu.inflate(R.menu.map_points_menu);
                // A missing active map counts as an empty point list, so both point groups are
                // hidden then.
                Map modMap = MapManager.getInstance().getActiveMap();
                // export and delete entries only make sense when the map has points
                if ((modMap != null ? modMap.getMapPoints() : new ArrayList<>()).isEmpty()) {
                    menu.getMenu().setGroupVisible(R.id.if_have_points_export, false);
                    menu.getMenu().setGroupVisible(R.id.if_have_points_delete, false);
                } else {
                    menu.getMenu().setGroupVisible(R.id.if_have_points_export, true);
                    menu.getMenu().setGroupVisible(R.id.if_have_points_delete, true);
                }
                // Icon forcing and tinting are applied after group visibility is set and before
                // show(), so the menu opens already styled.
                FileUtils.forceShowIcons(menu);
                Menu menuMut = menu.getMenu();
                MenuTinter.tint(menuMut);
                menu.setOnMenuItemClickListener(new MapMenuItemListener(navigationView, 1));
                menu.show();
                return true;
        }
    }
}
