/*
 * Handles the crop and open buttons of `DecodeOzfActivity` and writes its bitmap, bounds and file
 * state directly. Mode 0 crops the bitmap to the crop view's rectangle and recomputes the
 * geographic bounds by interpolating each pixel edge into projected coordinates. Mode 1 keeps the
 * whole image. Both then hide the crop view and open the generate dialog. Any other mode either
 * starts an import, when a map file, an image file and a type are all set, or scans the external
 * "OZF" folder to fill them in and relabels the button.
 */
package app.maps.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.snackbar.Snackbar;
import com.sms.maps.R;
import com.sms.maps.activity.DecodeOzfActivity;

import geo.GeoPoint;
import app.fileimport.ImportTask;
import app.ozfreader.OzfReader;

import java.io.File;

public final class CropOrOpenClickListener
implements View.OnClickListener {
    public final int mode;

    public final DecodeOzfActivity activity;

    public CropOrOpenClickListener(DecodeOzfActivity arg, int mode) {
        this.mode = mode;
        activity = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {

            case 0: {
                // Captured before `activity.bitmap` is replaced below, so the interpolation uses
                // the original pixel extent.
                Rect rect = new Rect(0, 0, activity.bitmap.getWidth(), activity.bitmap.getHeight());
                // Converts displayed-image pixels to full-bitmap pixels. For example, a 4000-px
                // bitmap shown as 1000 px gives scale 4, so a crop left of 100 maps to 400.
                float scale = (float)rect.width() / activity.cropImageView.getImageBitmap().getWidth();
                RectF cropRect = activity.cropImageView.getActualCropRect();
                // Each edge is clamped to the bitmap, so rounding or a crop rectangle past the
                // image cannot make `createBitmap` read outside it.
                int croppedLeft = Math.max(rect.left, (int)(cropRect.left * scale));
                int croppedTop = Math.max(rect.top, (int)(cropRect.top * scale));
                int croppedRight = Math.min(rect.right, (int)(cropRect.right * scale));
                int croppedBottom = Math.min(rect.bottom, (int)(cropRect.bottom * scale));
                Rect newRect = new Rect(croppedLeft, croppedTop, croppedRight, croppedBottom);

                activity.bitmap = Bitmap.createBitmap(activity.bitmap, newRect.left, newRect.top, newRect.width(), newRect.height());
                // The northeast corner supplies the top and right edges, and the southwest corner
                // the bottom and left edges, in projected units.
                GeoPoint leftTop = new GeoPoint(activity.bounds.northeast.latitude, activity.bounds.northeast.longitude);
                GeoPoint rightBottom = new GeoPoint(activity.bounds.southwest.latitude, activity.bounds.southwest.longitude);
                double topLat    = leftTop.projectedY();
                double bottomLat = rightBottom.projectedY();
                double leftLat   = rightBottom.projectedX();
                double rightLat  = leftTop.projectedX();
                int top    = Math.round(newRect.top);
                int bottom = Math.round(newRect.bottom);
                int left   = Math.round(newRect.left);
                int right  = Math.round(newRect.right);
                // Each cropped pixel edge is mapped from the original pixel range onto the
                // projected range between the matching old edges. The vertical pair runs top to
                // bottom and the horizontal pair left to right.
                double newTopLat    = DecodeOzfActivity.interpolate(rect.top, rect.bottom, topLat, bottomLat, top);
                double newBottomLat = DecodeOzfActivity.interpolate(rect.top, rect.bottom, topLat, bottomLat, bottom);
                double newLeftLat   = DecodeOzfActivity.interpolate(rect.left, rect.right, leftLat, rightLat, left);
                double newRightLat  = DecodeOzfActivity.interpolate(rect.left, rect.right, leftLat, rightLat, right);
                // The bottom-left point becomes the southwest corner and the top-right point the
                // northeast corner, in the order `LatLngBounds` requires.
                GeoPoint tempGeoPoint1 = GeoPoint.fromProjected(newLeftLat, newBottomLat);
                GeoPoint tempGeoPoint2 = GeoPoint.fromProjected(newRightLat, newTopLat);
                activity.bounds = new LatLngBounds(new LatLng(tempGeoPoint1.latitude, tempGeoPoint1.longitude), new LatLng(tempGeoPoint2.latitude, tempGeoPoint2.longitude));
                activity.cropView.setVisibility(View.GONE);
                activity.showGenerateDialog(activity.bounds, activity.bitmap);
                break;
            }

            // Skips cropping and reuses the current bounds and bitmap unchanged.
            case 1: {
                activity.cropView.setVisibility(View.GONE);
                activity.showGenerateDialog(activity.bounds, activity.bitmap);
                break;
            }

            default: {

                // All three must be set before importing; otherwise this click scans the folder
                // instead. The button label switches between the two actions.
                if (activity.inputFile != null && activity.outputFile != null && activity.index != -1) {

                    Context context = view.getContext();
                    File imageFile = activity.outputFile;
                    File mapFile = activity.inputFile;
                    int type = activity.index;
                    if (imageFile != null && mapFile != null) {
                        try {
                            // `activity.index` is passed as the reader's type (0 for ozf2, 1 for
                            // ozfx3, as set during the scan).
                            OzfReader image = new OzfReader(imageFile, type);
                            m4_2 callback = new m4_2(activity, mapFile, 25);
                            // The import runs as an asynchronous task. Only exceptions thrown
                            // while constructing the reader, callback or task reach the catch
                            // below.
                            new ImportTask(callback, image, context, imageFile.getPath()).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The map file's name is appended to the error toast so the user can
                            // see which file failed.
                            Toast.makeText(activity,
                                    "\u043e\u0448\u0438\u0431\u043a\u0430, \u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043f\u0440\u043e\u0447\u0438\u0442\u0430\u0442\u044c \u0444\u0430\u0439\u043b "
                                    + mapFile.getName(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity,
                                "\u043e\u0448\u0438\u0431\u043a\u0430, \u0424\u0430\u0439\u043b\u0438 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u043e",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {

                    view.getContext();
                    // The labels are reset before scanning, but the three file fields are not, so
                    // a file found on an earlier scan survives a rescan.
                    activity.fileFormat.setText("unknown file format (type == -1)");
                    activity.fileName.setText("unknown file");
                    // Compares against 0, the value of `PERMISSION_GRANTED`.
                    boolean granted = androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0;
                    if (!granted) {
                        // Asks for both storage permissions with request code 103. The folder is
                        // not scanned on this click.
                        androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 103);
                    } else {

                        File directory = new File(Environment.getExternalStorageDirectory(), "OZF");
                        if (directory.isDirectory()) {

                            File[] files = directory.listFiles();
                            // `listFiles` returns null on an I/O error, in which case nothing is
                            // picked up.
                            if (files != null) {

                                // When several files match the same kind, the last one in listing
                                // order wins. `listFiles` guarantees no order.
                                for (File file : files) {
                                    String absoluteFileName = file.getName();
                                    // The lowercase name only has to end in "map", with no dot
                                    // required, so "x.MAP" matches.
                                    if (absoluteFileName.toLowerCase().endsWith("map")) {

                                        activity.inputFile = file;

                                        // Only the last extension is stripped for display:
                                        // "area.v1.map" shows "area.v1", and a name without a dot
                                        // is shown whole.
                                        int endIndex = absoluteFileName.lastIndexOf(".");
                                        activity.fileName.setText(endIndex != -1 ? absoluteFileName.substring(0, endIndex) : absoluteFileName);

                                    } else {

                                        // Files that are neither a map nor an ozf2/ozfx3 image are
                                        // skipped.
                                        if (!absoluteFileName.toLowerCase().endsWith("ozf2") && !absoluteFileName.toLowerCase().endsWith("ozfx3")) {
                                            continue;
                                        }

                                        activity.outputFile = file;
                                        // The extension decides both the shown format and the type
                                        // later passed to `OzfReader`.
                                        if (absoluteFileName.toLowerCase().endsWith("ozf2")) {

                                            activity.fileFormat.setText("ozf2 (type = 0)");
                                            activity.index = 0;

                                        } else {

                                            activity.fileFormat.setText("ozfx3 (type = 1)");
                                            activity.index = 1;

                                        }
                                    }
                                }
                            }
                        }

                        // If any of the three is still missing, the user is told and the button
                        // keeps its open label.
                        if (activity.inputFile == null || activity.outputFile == null || activity.index == -1) {

                            // Show a red error snackbar anchored to the open button
                            Snackbar snackbar = Snackbar.make(activity.openButton, "Error while open folder. Fix it!!!", Snackbar.LENGTH_INDEFINITE);
                            ((android.widget.TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(-65536);
                            snackbar.show();
                            activity.openButton.setText("Open folder");
                        } else {
                            // The next click then finds all three fields set and takes the import
                            // path.
                            activity.openButton.setText("Generate");
                        }
                        // Both labels are shown after every scan, even a failed one.
                        activity.fileFormat.setVisibility(View.VISIBLE);
                        activity.fileName.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
