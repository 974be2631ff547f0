/*
 * Handles what comes back to the photo picker for request code 99: the permission answer and the
 * picked or captured image. After a permission request, every grant must be granted before the
 * camera or gallery is opened. A denial shows the error state and may record in shared preferences
 * that permission was asked. An accepted image result swaps the error view for the image view and
 * hands the returned intent to a background task built on the photo target and bitmap.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import app.elevation.ElevationChartLoader;

import helpers.ArrayUtils;

import app.track.MapAsyncTask;

public class ImagePickerDialog extends PhotoActivity {

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("onActivityResult", "requestCode => " + requestCode + "; Result Code => " + resultCode);
        // Other request codes get only the superclass handling above; a cancelled or failed result
        // for 99 shows the error state.
        if (requestCode == 99) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayUtils.setVisible(alertError, false);
                ArrayUtils.setVisible(imageView, true);
                ArrayUtils.setVisible(fullPreviewButton, false);
                MapAsyncTask t = new MapAsyncTask(photoTarget, photoBitmap);
                t.data = new ElevationChartLoader(this, 13);
                // The returned intent is the task's execute parameter, so the task receives
                // whatever the picker returned.
                t.execute(data);
            } else {
                setErrorState(true, false);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 99) {

            boolean permResult = true;

            // Starts true and ANDs in each result, so an empty grantResults array counts as fully
            // granted.
            for (Integer i : grantResults) {
                Integer result = i;
                permResult = permResult && (result == PackageManager.PERMISSION_GRANTED);
            }

            if (permResult) {

                if (!isDismissed()) {

                    // Linear scan for the camera permission; -1 means it was not part of this
                    // request.
                    int positionOfCameraPermission = -1;
                    String[] requested = permissions;
                    int count = permissions.length;
                    int j = 0;

                    while (true) {
                        if (j >= count) {
                            positionOfCameraPermission = -1;
                            break;
                        }

                        String perm = requested[j];
                        if (perm.equals("android.permission.CAMERA")) {
                            positionOfCameraPermission = j;
                            break;
                        }

                        ++j;
                    }

                    // The camera is opened only when its permission was part of the request.
                    if (positionOfCameraPermission == -1) {
                        openGallery();
                    } else {
                        openCamera();
                    }
                }
            } else {
                setErrorState(true, false);

                // The flag is written only when more than one permission was answered; commit
                // writes it synchronously.
                if (grantResults.length > 1) {
                    getActivity().getSharedPreferences("testing", Context.MODE_PRIVATE).edit().putBoolean("ASKED_FOR_PERMISSION", true).commit();
                }
            }
        }
    }
}
