/*
 * Holds the five views of one field snapshot row and a kind number, all set once in the
 * constructor and never reassigned; getRoot returns the root FrameLayout. Nothing here checks the
 * views for null.
 */
package app.widgets;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * The views of a field snapshot row (layout item_field_snapshot).
 */
public final class SnapshotBinding {
    public final FrameLayout root;
    public final CardView itemCard;
    public final ProgressBar itemProgress;
    public final ImageView fieldImage;
    public final TextView fieldTitle;
    /**
     * Stored as passed; nothing in this class reads it.
     */
    public final int kind;

    public SnapshotBinding(FrameLayout root, CardView itemCard, ProgressBar itemProgress, ImageView fieldImage,
                           TextView fieldTitle, int kind) {
        this.root = root;
        this.itemCard = itemCard;
        this.itemProgress = itemProgress;
        this.fieldImage = fieldImage;
        this.fieldTitle = fieldTitle;
        this.kind = kind;
    }

    public FrameLayout getRoot() {
        return root;
    }
}
