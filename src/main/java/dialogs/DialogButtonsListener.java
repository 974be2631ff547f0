/*
 * Static helpers: assertion checks that throw IllegalStateException, and a layout-direction test
 * for views.
 */
package dialogs;

import android.view.View;

public final class DialogButtonsListener {
    private DialogButtonsListener() {
    }

    /** Fails with the formatted message unless {@code condition} holds. */
    public static void checkCondition(boolean condition, String format, Object... args) {
        // String.format runs only when the check fails, so a passing check does no formatting.
        if (!condition) {
            fail(String.format(format, args));
        }
    }

    public static void fail(String message) {
        throw new IllegalStateException("INTERNAL ASSERTION FAILED: " + message);
    }

    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
