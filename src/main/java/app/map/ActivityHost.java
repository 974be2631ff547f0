package app.map;

/**
 * The main screen as host of the map points list: the points button opens it.
 */
public interface ActivityHost {
    /** Opens the points of the active map. */
    void activate();
}
