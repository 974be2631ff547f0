/*
 * Holds the four views of a field row exactly as the caller passes them; nothing is inflated or
 * looked up here, and getRoot hands back the frame that encloses the card, image and title.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * The views of a field row (layout item_field).
 */
public final class FieldBinding {
    public final FrameLayout root;
    public final CardView itemCard;
    public final ImageView fieldImage;
    public final TextView fieldTitle;

    /**
     * Only stores the given references, in the same order as the fields, and checks none of them
     * for null.
     */
    public FieldBinding(FrameLayout root, CardView itemCard, ImageView fieldImage, TextView fieldTitle) {
        this.root = root;
        this.itemCard = itemCard;
        this.fieldImage = fieldImage;
        this.fieldTitle = fieldTitle;
    }

    public FrameLayout getRoot() {
        return root;
    }
}
