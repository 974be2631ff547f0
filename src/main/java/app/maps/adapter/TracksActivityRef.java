package app.maps.adapter;

/** The host of a MapListAdapter2 in track mode: the saved tracks list. */
public interface TracksActivityRef {
}
