/*
 * Handles the measure screen's buttons by the actionId that MeasureFragment assigns. Id 0 posts an
 * add_field result, 1 resets, 2 undoes the last point and 3 adds the aim point with a marker
 * circle. Any other id asks for confirmation in a dialog. It changes the fragment's points,
 * overlays and binding directly, and adds or removes one entry in both lists together so they stay
 * the same length.
 */
package elrarix

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener

import androidx.core.os.bundleOf
import com.sms.maps.R
import com.sms.maps.activity.MainActivity

import app.mapcreate.ConfirmAddFieldDialogFragment

import handlers.FragmentResultHandler

import mapshapes.CircleOptionsBuilder
import mapshapes.MeasureOverlay

import kotlin.math.pow

class MeasureClickListener(val fragment: MeasureFragment, val actionId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                fragment.setFragmentResult("add_field", bundleOf(Pair("action", 1)))
            }
            1 -> {
                fragment.reset()
            }
            2 -> {
                // With one point or none, undo falls back to a full reset instead of leaving an
                // empty path.
                if (fragment.points.size > 1) {
                    // points
                    fragment.points.removeLast()
                    // overlay
                    with(fragment.overlays) {
                        // The circle is taken off the map before its handle is dropped from the
                        // list.
                        this.last!!.remove()
                        this.removeLast()
                    }
                    // draw
                    fragment.drawMeasure()
                    with(fragment.binding) {
                        this!!.hint.setText(R.string.map_measure_next_point)
                    }
                } else {
                    fragment.reset()
                }
            }
            3 -> {
                // points
                fragment.points.addLast(fragment.point)
                // overlay
                fragment.overlays.addLast(fragment.host?.let { (it as MainActivity).googleMap }?.addCircle(CircleOptionsBuilder().apply {
                    center(fragment.point!!)
                    // The radius doubles for each zoom level below 18: zoom 16 gives 2^2 = 4, zoom
                    // 18 gives 1 and zoom 20 gives 0.25. onMapReady rescales the circles with the
                    // same formula.
                    radius = 2.0.pow((18 - fragment.zoom).toDouble())
                    strokeColor = Color.RED
                    strokeWidth = 3f
                    fillColor = Color.RED
                }.build())?.let { MeasureOverlay(it) })
                with(fragment.binding) {
                    this!!.resetMeasure.visibility = View.VISIBLE
                    this.prevMeasure.visibility = View.VISIBLE
                    this.hint.setText(R.string.map_measure_next_point)
                }
            }
            else -> {
                // request
                ConfirmAddFieldDialogFragment().apply {
                    arguments = Bundle().apply {
                        putLong("fid", -1L)
                    }
                }.also {
                    it.show(fragment.requireActivity().supportFragmentManager, "CONFIRM_ADD_FIELD_REQUEST_CODE")
                }.also {
                    // The answer under this key goes to FragmentResultHandler with the measure
                    // fragment and 1.
                    it.setFragmentResultListener("CONFIRM_ADD_FIELD_REQUEST_CODE", FragmentResultHandler(fragment, 1))
                }
            }
        }
    }
}
