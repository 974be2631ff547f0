/*
 * Handles the map points popup menu for two kinds of host, chosen by menuKind. 0 means target is a
 * MapPointsDialog; any other value means target is a MapNavigationView. Both branches reach
 * MainActivity through the host's listener field and run the same four actions: confirm deleting
 * all map points, import points through the file picker, export points, or open the add point
 * screen. Only the dialog branch dismisses its host after each action.
 */
package app.dialog;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.maps.ui.MainActivityAction;

import com.sms.maps.R;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.views.MapNavigationView;

import analytics.AnalyticsUtil;
import dialogs.DialogUtils;

public final class MapMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final int menuKind;
    public final Object target;

    public MapMenuItemListener(Object target, int menuKind) {
        this.menuKind = menuKind;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Stays true for the four known items; unknown ids return false so the click is not
        // reported as handled.
        boolean handled = true;
        Integer deleteIcon = Integer.valueOf(R.drawable.ic_delete);

        switch (this.menuKind) {
            case 0:
                switch (item.getItemId()) {
                    case R.id.delete_map_points:
                        MapPointsDialog dialog = ((MapPointsDialog) target);
                        MainActivity activity = (MainActivity) dialog.activityListener;
                        // Nothing is deleted here directly: a confirm dialog is shown, with
                        // MainActivityAction code 3 passed as its action.
                        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.confirm_remove_all_map_points), deleteIcon, new MainActivityAction(activity, 3));
                        dialog.dismiss();
                        break;

                    case R.id.import_map_points:
                        MapPointsDialog dialog2 = (MapPointsDialog) target;
                        ((MainActivity) dialog2.activityListener).openFilePicker();
                        dialog2.dismiss();
                        break;

                    case R.id.export_map_points:
                        MapPointsDialog dialog3 = (MapPointsDialog) target;
                        ((MainActivity) dialog3.activityListener).exportMapPoints();
                        dialog3.dismiss();
                        break;

                    case R.id.add_map_point:
                        MapPointsDialog dialog4 = (MapPointsDialog) target;
                        MainActivity activity4 = (MainActivity) dialog4.activityListener;
                        activity4.showAddPointFragment(null, null);
                        com.bumptech.glide.e_2.B(activity4.firebaseAnalytics, "marker_add_begin", new Bundle());
                        dialog4.dismiss();
                        break;

                    default:
                        handled = false;
                        break;
                }
                return handled;

            default:
                // In this branch nothing is dismissed; each item is only forwarded to
                // MainActivity.
                switch (item.getItemId()) {
                    case R.id.delete_map_points:
                        MainActivity activity = (MainActivity) ((MapNavigationView) target).mapPointsMenuListener;
                        DialogUtils.showConfirmDialog(activity, activity.getString(R.string.confirm_remove_all_map_points), deleteIcon, new MainActivityAction(activity, 3));
                        break;

                    case R.id.import_map_points:
                        ((MainActivity) ((MapNavigationView) target).mapPointsMenuListener).openFilePicker();
                        break;

                    case R.id.export_map_points:
                        ((MainActivity) ((MapNavigationView) target).mapPointsMenuListener).exportMapPoints();
                        break;

                    case R.id.add_map_point:
                        MainActivity activity2 = (MainActivity) ((MapNavigationView) target).mapPointsMenuListener;
                        activity2.showAddPointFragment(null, null);
                        // Logs "marker_add_begin", the same event name the dialog branch passes on
                        // for this item.
                        AnalyticsUtil.logEvent(activity2.firebaseAnalytics, "marker_add_begin");
                        break;

                    default:
                        handled = false;
                        break;
                }
                return handled;
        }
    }

}
