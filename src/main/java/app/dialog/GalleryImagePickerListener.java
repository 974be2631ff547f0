package app.dialog;

import android.content.DialogInterface;

/** Backing out of the image picker of MapPointDialogFragment leaves the point's icon as it is. */
public final class GalleryImagePickerListener implements DialogInterface.OnCancelListener {
    /**
     * Empty body: a cancelled pick changes nothing on the point.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
