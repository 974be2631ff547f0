/*
 * Handles the sqlite export dialog's buttons: action 0 validates the name and asks MainActivity to
 * create a .sqlitedb file for the part, and any other action only dismisses.
 */
package app.dialog;

import dialogs.ExportPartListener;
import android.view.View;
import android.widget.Toast;

import com.sms.maps.R;
import com.sms.maps.activity.MainActivity;

import launch.CoroutineLauncher;

public final class ExportSqliteMapDialogClickListener implements View.OnClickListener {
    public final int action;
    public final DialogButtonsListener buttonsListener;

    public ExportSqliteMapDialogClickListener(DialogButtonsListener dialogButtonsListener, int action) {
        this.action = action;
        this.buttonsListener = dialogButtonsListener;
    }

    @Override
    public final void onClick(View view) {
        ExportSqliteMapDialog dialog;
        switch (this.action) {
            case 0:
                dialog = (ExportSqliteMapDialog) buttonsListener.fragment;
                // All dots are stripped: "area.north" becomes "areanorth", saved as
                // "areanorth.sqlitedb"; a name made only of dots ends up empty.
                String fileName = dialog.nameInput.getText().toString().replaceAll("\\.", "");
                // Empty name: a toast is shown and the dialog is left open.
                if (fileName.isEmpty()) {
                    Toast.makeText(dialog.getContext(), dialog.getString(R.string.input_file_name_cant_be_empty), Toast.LENGTH_SHORT).show();
                } else {
                    ExportPartListener listener = dialog.listener;
                    long partId = dialog.partId;
                    // Throws ClassCastException unless the host activity is MainActivity.
                    MainActivity activity = (MainActivity) listener;
                    // The part id is stored under "fid" on resultIntent before createFile runs
                    // with code 108.
                    activity.resultIntent.putExtra("fid", partId);
                    CoroutineLauncher.createFile(
                            activity,
                            fileName + ".sqlitedb",
                            108
                    );
                    dialog.dismiss();
                }
                return;
            default:
                dialog = (ExportSqliteMapDialog) buttonsListener.fragment;
                int none = ExportSqliteMapDialog.NONE;
                // Cancel and any other code close the dialog without exporting.
                dialog.dismiss();
                return;
        }
    }
}
