/*
 * Receives the Dialog whose button was clicked, before any dismissal by DialogButtonClickListener.
 */
package app.dialog;

import android.app.Dialog;

public interface DialogCallback {
	void onClick(Dialog dialog);
}
