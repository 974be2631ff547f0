package app.cluster;

import com.google.android.gms.maps.model.Marker;
import com.sms.maps.models.MapPoint;

import java.util.Map;

import listeners.InfoWindowClickListener;
import listeners.InfoWindowLongClickListener;
import listeners.MarkerClickListener;

/**
 * Merged click listener of a renderer's markers. Kind 1: a click on an item marker goes to the
 * renderer's item click listener with the item; kinds 0, 2 and 3 (info window clicks) have no
 * listener in the app.
 */
public final class MarkerListener implements MarkerClickListener, InfoWindowClickListener, InfoWindowLongClickListener {
    private final ClusterRenderer renderer;
    public final int kind;

    public MarkerListener(ClusterRenderer renderer, int kind) {
        this.renderer = renderer;
        this.kind = kind;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Raw cast, so markerCollection.target must be a Map from Marker to item.
        Object item = ((Map) renderer.markerCollection.target).get(marker);
        // Gives false for other kinds, a missing manager or an unknown marker, so the map's
        // default click handling runs.
        return kind == 1 && renderer.manager != null && item != null && renderer.manager.onClusterItemClick((MapPoint) item);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onInfoWindowLongClick(Marker marker) {
    }
}
