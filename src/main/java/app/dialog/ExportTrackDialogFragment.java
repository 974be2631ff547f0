/*
 * Dialog that asks for the file name under which one track is exported. The track id comes from
 * ARG_TRACK_ID, and the name field is prefilled with the stored track's name. The save and cancel
 * buttons get their handlers from a DialogButtonsListener with code 4 once the dialog is shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;
import com.sms.maps.R;
import com.sms.maps.models.Track;
import tracks.TrackRepository;

public class ExportTrackDialogFragment extends DialogFragment {
	public long trackId;
	public ExportTrackDialogListener listener;
	public static final int NO_EXPORT_CODE = 0;

	public EditText fileNameInput;

	public ExportTrackDialogFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement ExportTrackDialogListener, and any other host fails at attach.
		// ExportTrackClickListener further needs the host to be a TracksActivity.
		if (context instanceof ExportTrackDialogListener) {
			this.listener = (ExportTrackDialogListener) context;
		} else {
			throw new RuntimeException("must impl ExportTrackDialogListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			this.trackId = getArguments().getLong("ARG_TRACK_ID");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.listener = null;
	}

	@Override
	public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialog = inflater.inflate(R.layout.dialog_export_track, null);
		fileNameInput = dialog.findViewById(R.id.export_file_name);

		// When no track has this id, for example while the id is still 0, the field stays empty
		// and the user must type a name.
		Track t = TrackRepository.getInstance().findTrackById(this.trackId);
		if (t != null) {
			fileNameInput.setText(t.getName());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(dialog);
		// Reuses the title string of the points export dialog.
		builder.setTitle(R.string.export_points_title);
		builder.setPositiveButton(R.string.save, null);
		builder.setNegativeButton(R.string.cancel_text, null);
		AlertDialog alertDialog = builder.create();
		alertDialog.setOnShowListener(new DialogButtonsListener(this, alertDialog, 4));
		return alertDialog;
	}
}
