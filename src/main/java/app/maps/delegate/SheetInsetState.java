package app.maps.delegate;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The window-inset state of a bottom sheet. Flags: q pad the bottom with the system bar inset,
 * r/s pad left/right, u/v/w set the left/right/top margins from the insets. Values: y the top
 * inset, x the bottom system inset, o the IME inset. P() applies the peek height plus the bottom
 * insets to the sheet.
 */
public final class SheetInsetState {
    public final BottomSheetBehavior<?> sheet;
    public final int peekHeight;
    public boolean q;
    public boolean r;
    public boolean s;
    public boolean u;
    public boolean v;
    public boolean w;
    public int o;
    public int x;
    public int y;

    public SheetInsetState(BottomSheetBehavior<?> sheet, int peekHeight) {
        this.sheet = sheet;
        this.peekHeight = peekHeight;
    }

    public void P() {
        // Only q gates x, and o is always added; r, s, u to w and y are unused here. Peek 200 with
        // x 48, o 0 and q set gives 248.
        sheet.setPeekHeight(peekHeight + (q ? x : 0) + o);
    }
}
