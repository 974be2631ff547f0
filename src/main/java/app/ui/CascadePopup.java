package app.ui;

import android.view.ViewTreeObserver;

/** A cascading menu popup: the layout listener it keeps on the anchor's tree observer. */
public class CascadePopup {
    /**
     * Kept so the listener is removed from the same observer it was added to.
     */
    public ViewTreeObserver treeObserver;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public boolean closingImmediately;
}
