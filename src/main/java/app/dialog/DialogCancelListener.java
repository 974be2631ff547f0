package app.dialog;

import android.content.DialogInterface;

/** The cancel button of the point colour picker: closes it and keeps the colour. */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses; the selected colour is neither applied nor reset.
        dialog.dismiss();
    }
}
