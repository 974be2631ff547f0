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

import com.google.android.gms.internal.ads.qu1;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.sms.maps.R;
import com.sms.maps.activity.DecodeOzfActivity;

import geo.GeoPoint;
import ozf.OzfImage;
import tasks.DecodeTask;

import java.io.File;

/**
 * Click handler shared by three buttons: mode 0 applies the crop, mode 1 keeps the full image, and
 * any other mode opens or decodes the OZF folder.
 */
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
                Rect rect = new Rect(0, 0, activity.bitmap.getWidth(), activity.bitmap.getHeight());
                // Ratio between full bitmap pixels and the displayed image, e.g. 4000 px shown as
                // 1000 px gives 4, so a crop edge at 250 becomes 1000.
                float scale = (float)rect.width() / activity.cropImageView.getImageBitmap().getWidth();
                RectF cropRect = activity.cropImageView.getActualCropRect();
                // The scaled crop edges are clamped to the bitmap so createBitmap never receives a
                // region outside the source.
                int croppedLeft = Math.max(rect.left, (int)(cropRect.left * scale));
                int croppedTop = Math.max(rect.top, (int)(cropRect.top * scale));
                int croppedRight = Math.min(rect.right, (int)(cropRect.right * scale));
                int croppedBottom = Math.min(rect.bottom, (int)(cropRect.bottom * scale));
                Rect newRect = new Rect(croppedLeft, croppedTop, croppedRight, croppedBottom);

                // The bitmap is replaced before the bounds are recomputed; both later use newRect,
                // so the two stay matched.
                activity.bitmap = Bitmap.createBitmap(activity.bitmap, newRect.left, newRect.top, newRect.width(), newRect.height());
                // Corners are built from the old bounds and converted to projected x/y, so the
                // linear interpolation below is done in projected units.
                GeoPoint leftTop = new GeoPoint(activity.bounds.c.b, activity.bounds.c.c);
                GeoPoint rightBottom = new GeoPoint(activity.bounds.b.b, activity.bounds.b.c);
                double topLat    = leftTop.projectedY();
                double bottomLat = rightBottom.projectedY();
                double leftLat   = rightBottom.projectedX();
                double rightLat  = leftTop.projectedX();
                int top    = Math.round(newRect.top);
                int bottom = Math.round(newRect.bottom);
                int left   = Math.round(newRect.left);
                int right  = Math.round(newRect.right);
                // Each new edge is interpolated linearly between the old pixel edges, e.g. a top
                // at a quarter of the height gets the value a quarter of the way from topLat to
                // bottomLat.
                double newTopLat    = DecodeOzfActivity.interpolate(rect.top, rect.bottom, topLat, bottomLat, top);
                double newBottomLat = DecodeOzfActivity.interpolate(rect.top, rect.bottom, topLat, bottomLat, bottom);
                double newLeftLat   = DecodeOzfActivity.interpolate(rect.left, rect.right, leftLat, rightLat, left);
                double newRightLat  = DecodeOzfActivity.interpolate(rect.left, rect.right, leftLat, rightLat, right);
                // The south-west corner comes first and the north-east corner second, the order
                // LatLngBounds needs.
                GeoPoint tempGeoPoint1 = GeoPoint.fromProjected(newLeftLat, newBottomLat);
                GeoPoint tempGeoPoint2 = GeoPoint.fromProjected(newRightLat, newTopLat);
                activity.bounds = new LatLngBounds(new LatLng(tempGeoPoint1.latitude, tempGeoPoint1.longitude), new LatLng(tempGeoPoint2.latitude, tempGeoPoint2.longitude));
                activity.cropView.setVisibility(View.GONE);
                activity.showGenerateDialog(activity.bounds, activity.bitmap);
                break;
            }

            // Uses the image and bounds unchanged, with no cropping.
            case 1: {
                activity.cropView.setVisibility(View.GONE);
                activity.showGenerateDialog(activity.bounds, activity.bitmap);
                break;
            }

            default: {

                // Decoding starts only when a map file, an image file and a format index have all
                // been found by an earlier folder scan.
                if (activity.inputFile != null && activity.outputFile != null && activity.index != -1) {

                    Context context = view.getContext();
                    File imageFile = activity.outputFile;
                    File mapFile = activity.inputFile;
                    int type = activity.index;
                    if (imageFile != null && mapFile != null) {
                        try {
                            OzfImage image = new OzfImage(imageFile, type);
                            // The outer check already proved both files non-null, so the inner
                            // else branch never runs.
                            m4_2 callback = new m4_2(activity, mapFile, 25);
                            new DecodeTask(callback, image, context, imageFile.getPath()).execute(new Void[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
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
                    // Labels are reset before the scan so a failed scan leaves no stale file name
                    // on screen.
                    activity.fileFormatView.setText("unknown file format (type == -1)");
                    activity.fileNameView.setText("unknown file");
                    // Without read permission it asks for read and write access with request code
                    // 103 and does not scan on this click.
                    boolean granted = d0.j_2.a(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0;
                    if (!granted) {
                        c0.g_2.e(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 103);
                    } else {

                        // Only the OZF folder at the top of external storage is scanned, and only
                        // its direct entries.
                        File directory = new File(Environment.getExternalStorageDirectory(), "OZF");
                        if (directory.isDirectory()) {

                            File[] files = directory.listFiles();
                            if (files != null) {

                                // If several files match, the last one listed wins for each of the
                                // map file and the image file.
                                for (File file : files) {
                                    String absoluteFileName = file.getName();
                                    // Matching is a case-insensitive suffix test, so any name
                                    // ending in map is taken, with or without a dot.
                                    if (absoluteFileName.toLowerCase().endsWith("map")) {

                                        activity.inputFile = file;

                                        int endIndex = absoluteFileName.lastIndexOf(".");
                                        activity.fileNameView.setText(endIndex != -1 ? absoluteFileName.substring(0, endIndex) : absoluteFileName);

                                    } else {

                                        // Files that are neither map, ozf2 nor ozfx3 are skipped.
                                        if (!absoluteFileName.toLowerCase().endsWith("ozf2") && !absoluteFileName.toLowerCase().endsWith("ozfx3")) {
                                            continue;
                                        }

                                        activity.outputFile = file;
                                        if (absoluteFileName.toLowerCase().endsWith("ozf2")) {

                                            activity.fileFormatView.setText("ozf2 (type = 0)");
                                            // Index 0 marks ozf2 and 1 marks ozfx3; -1 means no
                                            // image was found.
                                            activity.index = 0;

                                        } else {

                                            activity.fileFormatView.setText("ozfx3 (type = 1)");
                                            activity.index = 1;

                                        }
                                    }
                                }
                            }
                        }

                        // A scan that misses any of the three items shows an error snackbar and
                        // leaves the button as Open folder; a full scan turns it into Generate.
                        if (activity.inputFile == null || activity.outputFile == null || activity.index == -1) {

                            // Show a red error snackbar anchored to the open button
                            View candidate = activity.openButton;
                            int[] snackbarAttrs = g8.l_2.B;
                            ViewGroup viewGroup = null;

                            // Walk up the view tree to find a parent that can host the snackbar
                            while (true) {
                                // A CoordinatorLayout stops the walk at once; a FrameLayout is
                                // kept as a fallback, and the content frame ends the walk.
                                if (candidate instanceof CoordinatorLayout) {
                                    viewGroup = (ViewGroup)candidate;
                                    break;
                                }
                                if (candidate instanceof FrameLayout) {
                                    if (candidate.getId() == android.R.id.content) {
                                        viewGroup = (ViewGroup)candidate;
                                        break;
                                    }
                                    viewGroup = (ViewGroup)candidate;
                                }
                                if (candidate != null) {
                                    ViewParent viewParent = candidate.getParent();
                                    candidate = viewParent instanceof View ? (View)viewParent : null;
                                }
                                if (candidate == null) break;
                            }
                            // Raised when no CoordinatorLayout or FrameLayout sits above the open
                            // button.
                            if (viewGroup == null) throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
                            Context context2 = viewGroup.getContext();
                            LayoutInflater lInflater = LayoutInflater.from(context2);
                            TypedArray typedArray = context2.obtainStyledAttributes(snackbarAttrs);
                            int firstResourceId = typedArray.getResourceId(0, -1);
                            int secondResourceId = typedArray.getResourceId(1, -1);
                            typedArray.recycle();
                            // The material layout is chosen only when both themed attributes
                            // resolve; otherwise the design layout is used.
                            boolean materialLayout = firstResourceId != -1 && secondResourceId != -1;

                            int layoutId = materialLayout ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include;
                            SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout)lInflater.inflate(layoutId, viewGroup, false);
                            g8.l_2 snackbar = new g8.l_2(context2, viewGroup, snackbarContentLayout, snackbarContentLayout);

                            ((SnackbarContentLayout)snackbar.i.getChildAt(0)).getMessageView().setText("Error while open folder. Fix it!!!");

                            // A duration of -1 is set before the timeout is worked out below.
                            snackbar.k = -1;

                            ((SnackbarContentLayout)snackbar.i.getChildAt(0)).getMessageView().setTextColor(-65536);
                            g8.n_2 manager = g8.n_2.b();
                            int duration = snackbar.k;
                            int timeout = -2;
                            // A duration of -2 is passed on as is; any other value is adjusted by
                            // qu1.b on SDK 29 and above.
                            if (duration != -2) {
                                if (Build.VERSION.SDK_INT >= 29) {
                                    timeout = qu1.b(snackbar.A, duration);
                                } else {
                                    timeout = duration;
                                }
                            }
                            g8.g_2 snackbarCallback = snackbar.t;
                            // Manager state is read and changed only under its lock.
                            synchronized (manager.a) {
                                // If this snackbar is already shown, only its timeout is updated
                                // and rescheduled.
                                if (manager.c(snackbarCallback)) {
                                    g8.m_2 current = manager.c;
                                    current.b = timeout;
                                    manager.b.removeCallbacksAndMessages(current);
                                    manager.f(manager.c);
                                } else {
                                    // Otherwise it replaces or updates the pending entry and is
                                    // shown at once when nothing current is being dismissed.
                                    g8.m_2 pending = manager.d;
                                    boolean samePending = pending != null && snackbarCallback != null && pending.a.get() == snackbarCallback;
                                    if (samePending) {
                                        manager.d.b = timeout;
                                    } else {
                                        manager.d = new g8.m_2(timeout, snackbarCallback);
                                    }
                                    g8.m_2 current2 = manager.c;
                                    if (current2 == null || !manager.a(current2, 4)) {
                                        manager.c = null;
                                        manager.g();
                                    }
                                }
                            }
                            activity.openButton.setText("Open folder");
                        } else {
                            activity.openButton.setText("Generate");
                        }
                        // Both labels become visible whether or not the scan succeeded.
                        activity.fileFormatView.setVisibility(View.VISIBLE);
                        activity.fileNameView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
