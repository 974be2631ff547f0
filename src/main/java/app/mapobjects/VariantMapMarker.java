package app.mapobjects;

import com.google.android.gms.maps.model.Marker;

import app.mapmodel.MarkerDelegate;

/** The marker handle given for options of marker type 1. */
public final class VariantMapMarker extends Marker {
    /**
     * Marker handle over the renderer's delegate; only marker type 1 gets this subclass.
     */
    public VariantMapMarker(MarkerDelegate delegate) {
        super(delegate);
    }
}
