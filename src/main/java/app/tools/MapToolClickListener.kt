/*
 * Handles the measuring controls of CacheBgMapsFragment, and mode picks the action: 0 asks to
 * cancel, 1 adds the current center as a point, and other modes undo the last point. points and
 * overlays grow and shrink together, one circle entry per point, so the last overlay belongs to
 * the last point. Every add and undo ends by redrawing the lines and refreshing the save button.
 */
package app.tools

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sms.maps.R
import mapshapes.CircleOptionsBuilder

class MapToolClickListener(val owner: CacheBgMapsFragment, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val fragment = owner
        when (mode) {
            0 -> {
                fragment.confirmCancel()
            }
            1 -> {
                fragment.center?.let {
                    fragment.points.addLast(it)
                    // When getMap returns null, a null entry is still appended, so the two lists
                    // keep the same length.
                    fragment.overlays.addLast(fragment.getMap()?.addCircle(
                        CircleOptionsBuilder().apply {
                            center(fragment.center!!)
                            radius = fragment.metersPerPixel
                            fillColor = Color.RED
                            strokeWidth = 11f
                            strokeColor = Color.RED
                        }.build()
                    ))
                    fragment.binding!!.prevMeasure.visibility = View.VISIBLE
                    fragment.binding!!.hintTextView.setText(R.string.map_measure_next_point)
                }
                fragment.drawLines()
                fragment.updateSaveButton()
            }
            else -> {
                if (fragment.points.size > 1) {
                    fragment.points.removeLast()
                    fragment.overlays.last.also {
                        it!!.remove()
                        fragment.overlays.removeLast()
                    }
                    fragment.drawLines()
                    fragment.binding!!.hintTextView.setText(R.string.map_measure_next_point)
                }
                else fragment.reset()
                fragment.updateSaveButton()
            }
        }
    }
}
