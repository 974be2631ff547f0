package dialogs;

/** Host of app.dialog.MapSelectionFragment (BgMapDialog); its callbacks are in app.dialog.MapSelectionListener. */
public interface BgMapDialogListener {
}
