/*
 * Wires the buttons of an AlertDialog once it is shown, choosing one group of click listeners by
 * buttonSet. The wiring waits for onShow because the dialog's buttons exist only after it is
 * shown. Each listener receives this object, so it can reach both the dialog and the owning
 * fragment.
 */
package app.dialog;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.DialogFragment;

import app.events.DialogDelegateListener;

public final class DialogButtonsListener implements DialogInterface.OnShowListener {

	/**
	 * Selects the listener group: 0 map part edit, 1 map export, 2 SQLite map export, 3 export, 4
	 * track export, 5 and 6 single-button delegates, and any other value delegate code 12;
	 * MoveDistanceDialog passes 7.
	 */
	public final int buttonSet;
	public final AlertDialog dialog;
	public final DialogFragment fragment;

	@Override
	public final void onShow(DialogInterface dialog) {
        switch (this.buttonSet) {
            case 0:
                AlertDialog dialog7 = this.dialog;
                // -1 and -2 are the positive and negative buttons. A View click listener set here
                // replaces the dialog's own handler, so the dialog closes only when the listener
                // dismisses it. For MapPartEditClickListener, code 0 saves and code 1 only
                // dismisses.
                dialog7.getButton(-1).setOnClickListener(new MapPartEditClickListener(this, 0));
                dialog7.getButton(-2).setOnClickListener(new MapPartEditClickListener(this, 1));
                return;

            case 1:
                AlertDialog dialog6 = this.dialog;
                dialog6.getButton(-1).setOnClickListener(new ExportMapDialogClickListener(this, 0));
                dialog6.getButton(-2).setOnClickListener(new ExportMapDialogClickListener(this, 1));
                return;

            case 2:
                AlertDialog dialog5 = this.dialog;
                dialog5.getButton(-1).setOnClickListener(new ExportSqliteMapDialogClickListener(this, 0));
                dialog5.getButton(-2).setOnClickListener(new ExportSqliteMapDialogClickListener(this, 1));
                return;

            case 3:
                AlertDialog dialog4 = this.dialog;
                dialog4.getButton(-1).setOnClickListener(new ExportDialogClickListener(this, 0));
                dialog4.getButton(-2).setOnClickListener(new ExportDialogClickListener(this, 1));
                return;

            case 4:
                AlertDialog dialog3 = this.dialog;
                dialog3.getButton(-1).setOnClickListener(new ExportTrackClickListener(this, 0));
                dialog3.getButton(-2).setOnClickListener(new ExportTrackClickListener(this, 1));
                return;

            case 5:
                // Only the positive button is rewired here; any other button keeps the dialog's
                // default handling.
                this.dialog.getButton(-1).setOnClickListener(new DialogDelegateListener(this, 9));
                return;

            case 6:
                this.dialog.getButton(-1).setOnClickListener(new DialogDelegateListener(this, 10));
                return;

            default:
                this.dialog.getButton(-1).setOnClickListener(new DialogDelegateListener(this, 12));
                return;
        }
    }

	public DialogButtonsListener(DialogFragment fragment, AlertDialog dialog, int buttonSet) {
		this.buttonSet = buttonSet;
		this.fragment = fragment;
		this.dialog = dialog;
	}

}
