/*
 * Shows one dialog for both creating and editing a map. A non-null map, looked up from the
 * ARG_MAP_ID argument, puts it in edit mode, and a null map puts it in add mode. onCreateDialog
 * fills the name, description and image from that map. It then wires Save and Cancel to
 * MapDialogButtonListener, which reads the inputs and the host listener set in onAttach.
 */
package app.dialog;

import dialogs.EditMapListener;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import app.ads2.MapManager;

import androidx.appcompat.app.AlertDialog;
import com.sms.maps.R;
import com.sms.maps.models.Map;

import utils.FileUtils;

public class AddOrEditMapDialog extends DialogFragment {

    public static final int DEFAULT_INDEX = 0;
	public Map map;
	public EditText nameInput;
	public EditText descriptionInput;
	public EditMapListener listener;
	public ImageView imageView;

	@Override public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement EditMapListener; MapDialogButtonListener also casts it to
        // MainActivity.
        if (!(context instanceof EditMapListener)) {
            throw new RuntimeException("must impl EditMapListener");
        }
        this.listener = (EditMapListener) context;
    }

	@Override public void onCreate(Bundle bundle) {
	    super.onCreate(bundle);
	    // Without arguments map stays null, so the dialog opens in add mode with empty fields and
	    // the add title.
	    if (getArguments() != null) {
	        long id = getArguments().getLong("ARG_MAP_ID");
	        this.map = MapManager.getInstance().findMapById(id);
	    }
	}

	@Override public void onDetach() {
		super.onDetach();
		// Cleared so the dialog keeps no reference to the host after detaching.
		this.listener = null;
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_or_edit_map, null);
        this.nameInput = view.findViewById(R.id.map_name);
        this.descriptionInput = view.findViewById(R.id.map_description);
        this.imageView = view.findViewById(R.id.map_image);
        
        // In add mode both inputs start empty; in edit mode they show the current name and
        // description for the user to change.
        this.nameInput.setText((this.map != null) ? this.map.getName() : "");
        EditText editText = this.descriptionInput;
        String description = "";
        if (this.map != null) {
        	description = this.map.getDescription();
        }
        editText.setText(description);
        
        FileUtils.loadMapImage(getContext(), this.map, this.imageView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle((this.map != null) ? R.string.edit_map_title : R.string.add_map_title);
        // Codes 1 and 0 select the save and cancel branches of MapDialogButtonListener; any
        // nonzero code is treated as save.
        builder.setPositiveButton(R.string.save, new MapDialogButtonListener(this, 1));
        builder.setNegativeButton(R.string.cancel_text, new MapDialogButtonListener(this, 0));
		return builder.create();
	}

}
