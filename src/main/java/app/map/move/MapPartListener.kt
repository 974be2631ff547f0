/*
 * Forwards map part callbacks to the view's move listener. Each call does nothing when no listener
 * is set.
 */
package app.map.move

import com.sms.maps.models.MapPart
import com.sms.maps.views.move.MapMoveView
import app.ads2.MapPartListener as MapPartCallback

class MapPartListener internal constructor(private val mapView: MapMoveView) : MapPartCallback {
    override fun onPartSelected(mapPart: MapPart) {
        mapView.moveListener?.onPartSaved(mapPart)
    }

    override fun onPartUpdated(mapPart: MapPart) {
        // Writes the view's current bounds into its part before reporting it. A null mapPart
        // throws on the next line.
        mapView.mapPart?.bounds = mapView.bounds
        mapView.moveListener?.onPartSaved(mapView.mapPart!!)
    }

    override fun onMessage(percent: String) {
        mapView.moveListener?.updateProgress(percent)
    }
}
