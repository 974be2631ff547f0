package picker;

import android.content.DialogInterface;

/** The OK button of a colour picker dialog: hands the selected colour to the callback. */
public final class ColorPositiveClickListener implements DialogInterface.OnClickListener {
    /** Gets the colour chosen in the picker. */
    public interface ColorCallback {
        void onColorChosen(DialogInterface dialog, int color);
    }

    private final ColorDialogBuilder builder;
    private final ColorCallback callback;

    public ColorPositiveClickListener(ColorDialogBuilder builder, ColorCallback callback) {
        this.builder = builder;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The colour is read when OK is pressed, so the last tap wins. It is -1 when nothing was
        // tapped or set.
        callback.onColorChosen(dialog, builder.pickerView.getSelectedColor());
    }
}
