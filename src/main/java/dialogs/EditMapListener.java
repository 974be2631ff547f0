package dialogs;

/** Host of app.dialog.AddOrEditMapDialog (EditMapDialog, CreateMapDialog); the dialog's buttons call the host (MainActivity) directly. */
public interface EditMapListener {
}
