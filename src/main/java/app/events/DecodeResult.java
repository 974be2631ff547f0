package app.events;

import android.graphics.Bitmap;

/**
 * A rendered tile: its bitmap (null when the tile misses the image) and whether part of it stays
 * uncovered, so it needs a format with alpha.
 */
public final class DecodeResult {

    public Bitmap bitmap;
    /**
     * True when some pixels stay uncovered; the bitmap then needs a format with alpha.
     */
    public boolean hasEmpty;
    /** The inset state of the bottom sheet whose insets are applied (app.maps.delegate.SheetInsetState). */
    public Object behavior;
    /** Whether the IME inset is applied to the sheet too. */
    public boolean forceLayout;
}
