package mapshapes

import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline

/** A line drawn on the map by a tool. */
class PolylineHandle(@JvmField val polyline: Polyline) {
    /**
     * Null entries are dropped before the points reach the map.
     */
    fun setPoints(points: List<LatLng?>) = polyline.setPoints(points.filterNotNull())

    fun remove() = polyline.remove()
}

/** An area outline drawn on the map by the measuring tool. */
class PolylineOverlay(@JvmField val polygon: Polygon) {
    /**
     * Null entries are dropped before the points reach the map.
     */
    fun setPoints(points: List<LatLng?>) = polygon.setPoints(points.filterNotNull())

    fun remove() = polygon.remove()
}

/** The circle marking one measured point. */
class MeasureOverlay(@JvmField val circle: Circle) {
    /**
     * Radius in metres, as the map draws circles.
     */
    fun setRadius(radius: Double) = circle.setRadius(radius)

    fun remove() = circle.remove()
}

/**
 * Both names mean the same line handle.
 */
typealias LineShape = PolylineHandle
typealias PathShape = PolylineHandle
