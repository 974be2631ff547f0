/*
 * Asks for a file name under which to export a map, whose id arrives as ARG_MAP_ID in the
 * arguments. When MapManager finds the map, its name prefills the input and its image is loaded,
 * and a warning view is shown when Map.hasSqlitedbFragments reports such fragments. Buttons are
 * wired on show by DialogButtonsListener with code 1; ExportMapDialogClickListener then reads
 * nameInput, mapId and listener from this fragment.
 */
package app.dialog;

import dialogs.ExportMapListener;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import app.ads2.MapManager;

import androidx.appcompat.app.AlertDialog;
import com.sms.maps.R;
import com.sms.maps.models.Map;

import utils.FileUtils;

public class ExportMapDialog extends DialogFragment {

    public static final int NONE = 0;

    /**
     * Stays 0 when the fragment was created without arguments.
     */
    public long mapId;
    public ExportMapListener listener;
    public EditText nameInput;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ExportMapListener; the click handler also casts it to
        // MainActivity.
        if (context instanceof ExportMapListener) {
            this.listener = (ExportMapListener) context;
        } else {
            throw new RuntimeException("must impl ExportMapListener");
        }
    }

    /**
     * read arguments supplied on creation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.mapId = getArguments().getLong("ARG_MAP_ID");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the dialog holds no reference to the host after detach.
        this.listener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Same layout as ExportSqliteMapDialog, which always hides the warning.
        View view = inflater.inflate(R.layout.dialog_export_map, null);
        this.nameInput = view.findViewById(R.id.export_file_name);
        ImageView mapImage = view.findViewById(R.id.export_map_image);

        // if map exists set previous name
        Map map = MapManager.getInstance().findMapById(mapId);
        // With no map found, the name field stays empty and the image view keeps its layout
        // default.
        if (map != null) {
            nameInput.setText(map.getName());
            FileUtils.loadMapImage(getContext(), map, mapImage);
        }

        View importWarning = view.findViewById(R.id.export_map_sqlite_warning);
        if (Map.hasSqlitedbFragments(map)) {
            importWarning.setVisibility(View.VISIBLE);
        } else {
            // GONE, not INVISIBLE, so the hidden warning takes no space.
            importWarning.setVisibility(View.GONE);
        }

        // build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        builder.setTitle(R.string.export_points_title);

        builder.setPositiveButton(R.string.save, null);
        builder.setNegativeButton(R.string.cancel_text, null);

        AlertDialog dialog = builder.create();

        // register listeners for buttons
        dialog.setOnShowListener(new DialogButtonsListener(this, dialog, 1));

        return dialog;
    }

}
