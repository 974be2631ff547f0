package app.renderer;

import app.map.move.AnchorPosition;

/** The create-part wizard as seen by the move settings: anchor and step of the overlay move. */
public interface CreateMapDialog {
    /**
     * Although named a callback setter, it takes only the anchor position of the move.
     */
    void setMoveCallback(AnchorPosition anchor);

    void setRotation(int rotation);
}
