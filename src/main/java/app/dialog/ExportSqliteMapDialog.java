/*
 * Asks for a file name under which to export a single map part, whose id arrives as
 * ARG_MAP_PART_ID. It reuses the map export layout, prefills the part's name and loads its image
 * with Glide when MapManager finds the part, and always hides the sqlite warning. Buttons are
 * wired on show by DialogButtonsListener with code 2; ExportSqliteMapDialogClickListener reads
 * nameInput, partId and listener from here.
 */
package app.dialog;

import dialogs.ExportPartListener;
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
import com.sms.maps.models.MapPart;

import utils.FileUtils;

public class ExportSqliteMapDialog extends DialogFragment {

    public static final int NONE = 0;

    public long partId;
    public ExportPartListener listener;
    public EditText nameInput;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ExportPartListener makes attach throw at once.
        if (context instanceof ExportPartListener) {
            this.listener = (ExportPartListener) context;
        } else {
            throw new RuntimeException("must impl ExportPartListener");
        }
    }

    /**
     * read arguments supplied on creation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Stays 0 when no arguments are given, as getLong defaults to 0.
            this.partId = getArguments().getLong("ARG_MAP_PART_ID");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the host is not referenced afterwards.
        this.listener = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_export_map, null);
        this.nameInput = view.findViewById(R.id.export_file_name);
        ImageView mapImage = view.findViewById(R.id.export_map_image);

        // if map part exists set previous name
        MapPart mapPart = MapManager.getInstance().findPartById(partId);
        // No part found: the name stays empty and no image is requested.
        if (mapPart != null) {
            nameInput.setText(mapPart.getName());
            com.bumptech.glide.Glide.with(getContext())
                    .load(FileUtils.getMapPartImage(getContext(), mapPart))
                    .placeholder(R.drawable.old_map)
                    .error(R.drawable.old_map)
                    .into(mapImage);
        }

        View importWarning = view.findViewById(R.id.export_map_sqlite_warning);
        // Hidden in every case here, as GONE so it takes no layout space.
        importWarning.setVisibility(View.GONE);

        // build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        builder.setTitle(R.string.export_points_title);

        builder.setPositiveButton(R.string.save, null);
        builder.setNegativeButton(R.string.cancel_text, null);

        AlertDialog dialog = builder.create();

        // register listeners for buttons
        dialog.setOnShowListener(new DialogButtonsListener(this, dialog, 2));

        return dialog;
    }

}
