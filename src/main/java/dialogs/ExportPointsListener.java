package dialogs;

/** Host of app.dialog.ExportMapDialogFragment (ExportMapPointsDialog); the dialog's buttons call the host (MainActivity) directly. */
public interface ExportPointsListener {
}
