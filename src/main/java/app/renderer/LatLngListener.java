package app.renderer;

import com.google.android.gms.maps.model.LatLng;

/** Receives a picked map position (a map click). */
public interface LatLngListener {
    /**
     * Receives latitude and longitude in the order the stub reads them.
     */
    void onLatLngPicked(LatLng latLng);
}
