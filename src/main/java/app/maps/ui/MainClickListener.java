/*
 * Handles taps for the main screen's tools button and for the menu buttons of list items, with the
 * mode fixed at construction choosing the case. The three untyped fields are cast per mode, so
 * callers must pass matching objects or the cast throws: mode 0 expects a MainActivity and two
 * views, while modes 1, 2 and any other value expect a MapListAdapter2, a holder whose menuButton
 * anchors the popup, and a SearchMap, Map or Track. Each popup sends the chosen item to a
 * MenuItemClickListener carrying the same adapter, item and a matching mode number.
 */
package app.maps.ui;

import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.view.ContextThemeWrapper;

import com.sms.maps.R;
import com.sms.maps.activity.MainActivity;
import com.sms.maps.models.Map;
import com.sms.maps.models.SearchMap;
import com.sms.maps.models.Track;

import app.ads2.MapDownloadChecker;
import app.maps.adapter.ItemGridViewHolder;
import app.maps.adapter.ItemListViewHolder;
import app.maps.adapter.ItemViewHolder;
import app.maps.adapter.MapListAdapter2;
import app.maps.adapter.MenuItemClickListener;
import app.menu.MenuTinter;
import utils.FileUtils;

public final class MainClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object view;
    public final Object extra;

    /**
     * Parameter names are kept as given; in order they fill owner, view and extra, whose real
     * types depend on itemId.
     */
    public MainClickListener(Object converterLongClickListener, Object localMapInfoView,
            Object vkBtn, int itemId) {
        this.mode = itemId;
        this.owner = converterLongClickListener;
        this.view = localMapInfoView;
        this.extra = vkBtn;
    }

    public final void onClick(View view) {
        int currentMode = mode;
        Object vkBtn = extra;
        Object localMapInfoView = this.view;
        Object converterLongClickListener = owner;
        switch (currentMode) {
            case 0:
                // Toggle the tools panel open or closed
                ((MainActivity) converterLongClickListener).toolsOpened ^= true;
                // The slide distance is derived from the first view's width; a width of 100 gives
                // a height of 120, so opening moves the views by -120, -240 and -180 and closing
                // by +120, +240 and +180.
                int height = (int) (1.2f * ((View) localMapInfoView).getWidth());
                if (((MainActivity) converterLongClickListener).toolsOpened) {
                    // Opening passes alpha 1.0 and negative offsets, stacking the three views at
                    // one, two and one and a half steps from the tools button.
                    MainActivity.fadeView((MainActivity) converterLongClickListener,
                            (View) localMapInfoView, 1.0f, -height);
                    MainActivity.fadeView((MainActivity) converterLongClickListener,
                            (View) vkBtn, 1.0f, -2 * height);
                    MainActivity.fadeView((MainActivity) converterLongClickListener,
                            ((MainActivity) converterLongClickListener).mil_btn, 1.0f, -1.5f * height);
                    // An i_2 runnable built with this listener and 29 is posted on a new Handler
                    // to run 500 ms after the opening animations start.
                    new Handler()
                            .postDelayed(new androidx.activity.i_2(this, 29), 500L);
                    ((MainActivity) converterLongClickListener).toolsBtn.setImageResource(
                            R.drawable.ic_close_20_white);
                    ((MainActivity) converterLongClickListener).toolsBtn.setBackgroundResource(
                            R.drawable.bg_circle_green);
                    break;
                }
                // Closing mirrors opening with alpha 0.0 and positive offsets, so the views return
                // the way they came.
                MainActivity.fadeView((MainActivity) converterLongClickListener,
                        (View) localMapInfoView, 0.0f, height);
                MainActivity.fadeView((MainActivity) converterLongClickListener,
                        (View) vkBtn, 0.0f, 2 * height);
                MainActivity.fadeView((MainActivity) converterLongClickListener,
                        ((MainActivity) converterLongClickListener).mil_btn, 0.0f, 1.5f * height);
                // If permission is already granted a delayed update is scheduled; otherwise the
                // permission state advances using the root view's context instead.
                if (((MainActivity) converterLongClickListener)
                        .permissionState.isGranted()) {
                    ((MainActivity) converterLongClickListener)
                            .scheduleDelayedUpdate(true);
                } else {
                    ((MainActivity) converterLongClickListener)
                            .permissionState.next(((MainActivity) converterLongClickListener)
                                    .rootView.getContext());
                }
                ((MainActivity) converterLongClickListener).toolsBtn.setImageResource(
                        R.drawable.ic_tools);
                ((MainActivity) converterLongClickListener).toolsBtn.setBackgroundResource(
                        R.drawable.bg_circle_white);
                break;
            case 1:
                // The ContextThemeWrapper applies MenuIconStyle to the popup, and the item's menu
                // button is the anchor it opens from.
                PopupMenu popupMenu3 = new PopupMenu(new ContextThemeWrapper(
                        ((ItemViewHolder) localMapInfoView).menuButton.getContext(),
                        R.style.MenuIconStyle),
                        ((ItemViewHolder) localMapInfoView).menuButton);
                popupMenu3.inflate(R.menu.download_map_item_menu);
                MenuItem item = popupMenu3.getMenu().findItem(R.id.download_map);
                // Already-downloaded maps get the done icon; the menu resource's own icon is kept
                // otherwise.
                if (MapDownloadChecker.isDownloaded(((SearchMap) vkBtn).getId())) {
                    item.setIcon(R.drawable.ic_baseline_file_download_done_24);
                }
                // Delete and rename are hidden because this menu serves catalog entries, which
                // offer only download actions here.
                popupMenu3.getMenu().findItem(R.id.delete_map).setVisible(false);
                popupMenu3.getMenu().findItem(R.id.rename_map).setVisible(false);
                FileUtils.forceShowIcons(popupMenu3);
                popupMenu3.setOnMenuItemClickListener(new MenuItemClickListener(1, (MapListAdapter2) converterLongClickListener,
                        (SearchMap) vkBtn));
                popupMenu3.show();
                break;
            case 2:
                PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(
                        ((ItemListViewHolder) localMapInfoView).menuButton.getContext(),
                        R.style.MenuIconStyle),
                        ((ItemListViewHolder) localMapInfoView).menuButton);
                popupMenu.inflate(R.menu.drawer_map_item_menu);
                FileUtils.forceShowIcons(popupMenu);
                MenuTinter.tint(popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(2, (MapListAdapter2) converterLongClickListener,
                        (Map) vkBtn));
                popupMenu.show();
                break;
            // Any mode other than 0, 1 and 2 is treated as the track menu, so a wrong mode value
            // ends in a ClassCastException on these casts.
            default:
                PopupMenu popupMenu2 = new PopupMenu(new ContextThemeWrapper(
                        ((ItemGridViewHolder) localMapInfoView).menuButton.getContext(),
                        R.style.MenuIconStyle),
                        ((ItemGridViewHolder) localMapInfoView).menuButton);
                popupMenu2.inflate(R.menu.drawer_track_item_menu);
                FileUtils.forceShowIcons(popupMenu2);
                MenuTinter.tint(popupMenu2.getMenu());
                popupMenu2.setOnMenuItemClickListener(new MenuItemClickListener(3, (MapListAdapter2) converterLongClickListener,
                        (Track) vkBtn));
                popupMenu2.show();
        }
    }
}
