/*
 * Builds and shows cancelable dialogs with AlertDialogBuilder: a confirmation wired to a
 * DeferredAction, and a message with a single OK button.
 */
package dialogs;

import android.content.Context;

import app.dialog.AlertDialogBuilder;
import events.DeferredAction;

import com.sms.maps.R;

/** Yes/no confirmation: OK runs the action, cancel calls its onCancel. */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static void showConfirmDialog(Context context, CharSequence message, Integer iconResId, DeferredAction action) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.message = message;
        builder.iconResId = iconResId;
        builder.cancelable = true;
        // The lambdas ignore their dialog argument; run() takes none, so the action is not told
        // which dialog fired it.
        builder.setPositiveButton(R.string.ok_text, dialog -> action.run());
        builder.setNegativeButton(R.string.cancel_text, dialog -> action.onCancel());
        builder.create().show();
    }

    /** A message with a title, an icon and an OK button. */
    public static void showMessageDialog(Context context, int titleResId, CharSequence message, int iconResId) {
        // Unlike showConfirmDialog, this sets a title from a resource id and takes a plain int
        // icon, so the icon cannot be null.
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(titleResId);
        builder.message = message;
        builder.iconResId = iconResId;
        builder.cancelable = true;
        builder.setPositiveButton(R.string.ok_text, null);
        builder.create().show();
    }
}
