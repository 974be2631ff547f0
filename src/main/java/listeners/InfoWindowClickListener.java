package listeners;

import com.google.android.gms.maps.model.Marker;

/** Told when a marker's info window is clicked. */
public interface InfoWindowClickListener {
    void onInfoWindowClick(Marker marker);
}
