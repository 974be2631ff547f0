package dialogs;

/** Host of app.dialog.NewMapDialog; the dialog's buttons call the host (MainActivity) directly. */
public interface NewMapListener {
}
