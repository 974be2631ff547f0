package app.ui;

import androidx.appcompat.widget.a2_2;

/**
 * Minimal contract for a popup that can be shown, dismissed and queried for its list view.
 */
public interface Popup {
    /**
     * @return true, if popup is being showing
     */
    boolean isShowing();

    /**
     * Dismiss popup
     */
    void dismiss();

    /**
     * @return a2_2 for this popup
     */
    a2_2 getListView();

    /**
     * Show popup
     */
    void show();
}
