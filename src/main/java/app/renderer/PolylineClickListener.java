package app.renderer;

import com.google.android.gms.maps.model.Polyline;

/** Told of a tap on a clickable polyline of the map. */
public interface PolylineClickListener {
    /**
     * A new Polyline wrapper is built for each tap, so the same line may arrive as different
     * instances.
     */
    void onPolylineClick(Polyline polyline);
}
