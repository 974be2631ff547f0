package app.dialog;

/** Host of ExportTrackDialogFragment (TracksActivity); the dialog's buttons call the host directly. */
public interface ExportTrackDialogListener {
}
