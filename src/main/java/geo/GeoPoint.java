package geo;

import com.google.android.gms.maps.model.LatLng;

/**
 * A latitude/longitude pair and its Web Mercator pixel position at a zoom level (256 px tiles).
 */
public final class GeoPoint {

    public final double lat;
    public final double lng;

    public GeoPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLon() {
        return lng;
    }

    /** Pixel x in the world bitmap of 256 * 2^zoom pixels; x grows eastward from longitude -180. */
    public float toPixelX(int zoom) {
        return (float) toPixel(zoom).x;
    }

    /** Pixel y in the world bitmap of 256 * 2^zoom pixels; y grows southward. */
    public float toPixelY(int zoom) {
        return (float) toPixel(zoom).y;
    }

    private Point2 toPixel(int zoom) {
        return new MercatorProjection(256.0 * (1 << zoom)).toPoint(new LatLng(lat, lng));
    }
}
