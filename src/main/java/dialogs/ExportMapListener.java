package dialogs;

/** Host of app.dialog.ExportMapDialog; the dialog's buttons call the host (MainActivity) directly. */
public interface ExportMapListener {
}
