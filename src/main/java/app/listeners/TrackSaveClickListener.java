package app.listeners;

import android.content.DialogInterface;

import app.dialog.TrackEditDialogFragment;

/** The save button of TrackEditDialogFragment for an existing track (kind 1): saves the edits. */
public final class TrackSaveClickListener implements DialogInterface.OnClickListener {
    private final TrackEditDialogFragment fragment;
    private final int kind;

    public TrackSaveClickListener(TrackEditDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other kinds do nothing here, and which button was pressed is not checked.
        if (kind == 1) {
            fragment.save();
        }
    }
}
