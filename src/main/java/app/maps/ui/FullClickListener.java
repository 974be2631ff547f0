package app.maps.ui;

import android.graphics.Bitmap;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.sms.maps.activity.DecodeOzfActivity;

/**
 * Buttons of the OZF grid dialog by mode: 0 shows the whole picture on the map at its bounds, to be
 * moved into place; 1 (given the preview copy) opens the crop view again.
 */
public final class FullClickListener implements View.OnClickListener {
    public final DecodeOzfActivity activity;
    public final Bitmap bitmap;
    public final AlertDialog dialog;
    public final int mode;

    public FullClickListener(DecodeOzfActivity activity, Bitmap bitmap, AlertDialog dialog, int mode) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Any mode other than 0 acts as mode 1.
        if (mode == 0) {
            // boundsMode is set before the preview is drawn at the stored bounds.
            activity.boundsMode = 0;
            activity.moveMapView.setVisibility(View.VISIBLE);
            DecodeOzfActivity.showMapPreview(activity, activity.bounds, bitmap);
        } else {
            activity.cropImageView.setImageBitmap(bitmap);
            activity.cropView.setVisibility(View.VISIBLE);
        }
        // The dialog closes after either button's action.
        dialog.dismiss();
    }
}
