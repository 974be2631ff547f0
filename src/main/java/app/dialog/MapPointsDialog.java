/*
 * Shows the points of one map in a dialog: onCreate finds the map by the "mid" argument, and
 * onCreateDialog binds the list, title, subtitle, menu button and empty-state views and switches
 * between the list and the empty layout. Clicks on the menu button, add, import and title views go
 * to MapPointMenuClickListener with codes 0 to 3. The static showMenu builds the popup menu, whose
 * item clicks go to MapMenuItemListener. Unlike the other dialogs here, attaching to a host that
 * implements neither listener interface does not throw; the fields simply stay null.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.ads2.MapManager;
import app.map.ActivityHost;
import app.maps.adapter.MapListAdapter2;
import app.maps.adapter.MapPointsListener;

import androidx.appcompat.app.AlertDialog;
import com.sms.maps.R;
import com.sms.maps.databinding.DialogMapPointsBinding;
import com.sms.maps.models.Map;
import com.sms.maps.models.MapPoint;

import app.menu.MenuTinter;

import java.util.ArrayList;
import java.util.List;

public class MapPointsDialog  extends DialogFragment implements MapPointsListener {

    /**
     * Null unless the host implements ActivityHost; cleared again on detach.
     */
    public ActivityHost activityListener;
    public MapPointsDialogListener dialogListener;

    public Map map;

    public RecyclerView pointsList;
    public TextView subtitle;
    public TextView mapTitle;
    public ImageView menuButton;
    public LinearLayout emptyLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActivityHost) {
            this.activityListener = (ActivityHost) context;
        }
        if (context instanceof MapPointsDialogListener) {
            this.dialogListener = (MapPointsDialogListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here; a missing "mid" yields -1, and a map that isn't
        // found leaves map null.
        long mapId = getArguments().getLong("mid", -1);
        this.map = MapManager.getInstance().findMapById(mapId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityListener = null;
        dialogListener = null;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        DialogMapPointsBinding dialogBinding = DialogMapPointsBinding.inflate(LayoutInflater.from(getContext()), null, false);
        this.pointsList = dialogBinding.list;
        pointsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no map an empty list is used, so the adapter never gets null.
        List<MapPoint> mapPoints = map != null ? map.getMapPoints() : new ArrayList<>();
        pointsList.setAdapter(new MapListAdapter2(getContext(), (List) mapPoints, this, 0));
        pointsList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        this.mapTitle = dialogBinding.mapTitle;
        this.subtitle = dialogBinding.mapPointsSubtitle;
        this.menuButton = dialogBinding.mapPointsMenuBtn;
        this.emptyLayout = dialogBinding.mapPointsEmptyLayout;

        menuButton.setOnClickListener(new MapPointMenuClickListener(this, 0));

        dialogBinding.addMapPoint.setOnClickListener(new MapPointMenuClickListener(this, 1));
        dialogBinding.importMapPoints.setOnClickListener(new MapPointMenuClickListener(this, 2));

        // Two-line label: a large import title over a smaller hint line.
        dialogBinding.importMapPoints.setText(Html.fromHtml(
                "<big>" + getString(R.string.import_map_title) + "</big>" +
                        "<br /><small>" + getString(R.string.import_points_ext) + "</small>"
        ));

        // empty state
        if (map != null) {
            this.mapTitle.setText(map.getName());
            // No points: the menu and list are hidden and the empty layout shown; otherwise the
            // reverse.
            if (map.getMapPoints().isEmpty()) {
                this.subtitle.setText(R.string.no_map_points);
                this.menuButton.setVisibility(View.GONE);
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.pointsList.setVisibility(View.GONE);
            } else {
                this.subtitle.setText(R.string.list_of_map_points);
                this.menuButton.setVisibility(View.VISIBLE);
                this.emptyLayout.setVisibility(View.GONE);
                this.pointsList.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a map only the texts change; visibility stays as the layout defines it.
            this.mapTitle.setText(R.string.no_map_points);
            this.subtitle.setText(R.string.no_map_points);
        }

        // build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        dialogBinding.titleView.setOnClickListener(new MapPointMenuClickListener(this, 3));

        // No title or buttons are set; the bound view supplies all controls.
        builder.setView(dialogBinding.getRoot());
        return builder.create();
    }

    /**
     * Export and delete groups are shown only when MapManager's active map, rather than this
     * dialog's map, has points; with no active map both are hidden.
     */
    public static void showMenu(MapPointsDialog dialog, View view) {
        // The theme wrapper applies MenuIconStyle to the popup.
        androidx.appcompat.view.ContextThemeWrapper wrapper = new androidx.appcompat.view.ContextThemeWrapper(view.getContext(), R.style.MenuIconStyle);
        PopupMenu menu = new PopupMenu(wrapper, view);
        menu.inflate(R.menu.map_points_menu);

        Map map = MapManager.getInstance().getActiveMap();
        List<MapPoint> points = map != null ? map.getMapPoints() : new ArrayList<>();
        if (points.isEmpty()) {
            menu.getMenu().setGroupVisible(R.id.if_have_points_export, false);
            menu.getMenu().setGroupVisible(R.id.if_have_points_delete, false);
        } else {
            menu.getMenu().setGroupVisible(R.id.if_have_points_export, true);
            menu.getMenu().setGroupVisible(R.id.if_have_points_delete, true);
        }

        // Icons are forced visible in the popup and then tinted by MenuTinter.
        menu.setForceShowIcon(true);
        MenuTinter.tint(menu.getMenu());
        menu.setOnMenuItemClickListener(new MapMenuItemListener(dialog, 0));
        menu.show();
    }

}
