package listeners;

import com.google.android.gms.maps.model.Marker;

/** Told when a marker's info window is long-clicked. */
public interface InfoWindowLongClickListener {
    void onInfoWindowLongClick(Marker marker);
}
