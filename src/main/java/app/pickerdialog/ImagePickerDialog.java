package app.pickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;

import app.picker.PickerConfig;

/**
 * Asks for a picture from the camera or the gallery; the texts come from the PickerConfig in the
 * arguments ("SETUP_TAG"). The chosen picture goes to imagePickerListener; backing out goes to
 * cancelListener.
 */
public class ImagePickerDialog extends DialogFragment {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    /** Gets the picked picture. */
    public interface OnPickListener {
        void onPicked(Uri uri);
    }

    public OnPickListener imagePickerListener;
    public DialogInterface.OnCancelListener cancelListener;
    private Uri cameraUri;
    /** A picker app is open: the fragment stays (to get its result) while its list dialog closes. */
    private boolean waiting;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PickerConfig setup = (PickerConfig) requireArguments().getSerializable("SETUP_TAG");
        CharSequence[] items = {setup.cameraText, setup.galleryText};
        return new AlertDialog.Builder(requireContext())
                .setTitle(setup.title)
                .setItems(items, (dialog, which) -> {
                    waiting = true;
                    if (which == 0) {
                        File file = new File(new File(requireContext().getCacheDir(), "screenshots"), "camera.jpg");
                        file.getParentFile().mkdirs();
                        cameraUri = FileProvider.getUriForFile(requireContext(), "com.sms.maps.fileprovider", file);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_GALLERY);
                    }
                })
                .setNegativeButton(setup.cancelText, null)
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
        if (!waiting) {
            super.onDismiss(dialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        waiting = false;
        Uri uri = requestCode == REQUEST_CAMERA ? cameraUri : data != null ? data.getData() : null;
        if (resultCode == Activity.RESULT_OK && uri != null && imagePickerListener != null) {
            imagePickerListener.onPicked(uri);
        }
        dismissAllowingStateLoss();
    }
}
