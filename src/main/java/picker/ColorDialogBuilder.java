/*
 * Builds a colour picker dialog: the constructor makes a vertical LinearLayout, puts a
 * ColorPickerView in it and sets that container as the AlertDialog.Builder's view, so views added
 * to container later show in the same dialog. The constructor leaves the slider fields and enable
 * flags unset for callers to fill.
 */
package picker;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import slider.BrightnessBar;
import slider.OpacityBar;

/**
 * Builds a colour picker dialog: an AlertDialog.Builder whose view is a container holding the
 * picker (and the lightness and alpha sliders when enabled).
 */
public final class ColorDialogBuilder {
    public final AlertDialog.Builder alertBuilder;
    public final LinearLayout container;
    public final ColorPickerView pickerView;
    public final Integer[] initialColors = new Integer[5];
    public boolean lightnessEnabled = true;
    public boolean alphaEnabled = true;
    public BrightnessBar lightnessSlider;
    public OpacityBar alphaSlider;

    public ColorDialogBuilder(Context context) {
        alertBuilder = new AlertDialog.Builder(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Half the slider height pads the left, top and right sides, with none at the bottom; for
        // example, a 40px dimen gives 20px.
        int padding = getDimensionPx(com.sms.maps.R.dimen.default_slider_height, context) / 2;
        container.setPadding(padding, padding, padding, 0);
        pickerView = new ColorPickerView(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the picker spans the container width,
        // and its onMeasure then makes it as tall as it is wide.
        container.addView(pickerView, new LinearLayout.LayoutParams(-1, -2));
        alertBuilder.setView(container);
    }

    public static int getDimensionPx(int dimenRes, Context context) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
