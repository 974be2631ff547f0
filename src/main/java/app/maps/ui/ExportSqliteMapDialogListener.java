package app.maps.ui;

import android.widget.Toast;

import com.sms.maps.R;

/**
 * The UI steps of a part's .sqlitedb export (app.ui.BackgroundTask kind 8), run on the UI thread:
 * kind 0 shows the progress view; kind 1 (a part type with no tiles to export) and kind 2 (the
 * destination cannot be opened) hide it and report the failure.
 */
public final class ExportSqliteMapDialogListener implements Runnable {
    private final DeletePointsContext context;
    private final int kind;

    public ExportSqliteMapDialogListener(DeletePointsContext context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 0 only shows progress and leaves mode alone.
        if (kind == 0) {
            context.activity.showProgressView();
            return;
        }
        // Kinds 1, 2 and any other kind share this failure path: mode is reset, progress hidden,
        // error shown.
        context.activity.mode = 0;
        context.activity.hideProgressView();
        Toast.makeText(context.activity, R.string.error_while_export_map, Toast.LENGTH_SHORT).show();
    }
}
