/*
 * Shows a list as lines in one alert dialog with an OK button, turning each item into text with
 * String.valueOf.
 */
package common;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/** Shows every item of a list in one dialog. */
public final class DialogUtils {
    private DialogUtils() {
    }

    /**
     * A null item shows as the text "null". An empty list gives a dialog with only the title and
     * OK. A null list throws before any dialog is built.
     */
    public static void showAll(Context context, List items, CharSequence title) {
        CharSequence[] lines = new CharSequence[items.size()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(context).setTitle(title).setItems(lines, null).setPositiveButton(android.R.string.ok, null).show();
    }
}
