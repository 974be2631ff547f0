package app.tools;

import com.google.android.gms.maps.model.LatLng;

/**
 * The aim tool's host: a tool host that is told of each aimed position (with the view model that
 * converts it) and of the converted coordinate text.
 */
public interface MapCallbacks extends tools.ToolsBaseFragmentContextInterface {
    void getPlaceName(LatLng latLng, SearchViewModel viewModel);

    void checkAddPlaceResult(String result);
}
