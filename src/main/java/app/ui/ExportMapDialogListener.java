package app.ui;

import android.view.ViewTreeObserver;

/** A single-level menu popup: the layout listener it keeps on the anchor's tree observer. */
public class ExportMapDialogListener {
    /**
     * Kept so the listener is removed from the same observer it was added to.
     */
    public ViewTreeObserver treeObserver;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
}
