package helpers;

import android.content.Context;

/** What a list dialog is shown with: the context and the dialog's title. */
public final class ExportHolder {
    public final Context context;
    /**
     * This is shown as the dialog's title.
     */
    public final CharSequence option;

    public ExportHolder(Context context, CharSequence option) {
        this.context = context;
        this.option = option;
    }
}
