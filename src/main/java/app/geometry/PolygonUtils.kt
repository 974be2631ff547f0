package app.geometry

import android.graphics.PointF

object PolygonUtils {
    /** Even-odd ray casting: whether point lies inside the polygon given by its vertices. */
    @JvmStatic
    fun containsPoint(point: PointF, polygon: List<PointF>): Boolean {
        var inside = false
        var j = polygon.size - 1
        for (i in polygon.indices) {
            val a = polygon[i]
            val b = polygon[j]
            // The strict comparisons count each crossing once and skip horizontal edges, so there
            // is no division by zero.
            if ((a.y > point.y) != (b.y > point.y) &&
                point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x
            ) {
                inside = !inside
            }
            j = i
        }
        return inside
    }
}
