/*
 * Keeps the views of a map point row together with an int type fixed at construction; nothing is
 * inflated or looked up by id here.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The views of a map point row (layout item_map_point): title, subtitle and icon.
 */
public final class MapPointBinding {
    public final ConstraintLayout rootView;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final ImageView iconImage;
    public final int type;

    /**
     * Parameter order differs from field order: the subtitle comes second and the title last, so
     * swapping those two arguments would put the subtitle in primaryText.
     */
    public MapPointBinding(ConstraintLayout rootView, TextView subtitle, ImageView preview, TextView title, int type) {
        this.rootView = rootView;
        this.secondaryText = subtitle;
        this.iconImage = preview;
        this.primaryText = title;
        this.type = type;
    }

    /**
     * Returns the ConstraintLayout widened to a plain View.
     */
    public View getRoot() {
        return rootView;
    }
}
