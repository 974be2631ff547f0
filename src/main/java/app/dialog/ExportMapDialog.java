package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.t_2;

import app.ads2.MapManager;

import com.google.android.gms.internal.ads.ws0;
import com.sms.maps.R;
import com.sms.maps.models.Map;

import utils.FileUtils;

/**
 * Dialog asking for a file name to export a whole map as a .mef file.
 */
public class ExportMapDialog extends t_2 {

    public static final int NONE = 0;

    public long mapId;
    public ExportMapDialogListener listener;
    public EditText nameInput;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ExportMapDialogListener; the click handler also casts it to
        // MainActivity.
        if (context instanceof ExportMapDialogListener) {
            this.listener = (ExportMapDialogListener) context;
        } else {
            throw new RuntimeException("must impl ExportMapDialogListener");
        }
    }

    /**
     * read arguments supplied on creation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing id gives 0; an unknown map only leaves the name and image empty.
            this.mapId = getArguments().getLong("ARG_MAP_ID");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public Dialog r(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_export_map, null);
        this.nameInput = view.findViewById(R.id_2.export_file_name);
        ImageView mapImage = view.findViewById(R.id_2.export_map_image);

        // if map exists set previous name
        Map map = MapManager.getInstance().findMapById(mapId);
        if (map != null) {
            nameInput.setText(map.getName());
            FileUtils.loadMapImage(getContext(), map, mapImage);
        }

        View importWarning = view.findViewById(R.id_2.export_map_sqlite_warning);
        // The warning is shown when the map contains sqlitedb fragments; the map may be null here.
        if (Map.hasSqlitedbFragments(map)) {
            importWarning.setVisibility(View.VISIBLE);
        } else {
            importWarning.setVisibility(View.GONE);
        }

        // build dialog
        ws0 builder = new ws0(getActivity());
        builder.m(view);

        builder.l(R.string.export_points_title);

        // Null listener keeps the dialog open after Save; an empty name is rejected in the click
        // handler instead.
        builder.k(R.string.save, null);
        builder.j(null);

        f.l_2 dialog = builder.g();

        // register listeners for buttons
        dialog.setOnShowListener(new DialogButtonsListener(this, dialog, 1));

        return dialog;
    }

}
