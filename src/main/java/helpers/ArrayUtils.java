package helpers;

import android.view.View;

/** View helpers of the picture picker. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** VISIBLE or GONE; a missing view is left alone. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // GONE rather than INVISIBLE, so a hidden view takes no layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
