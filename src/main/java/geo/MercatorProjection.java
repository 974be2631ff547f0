package geo;

import com.google.android.gms.maps.model.LatLng;

public final class MercatorProjection {

    public final double worldSize;

    public MercatorProjection(double worldSize) {
        this.worldSize = worldSize;
    }

    /**
     * Transform a point of the world bitmaps coordinate system to a geographic coordinate (LatLng).
     */
    public final LatLng toLatLng(Point2 point) {
        // Normalises x to the range -0.5..0.5 of the world width, so x = worldSize maps to
        // longitude 180 and x = 0 to -180.
        double x = point.x / worldSize - .5;
        double lng = x * 360;

        double y = .5 - (point.y / worldSize);
        // Inverse of the Mercator y formula in toPoint; y = 0 (the vertical middle of the world)
        // gives latitude 0.
        double lat = 90 - Math.toDegrees(Math.atan(Math.exp(-y * 2 * Math.PI)) * 2);

        return new LatLng(lat, lng);
    }

    /**
     * Transform a geographic coordinate (LatLng) to a point of world bitmaps coordinate system.
     */
    public final Point2 toPoint(LatLng latLng) {
        // Longitude 0 lands at the horizontal middle; for example longitude 90 gives 0.75 of the
        // world width.
        double x = .5 + latLng.longitude / 360;

        double sinLatitude = Math.sin(Math.toRadians(latLng.latitude));
        // Mercator y, growing downward; at latitude 90 or -90 the division reaches infinity, so
        // the poles fall outside the world bitmap.
        double y = .5 + .5 * Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (-2 * Math.PI);

        return new Point2(x * worldSize, y * worldSize);
    }

}
