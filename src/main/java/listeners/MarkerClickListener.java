package listeners;

import com.google.android.gms.maps.model.Marker;

/** Told when a marker is clicked; true when the click was handled. */
public interface MarkerClickListener {
    /**
     * Return false to let the map apply its default marker behaviour.
     */
    boolean onMarkerClick(Marker marker);
}
