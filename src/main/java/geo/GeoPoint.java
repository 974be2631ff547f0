package geo;

import com.google.android.gms.maps.model.LatLng;

/**
 * A latitude/longitude pair and its Web Mercator pixel position at a zoom level (256 px tiles).
 */
public final class GeoPoint {

    public final double lat;
    public final double lng;
    public final double latitude;
    public final double longitude;

    /** Half the Web Mercator world width in metres. */
    private static final double HALF_WORLD = 2.0037508342789244E7;

    public GeoPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        this.latitude = lat;
        this.longitude = lng;
    }

    /** From longitude and latitude, in that order. */
    public static GeoPoint create(double lng, double lat) {
        // The order is swapped: longitude comes first here, latitude first in the constructor.
        return new GeoPoint(lat, lng);
    }

    /** From Web Mercator metres (x east, y north). */
    public static GeoPoint fromProjected(double x, double y) {
        double lng = x * 180.0 / HALF_WORLD;
        // Inverse Mercator: y of 0 gives latitude 0, and y of HALF_WORLD gives about 85.05
        // degrees.
        double lat = Math.toDegrees(Math.atan(Math.exp(y / HALF_WORLD * Math.PI))) * 2.0 - 90.0;
        return new GeoPoint(lat, lng);
    }

    /** Web Mercator x in metres. */
    public double projectedX() {
        // Longitude 180 gives HALF_WORLD, about 20037508 m.
        return lng * HALF_WORLD / 180.0;
    }

    /** Web Mercator y in metres. */
    public double projectedY() {
        // Latitude must lie strictly inside -90 to 90, because at the poles tan and log diverge.
        return Math.log(Math.tan((lat + 90.0) * Math.PI / 360.0)) / Math.PI * HALF_WORLD;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lng;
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
        // Zoom 0 gives a 256 px world and zoom 2 gives 1024; zoom must stay below 31, since 1 <<
        // 31 overflows int.
        return new MercatorProjection(256.0 * (1 << zoom)).toPoint(new LatLng(lat, lng));
    }
}
