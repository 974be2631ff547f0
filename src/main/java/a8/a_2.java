package a8;

import android.graphics.Typeface;

/** Applies a font once it has loaded. */
public interface a_2 {
    /**
     * Receives the font only after it has loaded.
     */
    void d(Typeface typeface);
}
