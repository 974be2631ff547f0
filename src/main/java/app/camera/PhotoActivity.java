package app.camera;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;

import app.capture.CaptureResult;
import app.picker.PickerConfig;

/**
 * A picture picker dialog: offers the camera and the gallery (texts from the PickerConfig in the
 * arguments, "SETUP_TAG"), opens the chosen one (request 99; the camera once its permission is
 * granted), and the loaded picture goes to imagePickerListener; backing out goes to cancelListener.
 */
public abstract class PhotoActivity extends DialogFragment implements PhotoCaptureHost {
    /** Receives the loaded picture. */
    public interface ResultTarget {
        void saveCroppedImage(CaptureResult result);
    }

    public View alertError;
    public View imageView;
    public View fullPreviewButton;
    /**
     * Defaults to this fragment, so its photoFile is used unless another host is set.
     */
    public PhotoCaptureHost photoTarget = this;
    public PickerConfig photoBitmap;
    public ResultTarget imagePickerListener;
    public DialogInterface.OnCancelListener cancelListener;
    /** A picker app is open: the fragment stays (to get its result) while its list dialog closes. */
    private boolean waiting;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws when there are no arguments; without a PickerConfig under
        // SETUP_TAG, the next line fails on null.
        photoBitmap = (PickerConfig) requireArguments().getSerializable("SETUP_TAG");
        CharSequence[] items = {photoBitmap.cameraText, photoBitmap.galleryText};
        return new AlertDialog.Builder(requireContext())
                .setTitle(photoBitmap.title)
                .setItems(items, (dialog, which) -> {
                    // Set before any picker starts, so closing the list dialog keeps this fragment
                    // for the result.
                    waiting = true;
                    // Index 1 is the second item, the gallery; every other index means the camera.
                    if (which == 1) {
                        openGallery();
                    } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    } else {
                        // Uses the same request code 99 as the picker intents.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 99);
                    }
                })
                .setNegativeButton(photoBitmap.cancelText, null)
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // While waiting, the base dismiss is skipped so the fragment stays to receive the picker
        // result.
        if (!waiting) {
            super.onDismiss(dialog);
        }
    }

    /** The file the camera writes the picture to. */
    @Override
    public File photoFile() {
        // The name is always the same, so each new photo overwrites the last one.
        File file = new File(new File(requireContext().getCacheDir(), "screenshots"), "camera.jpg");
        // The result of mkdirs is ignored; it is also false when the folder already exists.
        file.getParentFile().mkdirs();
        return file;
    }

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
        // The authority must match the FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireContext(), "com.sms.maps.fileprovider", photoTarget.photoFile()));
        // Lets the camera app write the picture through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 99);
    }

    /** The error view is shown on error, the picture otherwise. */
    public void setErrorState(boolean error, boolean loading) {
        // While loading, both views are hidden: (error false, loading true) gives
        // updateView(false, false), so the picker stays.
        updateView(!error && !loading, error);
    }

    /** Once the picture is loaded or has failed, the picker is done and goes. */
    public void updateView(boolean loaded, boolean error) {
        helpers.ArrayUtils.setVisible(imageView, loaded);
        helpers.ArrayUtils.setVisible(alertError, error);
        if (loaded || error) {
            waiting = false;
            // State loss is allowed because the result can arrive after the host saved its state.
            dismissAllowingStateLoss();
        }
    }
}
