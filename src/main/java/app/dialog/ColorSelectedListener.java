package app.dialog;

import android.util.Log;

import picker.ColorPickerView;

/** Logs the colour tapped in the point colour picker; the OK button applies it. */
public final class ColorSelectedListener implements ColorPickerView.OnColorSelectedListener {
    @Override
    public void onColorSelected(int color) {
        // Hex without leading zeros: 0x0000FF00 logs as ff00.
        Log.d("ColorPicker", "selected " + Integer.toHexString(color));
    }
}
