package androidx.fragment.app;

import android.content.DialogInterface;
import android.graphics.Color;

import com.sms.maps.models.MapPoint;

import app.dialog.MapPointDialogFragment;
import picker.ColorPositiveClickListener;

/**
 * A colour chosen in a picker dialog, by kind. Kind 13: the point being edited in a
 * MapPointDialogFragment gets a colour icon of the chosen hue (its edited copy; saving stores it).
 */
public final class f implements ColorPositiveClickListener.ColorCallback {
    private final int kind;
    private final Object owner;
    private final Object target;

    public f(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onColorChosen(DialogInterface dialog, int color) {
        // Other kinds ignore the colour.
        if (kind == 13) {
            MapPointDialogFragment fragment = (MapPointDialogFragment) owner;
            float[] hsv = new float[3];
            // Only the hue is kept; the colour's saturation and value are dropped.
            Color.colorToHSV(color, hsv);
            MapPoint copiedPoint = fragment.getViewModel().getCopiedPoint();
            copiedPoint.setIconType(MapPoint.ICON_TYPE_COLOR_HUE);
            // The hue in degrees is rounded to a whole number, so 210.4 is stored as "210".
            copiedPoint.setIcon(String.valueOf(Math.round(hsv[0])));
            fragment.showImagePreview(copiedPoint);
        }
    }
}
