package app.map.move;

/**
 * The handle of a map part that a move shifts: the whole part (CENTER) or one corner.
 */
public enum AnchorPosition {
    /**
     * Corners named by compass point, plus CENTER for the whole part.
     */
    CENTER, NE, NW, SE, SW
}
