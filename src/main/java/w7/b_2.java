package w7;

import android.graphics.Typeface;

/** Text drawn with a typeface: o sets it (true when it changed), i recalculates the layout. */
public interface b_2 {
    /**
     * Returns true only when the typeface changed.
     */
    boolean o(Typeface typeface);

    /**
     * Recalculates the layout.
     */
    void i(boolean force);
}
