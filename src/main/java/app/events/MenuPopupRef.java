package app.events;

import app.ui.CascadePopup;

/**
 * The cascading menu popup a hover on one of its items belongs to.
 */
public final class MenuPopupRef {
    /**
     * Final, so each reference stays tied to one popup.
     */
    public final CascadePopup popup;

    public MenuPopupRef(CascadePopup popup) {
        this.popup = popup;
    }
}
