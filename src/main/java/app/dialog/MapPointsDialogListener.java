package app.dialog;

/** Marks a host activity that MapPointsDialog keeps as its dialog listener while attached. */
public interface MapPointsDialogListener {
}
