/*
 * Handles the measuring tool's buttons and picks the action by the mode number given at
 * construction: 0 adds the current point, 1 calls fragment.onHostAction, 2 resets, and any other
 * value steps back. Adding and stepping back keep fragment.points and fragment.overlays in step,
 * with one circle per point, so the last entry of each can be dropped together.
 */
package app.tools

import android.graphics.Color
import android.view.View
import mapshapes.CircleOptionsBuilder
import mapshapes.MeasureOverlay
import com.sms.maps.R
import kotlin.math.pow

class MeasureClickListener(
    private val fragment: MeasureToolFragment,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> // next
            {
                // Does nothing while the fragment has no current point.
                fragment.lastPoint?.let { lastPoint ->
                    fragment.points.addLast(lastPoint)
                    // Marks the point with a circle using the same radius formula as
                    // ElevationFragment.pixelScale, 2^(18 − zoom) / 2, e.g. zoom 15 gives 4.0.
                    val overlay = fragment.getMap()?.addCircle(CircleOptionsBuilder().apply {
                        center(fragment.lastPoint!!)
                        radius = 2.0.pow((18 - fragment.zoom).toDouble()) / 2.0
                        strokeColor = Color.RED
                        strokeWidth = 11.0f
                        fillColor = Color.RED
                    }.build())?.let { MeasureOverlay(it) }
                    // Appended even when it is null, so overlays keeps the same length as points.
                    fragment.overlays.addLast(overlay)

                    fragment.updateDistanceText(fragment.points)

                    // Reset appears from the second point on, once there is a distance to show.
                    if (fragment.points.size > 1) {
                        fragment.resetView!!.visibility = View.VISIBLE
                    }

                    fragment.prevView!!.visibility = View.VISIBLE
                    fragment.hintTextView?.setText(R.string.map_measure_next_point)
                }
            }
            1 ->
            {
                fragment.onHostAction()
            }
            2 -> // reset
            {
                fragment.resetMeasurement()
            }
            else -> // prev
            {
                // With one point or none left, stepping back clears the whole measurement.
                if (fragment.points.size > 1) {
                    fragment.points.removeLast()

                    // Removes the circle of the dropped point, then updateOverlays redraws from
                    // the shortened lists.
                    fragment.overlays.last!!.remove()
                    fragment.overlays.removeLast()
                    fragment.updateOverlays()
                    fragment.hintTextView!!.setText(R.string.map_measure_next_point)
                }
                else {
                    fragment.resetMeasurement()
                }
            }
        }
    }
}
