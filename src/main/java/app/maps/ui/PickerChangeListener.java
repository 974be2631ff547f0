/*
 * Redraws the grid preview whenever either row/column picker changes. Both branches do the same
 * thing.
 */
package app.maps.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLngBounds;
import com.sms.maps.activity.DecodeOzfActivity;

public final class PickerChangeListener
implements NumberPicker.OnValueChangeListener {
    public final int mode;

    public final DecodeOzfActivity activity;
    public final TextView label;
    public final Bitmap bitmap;
    /**
     * Both pickers are held so that whichever one fired, the preview uses the current values of
     * both. The callback's `newValue` alone would cover only one of them.
     */
    public final NumberPicker heightPicker;
    public final NumberPicker widthPicker;
    public final ImageView imageView;
    /**
     * Passed through to `drawGridPreview` together with the source bitmap, the label and the
     * target image view.
     */
    public final Bitmap overlayBitmap;

    public PickerChangeListener(DecodeOzfActivity arg, TextView label, Bitmap bitmap, NumberPicker heightPicker, NumberPicker widthPicker, ImageView imageView, Bitmap overlayBitmap, int mode) {
        this.mode = mode;
        activity = arg;
        this.label = label;
        this.bitmap = bitmap;
        this.overlayBitmap = overlayBitmap;
        this.heightPicker = heightPicker;
        this.widthPicker = widthPicker;
        this.imageView = imageView;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        switch (mode) {
            default: {
                TextView textView = this.label;
                Bitmap bitmap = this.bitmap;
                LatLngBounds latLngBounds = this.activity.bounds;
                // `drawGridPreview` receives the row count first and the column count second, the
                // same order `cropTile` uses for the chosen tile.
                DecodeOzfActivity.drawGridPreview(textView, bitmap, this.heightPicker.getValue(), this.widthPicker.getValue(), this.imageView, this.overlayBitmap);
                break;
            }

            case 0: {
                TextView textView = this.label;
                Bitmap bitmap = this.bitmap;
                LatLngBounds latLngBounds = activity.bounds;
                DecodeOzfActivity.drawGridPreview(textView, bitmap, this.heightPicker.getValue(), this.widthPicker.getValue(), this.imageView, this.overlayBitmap);
                break;
            }
        }
    }
}
