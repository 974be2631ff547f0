package geo;

import com.google.android.gms.maps.model.LatLng;

/**
 * A Web Mercator tile (x grows eastward, y southward, 2^z tiles a side) and its corners.
 */
public final class TileCoord {

    public final int x;
    public final int y;
    public final int z;

    private TileCoord(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static TileCoord of(int x, int y, int z) {
        return new TileCoord(x, y, z);
    }

    public static TileCoord fromTile(int x, int y, int z) {
        return new TileCoord(x, y, z);
    }

    /** The tile holding the point; points beyond the Mercator limits fall in the edge tiles. */
    public static TileCoord fromLatLng(double lat, double lng, int z) {
        // The shift only fits an int for z from 0 to 30.
        int n = 1 << z;
        Point2 p = new MercatorProjection(n).toPoint(new LatLng(lat, lng));
        // Flooring turns tile units into a column and row, and clamping keeps the exact east or
        // south edge in the last tile. For example, at z 1 (n 2), longitude 180 gives x 2.0, which
        // is clamped to column 1.
        return new TileCoord(clamp(Math.floor(p.x), n), clamp(Math.floor(p.y), n), z);
    }

    private static int clamp(double v, int n) {
        // Anything below 0 becomes 0, and anything at or above n becomes n - 1.
        return (int) Math.max(0, Math.min(n - 1, v));
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int getTileX() {
        return x;
    }

    public int getTileY() {
        return y;
    }

    public int getZoom() {
        return z;
    }

    /**
     * Corner at (px, py) in tile units of zoom z. The longitude is worked out here, since LatLng
     * would turn the east edge of the last column (180) into -180.
     */
    private GeoPoint corner(int px, int py) {
        int n = 1 << z;
        LatLng latLng = new MercatorProjection(n).toLatLng(new Point2(px, py));
        // For example, at z 1 with px 2, this gives 2 * 360 / 2 - 180 = 180, where LatLng would
        // give -180.
        return new GeoPoint(latLng.latitude, px * 360.0 / n - 180);
    }

    public GeoPoint topLeft() {
        return corner(x, y);
    }

    public GeoPoint bottomRight() {
        // Uses the next tile's top-left corner, so in the last column x + 1 equals n.
        return corner(x + 1, y + 1);
    }

    public GeoPoint bottomLeft() {
        return corner(x, y + 1);
    }

    public GeoPoint topRight() {
        return corner(x + 1, y);
    }

    public GeoPoint getSouthWest() {
        return bottomLeft();
    }

    public GeoPoint getNorthEast() {
        return topRight();
    }

    /** The south-west corner (smallest latitude and longitude). */
    public GeoPoint minCorner() {
        return bottomLeft();
    }

    /** The north-east corner (largest latitude and longitude). */
    public GeoPoint maxCorner() {
        return topRight();
    }
}
