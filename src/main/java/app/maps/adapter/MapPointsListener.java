package app.maps.adapter;

/**
 * The host of a map points list (MapPointsDialog); the point menu opens on its behalf.
 */
public interface MapPointsListener {
}
