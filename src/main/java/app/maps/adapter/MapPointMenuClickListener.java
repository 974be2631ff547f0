/*
 * Opens a popup menu of point actions anchored to a list row when its menu control is clicked. The
 * menu is styled through a wrapped context, its icons are forced visible, and its item clicks go
 * to a listener that receives the dialog and this row's point.
 */
package app.maps.adapter;

import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.sms.maps.R;
import com.sms.maps.models.MapPoint;

import app.dialog.MapPointsDialog;

import themes.MenuContext;

import utils.FileUtils;

public final class MapPointMenuClickListener implements View.OnClickListener {

    /**
     * Read only on click, so the owner's callback is resolved each time the menu opens rather than
     * when the listener is built.
     */
    public final MapListAdapter2 owner;
    public final MapPoint point;
    public final RecyclerView.ViewHolder viewHolder;

    public MapPointMenuClickListener(MapListAdapter2 owner,
                                     MapPoint point,
                                     int position,
                                     RecyclerView.ViewHolder viewHolder) {
        this.owner = owner;
        this.point = point;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // The callback is cast twice in a row, so it must be a MapPointsDialog, or a
        // ClassCastException ends the click.
        MapPointsListener mapPointsListener = (MapPointsListener) this.owner.callback;
        View view2 = this.viewHolder.itemView;

        MapPointsDialog mapPointsDialog = (MapPointsDialog) mapPointsListener;

        MenuContext context =
                new MenuContext(view2.getContext(), R.style.MenuIconStyle);
        // Anchoring to the holder's item view rather than the clicked view places the popup
        // against the whole row.
        PopupMenu popupMenu = new PopupMenu(context, view2);

        popupMenu.inflate(R.menu.map_point_item_menu);
        FileUtils.forceShowIcons(popupMenu);

        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(4, mapPointsDialog,
                this.point));
        popupMenu.show();
    }
}
