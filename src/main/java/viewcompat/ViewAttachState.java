package viewcompat;

import android.view.View;

/** Whether a view is attached to a window. */
public final class ViewAttachState {
    private ViewAttachState() {
    }

    /**
     * Calls the View method directly, so a null view throws.
     */
    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
