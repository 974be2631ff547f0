package app.renderer;

import app.maps.delegate.MapDelegateHolder;

/** Receives the map client once SupportMapFragment.getMapAsync has it. */
public interface MapReadyCallback {
    /**
     * Receives the app's holder of the map, not a GoogleMap itself.
     */
    void onMapReady(MapDelegateHolder map);
}
