package slider;

import android.content.Context;
import android.view.View;

/** A colour picker's lightness slider; shows the colour it is set to. */
public final class BrightnessBar extends View {
    private boolean showBorder;

    public BrightnessBar(Context context) {
        super(context);
    }

    public void setColor(int color) {
        // The whole bar shows the colour as its background.
        setBackgroundColor(color);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }
}
