package app.maps.adapter;

/** The host of a MapListAdapter2 in catalog mode (viewType 1): the online map catalog. */
public interface CatalogSearchHandler {
}
