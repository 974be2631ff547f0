package app.camera;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.capture.CaptureResult;
import app.picker.PickerConfig;

/**
 * A picture picker dialog: opens the gallery or the camera (request 99), and shows the loaded
 * picture or an error.
 */
public abstract class PhotoActivity extends DialogFragment {
    /** Receives the loaded picture. */
    public interface ResultTarget {
        void saveCroppedImage(CaptureResult result);
    }

    public View alertError;
    public View imageView;
    public View fullPreviewButton;
    public PhotoCaptureHost photoTarget;
    public PickerConfig photoBitmap;
    public ResultTarget fragment;

    public boolean isDismissed() {
        return !isAdded() || isRemoving();
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 99);
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (photoTarget != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoTarget.photoFile()));
        }
        startActivityForResult(intent, 99);
    }

    /** The error view is shown on error, the picture otherwise. */
    public void setErrorState(boolean error, boolean loading) {
        updateView(!error && !loading, error);
    }

    public void updateView(boolean loaded, boolean error) {
        helpers.ArrayUtils.setVisible(imageView, loaded);
        helpers.ArrayUtils.setVisible(alertError, error);
    }
}
