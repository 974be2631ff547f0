/*
 * Shows an alert dialog for editing a map part: onCreate resolves the part from the long id in the
 * arguments through MapManager, and onCreateDialog fills a name field and an image from it. The
 * save and cancel buttons get no handlers when built; a DialogButtonsListener set as the show
 * listener, with code 0, receives both this fragment and the dialog. The listener field is set
 * only between attach and detach, and the public view fields are filled only once onCreateDialog
 * has run.
 */
package app.dialog;

import dialogs.EditMapPartListener;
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

public class  EditMapPartDialog extends DialogFragment {

    public static final int NONE = 0;

    /**
     * Null when there are no arguments or no part has the id; onCreateDialog reads its name
     * directly, so it must be set by then.
     */
    public MapPart mapPart;
    public EditMapPartListener listener;
    public EditText nameInput;
    public ImageView mapImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement EditMapPartListener; attaching elsewhere throws at once.
        if (context instanceof EditMapPartListener) {
            this.listener = (EditMapPartListener) context;
        } else {
            throw new RuntimeException("must impl MapDialogListener");
        }
    }

    /**
     * read arguments supplied on creation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Bundle.getLong gives 0 when the key is absent.
            long mapPartId = getArguments().getLong("ARG_MAP_PART_ID");
            this.mapPart = MapManager.getInstance().findPartById(mapPartId);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    /**
     * Populates the dialog view with the map part's name and image.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Null parent because the AlertDialog supplies the container through setView.
        View view = inflater.inflate(R.layout.dialog_edit_map_part, null);

        this.nameInput = view.findViewById(R.id.map_part_name);
        this.mapImage = view.findViewById(R.id.map_part_image);

        // set existing part's name to UI
        nameInput.setText(mapPart.getName());

        // draw map part image
        com.bumptech.glide.Glide.with(getContext())
                .load(FileUtils.getMapPartImage(getContext(), mapPart))
                .placeholder(R.drawable.ic_baseline_image_24)
                .error(R.drawable.ic_baseline_image_24)
                .into(mapImage);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        builder.setTitle(R.string.add_map_part_title);
        // Null listeners here: the button views only exist once the dialog is shown, so their
        // handlers are attached in the show listener.
        builder.setPositiveButton(R.string.save, null);
        builder.setNegativeButton(R.string.cancel_text, null);

        AlertDialog dialog = builder.create();

        // register listeners for buttons
        dialog.setOnShowListener(new DialogButtonsListener(this, dialog, 0));

        return dialog;
    }

}
