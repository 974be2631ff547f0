package dialogs;

/** Host of app.dialog.ExportSqliteMapDialog; the dialog's buttons call the host (MainActivity) directly. */
public interface ExportPartListener {
}
