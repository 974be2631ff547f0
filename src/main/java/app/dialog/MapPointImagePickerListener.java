package app.dialog;

import android.net.Uri;

import com.sms.maps.models.MapPoint;

import app.pickerdialog.ImagePickerDialog;
import crop.CropResult;

/** A picture picked for a point in MapPointDialogFragment becomes the point's image. */
public final class MapPointImagePickerListener implements ImagePickerDialog.OnPickListener {
    private final MapPointDialogFragment fragment;
    private final MapPoint point;

    public MapPointImagePickerListener(MapPointDialogFragment fragment, MapPoint point) {
        this.fragment = fragment;
        this.point = point;
    }

    @Override
    public void onPicked(Uri uri) {
        new MapPointImageSaver(fragment, point).saveCroppedImage(new CropResult(uri));
    }
}
