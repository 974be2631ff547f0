/*
 * Handles save and cancel for ExportTrackDialogFragment. Save strips dots from the name, adds a
 * fixed ".kml" extension and asks TracksActivity to create the file, while cancel only dismisses.
 */
package app.dialog;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.sms.maps.R;
import com.sms.maps.activity.TracksActivity;

import launch.CoroutineLauncher;

public final class ExportTrackClickListener implements View.OnClickListener {
	public final int action;
	public final DialogButtonsListener owner;

	public ExportTrackClickListener(DialogButtonsListener p, int act) {
		this.action = act;
		this.owner = p;
	}

	@Override
	public final void onClick(View v) {
		int act = this.action;
		switch (act) {
			case 0: {
				ExportTrackDialogFragment t = (ExportTrackDialogFragment) this.owner.fragment;
				// Dots are removed before the emptiness check. For example, "Morning.Run" is saved
				// as "MorningRun.kml", and "..." is rejected as empty.
				String fileName = t.fileNameInput.getText().toString().replaceAll("\\.", "");
				if (fileName.isEmpty()) {
					Toast.makeText(t.getContext(), t.getString(R.string.input_file_name_cant_be_empty), Toast.LENGTH_SHORT).show();
				} else {
					// The host must be a TracksActivity. The track id goes on its requestIntent
					// under "fid" before createFile runs with request code 2342.
					TracksActivity activity = (TracksActivity) t.listener;
					long trackId = t.trackId;
					activity.requestIntent.putExtra("fid", trackId);
					CoroutineLauncher.createFile(activity, fileName.concat(".kml"), 2342);
					t.dismiss();
				}
				break;
			}
			default: {
				DialogFragment p2 = (ExportTrackDialogFragment) this.owner.fragment;
				int code = ExportTrackDialogFragment.NO_EXPORT_CODE;
				p2.dismiss();
				break;
			}
		}
	}
}
