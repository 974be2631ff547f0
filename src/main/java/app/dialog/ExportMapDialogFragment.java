/*
 * Dialog that asks for a file name and an export format for one map's points. The map id comes
 * from the ARG_MAP_ID argument, and the host activity is held as listener while attached.
 * onCreateDialog builds an AlertDialog whose buttons get their behavior on show from a
 * DialogButtonsListener with code 3. ExportDialogClickListener later reads fileNameInput,
 * extensionSpinner, mapId and listener from this fragment.
 */
package app.dialog;

import dialogs.ExportPointsListener;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import com.sms.maps.R;

import pointexport.PointFormats;

/**
 * The host context must implement ExportPointsListener or attach throws.
 */
public class ExportMapDialogFragment extends DialogFragment {
	/**
	 * Stays 0 when the fragment has no arguments or the key is missing.
	 */
	public long mapId;
	public ExportPointsListener listener;
	public static final int NO_EXPORT_CODE = 0;
	public EditText fileNameInput;
	public Spinner extensionSpinner;

	public ExportMapDialogFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof ExportPointsListener) {
			this.listener = (ExportPointsListener) context;
		} else {
			throw new RuntimeException("must impl ExportPointsListener");
		}
	}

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
		// Dropped on detach so the fragment no longer holds the activity; any handler that runs
		// after this finds listener null.
		this.listener = null;
	}

	@Override
	public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// A null parent is passed because the AlertDialog supplies the container through setView.
		View dialog = inflater.inflate(R.layout.dialog_export_map_points, null);
		fileNameInput = dialog.findViewById(R.id.export_file_name);
		// The spinner order matches PointFormats.extensions, so the selected position indexes
		// that array directly on save.
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, PointFormats.extensions);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		extensionSpinner = dialog.findViewById(R.id.ext_spinner);
		extensionSpinner.setAdapter(spinnerAdapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(dialog);
		builder.setTitle(R.string.export_points_title);
		// Both button listeners are null here; the real handling is attached by
		// DialogButtonsListener once the dialog is shown.
		builder.setPositiveButton(R.string.save, null);
		builder.setNegativeButton(R.string.cancel_text, null);
		AlertDialog dialog2 = builder.create();
		dialog2.setOnShowListener(new DialogButtonsListener(this, dialog2, 3));
		return dialog2;
	}
}
