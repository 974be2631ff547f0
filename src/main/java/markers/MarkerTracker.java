package markers;

import app.maps.delegate.MapDelegateHolder;

import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.Map;

/** Knows which group each marker on a map belongs to and passes the marker's clicks to that group's listeners. */
public final class MarkerTracker implements listeners.MarkerClickListener {
    public final MapDelegateHolder map;
    /**
     * Each marker belongs to at most one group; markers with no entry get no handling here.
     */
    public final Map<Marker, MarkerGroup> groups = new HashMap<>();

    public MarkerTracker(MapDelegateHolder map) {
        this.map = map;
        // As the maps library's marker manager: the map's marker clicks come here.
        map.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        MarkerGroup group = groups.get(marker);
        // False when the marker has no group or listener, which leaves the click to the map's
        // default handling.
        return group != null && group.markerClickListener != null && group.markerClickListener.onMarkerClick(marker);
    }

    /**
     * Does nothing for a marker with no group or no info-window listener.
     */
    public void onInfoWindowClick(Marker marker) {
        MarkerGroup group = groups.get(marker);
        if (group != null && group.infoWindowClickListener != null) {
            group.infoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}
