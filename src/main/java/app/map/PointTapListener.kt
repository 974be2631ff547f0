/*
 * Turns each confirmed single tap on the map view into a point in normalized image coordinates and
 * hands it to the callback.
 */
package app.map

import android.graphics.PointF
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import com.sms.maps.views.PickPointOnMapView

internal class PointTapListener(val listener: (PointF) -> Unit, val mapView: PickPointOnMapView) :
    GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {

        //конвертирую координаты клика в координаты точки привязанные к изображению

        Log.d("ewfjkwef", "event: x =" + e.x + ", y = " + e.y + " ")
        val original = PointF(e.x, e.y)
        val res = mapView.viewToNormalized(original)
        listener.invoke(res)

        // Returning true marks the tap as handled.
        return true
    }
}
