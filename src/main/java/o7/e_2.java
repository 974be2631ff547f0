package o7;

import android.view.View;
import android.view.Window;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Keeps a bottom sheet clear of the status bar: when the sheet reaches the top inset it is padded by the rest. */
public final class e_2 extends BottomSheetBehavior.BottomSheetCallback {
    private final View sheet;
    private final WindowInsetsCompat insets;
    private Window window;

    public e_2(View sheet, WindowInsetsCompat insets) {
        this.sheet = sheet;
        this.insets = insets;
    }

    /** Sets the window the sheet is shown in and fits the sheet once. */
    public void e(Window window) {
        // The window is only stored; fitting uses the sheet and the insets.
        this.window = window;
        // sheet may be null; fitting then waits for the first callback.
        if (sheet != null) {
            fit(sheet);
        }
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Refits on every state change and slide step, so the padding follows the sheet's
        // position.
        fit(bottomSheet);
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        fit(bottomSheet);
    }

    private void fit(View bottomSheet) {
        // Uses the insets given at construction; they are not read again.
        int top = insets.getSystemWindowInsetTop();
        // Pads by how far the sheet's top sits inside the inset: an inset of 24 and a top of 10
        // give 14. At a top of 24 or more the padding returns to 0.
        int padding = bottomSheet.getTop() < top ? top - bottomSheet.getTop() : 0;
        // Only the top padding changes; the other three are kept.
        bottomSheet.setPadding(bottomSheet.getPaddingLeft(), padding, bottomSheet.getPaddingRight(), bottomSheet.getPaddingBottom());
    }
}
