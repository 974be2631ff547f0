package insets;

import android.view.View;

/** Applies window insets to a view and returns the insets left for its children. */
public interface ResultCallback {
    /**
     * Children receive the returned holder; return the input to pass it on unchanged.
     */
    InsetsHolder applyWindowInsets(View view, InsetsHolder insets);
}
