/*
 * Wires the new-track dialog's three buttons once the dialog is shown, because AlertDialog buttons
 * exist only after that. Setting listeners directly on the buttons replaces the builder's
 * automatic dismiss, so each TrackDialogClickListener kind decides for itself whether the dialog
 * closes.
 */
package app.dialog

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import android.util.TypedValue
import android.widget.Button

class TrackDialogShowListener(
    private val dialog: AlertDialog,
    private val owner: TrackEditDialogFragment,
) :
    DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(TrackDialogClickListener(this.owner, 2))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(TrackDialogClickListener(this.owner, 3))
        val neutralButton: Button = this.dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        neutralButton.setOnClickListener(TrackDialogClickListener(this.owner, 4))
        // Neutral button text is shrunk to 9sp.
        neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f)
    }
}
