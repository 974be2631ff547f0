package mapshapes

import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Options of the measuring shapes, written as properties by the tools; build() gives the
 * Google Maps options the map draws.
 */
open class ShapeOptions {
    var zIndex = 0f
    var geodesic = false
    var jointType = 0
    var width = 10f
    /**
     * Opaque black in ARGB; toInt is needed because 0xff000000 is too large for an Int literal.
     */
    var color = 0xff000000.toInt()
    var fillColor = 0
    var strokeWidth = 10f
    var strokeColor = 0xff000000.toInt()
    val points = ArrayList<LatLng>()

    /**
     * Null points are dropped, so points never holds null.
     */
    fun addAll(added: Iterable<LatLng?>) {
        added.forEach { if (it != null) points.add(it) }
    }
}

/** Options of a line (measured distance, elevation path). */
class LineOptionsBuilder : ShapeOptions() {
    /**
     * A line takes color and width.
     */
    fun build(): PolylineOptions = PolylineOptions().add(*points.toTypedArray()).color(color).width(width)
}

/** Options of a filled outline (measured area). */
class PolylineOptionsBuilder : ShapeOptions() {
    /**
     * An outline takes strokeColor and strokeWidth.
     */
    fun build(): PolygonOptions =
        PolygonOptions().add(*points.toTypedArray()).strokeColor(strokeColor).strokeWidth(strokeWidth)
}

/** Options of a point marker circle; radius in metres. */
class CircleOptionsBuilder : ShapeOptions() {
    var center: LatLng? = null
    var radius = 0.0

    fun center(position: LatLng) {
        center = position
    }

    fun build(): CircleOptions = CircleOptions().center(center).radius(radius).strokeWidth(strokeWidth)
}

/**
 * Both names mean the same line builder.
 */
typealias LineShapeOptions = LineOptionsBuilder
typealias PathShapeOptions = LineOptionsBuilder
