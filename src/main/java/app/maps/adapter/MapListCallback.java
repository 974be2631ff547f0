package app.maps.adapter;

/** The host of a MapListAdapter2 in map-picker mode (viewType 3): the saved maps list. */
public interface MapListCallback {
}
