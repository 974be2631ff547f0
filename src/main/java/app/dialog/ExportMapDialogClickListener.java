/*
 * Handles the export dialog's buttons: action 0 validates the file name and asks MainActivity to
 * create a .mef file, and any other action just dismisses.
 */
package app.dialog;

import dialogs.ExportMapListener;
import android.view.View;
import android.widget.Toast;

import com.sms.maps.R;
import com.sms.maps.activity.MainActivity;

import launch.CoroutineLauncher;

public final class ExportMapDialogClickListener implements View.OnClickListener {
    public final int action;
    public final DialogButtonsListener buttonsListener;

    public ExportMapDialogClickListener(DialogButtonsListener dialogButtonsListener, int action) {
        this.action = action;
        this.buttonsListener = dialogButtonsListener;
    }

    @Override
    public final void onClick(View view) {
        ExportMapDialog dialog;
        switch (this.action) {
            case 0:
                dialog = (ExportMapDialog) buttonsListener.fragment;
                // Every dot is removed, so only the added extension remains: "trip.v2" becomes
                // "tripv2" and then "tripv2.mef"; a name made only of dots becomes empty.
                String fileName = dialog.nameInput.getText().toString().replaceAll("\\.", "");
                // On an empty name a toast appears and the dialog stays open.
                if (fileName.isEmpty()) {
                    Toast.makeText(dialog.getContext(), dialog.getString(R.string.input_file_name_cant_be_empty), Toast.LENGTH_SHORT).show();
                } else {
                    ExportMapListener listener = dialog.listener;
                    long mapId = dialog.mapId;
                    // The listener must be MainActivity, otherwise this cast throws
                    // ClassCastException.
                    MainActivity activity = (MainActivity) listener;
                    // The map id goes under "mid" on the activity's resultIntent before file
                    // creation is requested with code 104.
                    activity.resultIntent.putExtra("mid", mapId);
                    CoroutineLauncher.createFile(
                            activity,
                            fileName + ".mef",
                            104
                    );
                    dialog.dismiss();
                }
                return;
            default:
                dialog = (ExportMapDialog) buttonsListener.fragment;
                int none = ExportMapDialog.NONE;
                dialog.dismiss();
                return;
        }
    }
}
