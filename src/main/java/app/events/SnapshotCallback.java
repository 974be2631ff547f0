package app.events;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sms.maps.activity.MainActivity;

import java.io.File;

import app.dialog.ScreenshotDialogFragment;

/**
 * Receives the map snapshot of the screenshot button: the picture
 * goes to the cache and opens in ScreenshotDialogFragment; the bottom sheet is expanded again when
 * it was open before.
 */
public final class SnapshotCallback implements app.renderer.SnapshotReadyCallback {

    public final MainActivity activity;
    public final boolean expand;

    public SnapshotCallback(MainActivity activity, boolean expand) {
        this.activity = activity;
        this.expand = expand;
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        // The sheet is expanded before the null check, so it comes back even when no snapshot
        // arrived.
        if (expand) {
            activity.mapNavigationView.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        if (snapshot == null) {
            return;
        }
        File file = ScreenshotDialogFragment.saveScreenshot(activity, snapshot);
        // No dialog opens when the picture could not be saved to the cache.
        if (file != null) {
            ScreenshotDialogFragment dialog = new ScreenshotDialogFragment();
            Bundle args = new Bundle();
            args.putString("path", file.getPath());
            dialog.setArguments(args);
            // The fragment tag is the class name.
            dialog.show(activity.getSupportFragmentManager(), "ScreenshotDialogFragment");
        }
    }
}
