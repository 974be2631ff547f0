/*
 * Shows a dialog listing every map held by MapManager, so the user can pick a target map for
 * copying or transferring a map part. The list uses MapListAdapter2 in mode 2, with this fragment
 * as its ItemMarker. The title depends on the "action" argument. The part id from the arguments
 * and the optional host listener are stored in public fields.
 */
package app.dialog;

import dialogs.CopyPartListener;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.ads2.MapManager;
import app.maps.adapter.ItemMarker;
import app.maps.adapter.MapListAdapter2;

import androidx.appcompat.app.AlertDialog;
import com.sms.maps.R;
import com.sms.maps.views.CustomProgressView;

import java.util.List;

public class MapPickerFragment extends DialogFragment implements ItemMarker {

    public CopyPartListener listener;
    public CustomProgressView progressView;
    /**
     * Read from the "column_fragment_ID" argument; stays 0 when no arguments were given.
     */
    public long columnId;

    @Override public final void onAttach(Context context) {
        super.onAttach(context);
        // Unlike the other dialogs, a host without CopyPartListener is accepted here and leaves
        // listener null.
        if (context instanceof CopyPartListener) {
            this.listener = (CopyPartListener) context;
        }
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.columnId = getArguments().getLong("column_fragment_ID");
        }
    }

    @Override public final void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_item_list, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        
        getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        
        Context context = getContext();
        MapManager mapManager = MapManager.getInstance();
        // The raw List cast passes MapManager's maps field straight to the adapter, so every map
        // it holds is listed.
        MapListAdapter2 mapListAdapter2 = new MapListAdapter2(context, (List) mapManager.maps, (ItemMarker) this, 2);
        recyclerView.setAdapter(mapListAdapter2);

        DividerItemDecoration prdi = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(prdi);

        this.progressView = view.findViewById(R.id.custom_progress_view);
        // 8 is View.GONE and 4 is View.INVISIBLE. The description and status take no space, while
        // the hidden progress view still keeps its place in the layout.
        this.progressView.setProgressDescriptionVisibility(8);
        this.progressView.setProgressStatusVisibility(8);
        this.progressView.setVisibility(4);

        FragmentActivity fragmentmanager = getActivity();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentmanager);
        builder.setView(view);
        // Action 0 titles the dialog for copying and any other value titles it for transfer. No
        // buttons are added, so the dialog offers only the list.
        int titleId = (getArguments().getInt("action") == 0) ? R.string.pick_map_for_copy_fragment : R.string.pick_map_for_transfer_fragment;
        builder.setTitle(titleId);
        return builder.create();
    }

}
