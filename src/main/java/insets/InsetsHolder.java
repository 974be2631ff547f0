package insets;

import androidx.core.view.WindowInsetsCompat;

import graphics.Insets;

/** The window insets handed to a view. */
public final class InsetsHolder {
    public final WindowInsetsCompat insets;

    public InsetsHolder(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    /** The insets of the WindowInsetsCompat.Type mask {@code typeMask}. */
    public Insets getInsets(int typeMask) {
        androidx.core.graphics.Insets i = insets.getInsets(typeMask);
        // Copied field by field, keeping the left, top, right, bottom order.
        return new Insets(i.left, i.top, i.right, i.bottom);
    }

    public int getSystemWindowInsetBottom() {
        return insets.getSystemWindowInsetBottom();
    }
}
