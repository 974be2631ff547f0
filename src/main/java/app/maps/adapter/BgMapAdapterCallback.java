package app.maps.adapter;

/**
 * The owner of a BgMapAdapter (MapSelectionFragment); its rows' clicks act on it.
 */
public interface BgMapAdapterCallback {
}
