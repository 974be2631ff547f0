/*
 * Draws a circle marker on the map at a position that must be non-null. It is created with a
 * 1-unit radius and a 6F stroke. Callers can later recolor it or move and resize it.
 */
package app.map.move

import android.graphics.Color
import app.maps.delegate.MapDelegateHolder as GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng

class MarkerOverlay(map: GoogleMap, lng: LatLng?) {
    val marker: Circle

    init {
        val options = CircleOptions()
        options.center(lng!!)
        options.radius(1.0)
        options.strokeWidth(6F)
        marker = map.addCircle(options)
    }

    fun unselect() {
        // Only resets the stroke to green. Nothing in this class applies SELECTED_COLOR.
        marker.setStrokeColor(greenColor)
    }

    fun update(latLng: LatLng, radius: Float, width: Float) {
        // Sets centre, radius and stroke width in one call. The Float radius is widened to the
        // Double that Circle takes.
        marker.setCenter(latLng)
        marker.setRadius(radius.toDouble())
        marker.setStrokeWidth(width)
    }

    companion object {
        @JvmField
        val SELECTED_COLOR: Int = Color.parseColor("#ff0000")
        val greenColor: Int = Color.parseColor("#00ff00")
    }
}
