package dialogs;

/** Host of app.dialog.TrackEditDialogFragment (AddTrackDialog): saves the recorded track under a name. */
public interface TrackDialogListener {
    /**
     * The name and the extension arrive separately.
     */
    void exportTrack(String fileName, String extension);
}
