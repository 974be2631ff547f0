package app.map;

import app.map.move.AnchorPosition;

/** Hears which anchor (full map or a corner) the user picked on a SelectPointOnMapPreffView. */
public interface SelectionCircleListener {
    /**
     * Called with the picked anchor; CENTER means the whole map.
     */
    void showMoveType(AnchorPosition type);
}
