package app.ui;

import android.widget.ListView;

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
     * @return the popup's list view
     */
    ListView getListView();

    /**
     * Show popup
     */
    void show();
}
