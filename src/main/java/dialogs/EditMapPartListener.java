package dialogs;

/** Host of app.dialog.EditMapPartDialog; the dialog's buttons call the host (MainActivity) directly. */
public interface EditMapPartListener {
}
