package app.cluster;

import com.google.android.gms.maps.model.Marker;

import listeners.InfoWindowClickListener;
import listeners.MarkerClickListener;

/** Clicks on cluster markers: the app sets no cluster listener, so they are left to the map. */
public final class ClusterMarkerListener implements MarkerClickListener, InfoWindowClickListener {
    private final ClusterRenderer renderer;

    public ClusterMarkerListener(ClusterRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the map's default: it centers on the marker and opens its info
        // window.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }
}
