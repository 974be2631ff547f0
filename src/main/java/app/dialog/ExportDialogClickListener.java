/*
 * Handles the save and cancel buttons of ExportMapDialogFragment. Save checks the file name and
 * asks the host activity to create the output file, while cancel only dismisses.
 */
package app.dialog;

import dialogs.ExportPointsListener;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.sms.maps.R;
import com.sms.maps.activity.MainActivity;

import pointexport.PointFormats;
import launch.CoroutineLauncher;

public final class ExportDialogClickListener implements View.OnClickListener {
	public final int action;
	public final DialogButtonsListener owner;

	public ExportDialogClickListener(DialogButtonsListener p, int act) {
		this.action = act;
		this.owner = p;
	}

	@Override
	public final void onClick(View v) {
		int act = this.action;
		switch (act) {
			case 0: {
				ExportMapDialogFragment t = (ExportMapDialogFragment) this.owner.fragment;
				// Removes every dot so the user cannot add an extension of their own. For example,
				// "trip.v2" becomes "tripv2", and a name made only of dots becomes empty.
				String name = t.fileNameInput.getText().toString().replaceAll("\\.", "");
				String ext = PointFormats.extensions[t.extensionSpinner.getSelectedItemPosition()];
				// Only the non-empty branch dismisses, so an empty name leaves the dialog open
				// here.
				if (name.isEmpty()) {
					Toast.makeText(t.getContext(), t.getString(R.string.input_file_name_cant_be_empty), Toast.LENGTH_SHORT).show();
				} else {
					// The host must be a MainActivity. The map id and extension are stored on its
					// resultIntent before createFile runs with request code 105; for example, name
					// "trip" with extension "gpx" requests "trip.gpx".
					MainActivity activity = (MainActivity) t.listener;
					long mapId = t.mapId;
					Intent intent = activity.resultIntent;
					intent.putExtra("mid", mapId);
					intent.putExtra("ext", ext);
					CoroutineLauncher.createFile(activity, name + '.' + ext, 105);
					t.dismiss();
				}
				break;
			}
			default: {
				DialogFragment t = (ExportMapDialogFragment) this.owner.fragment;
				int code = ExportMapDialogFragment.NO_EXPORT_CODE;
				t.dismiss();
				break;
			}
		}
	}
}
