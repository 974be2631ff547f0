/*
 * Lets the user measure a path on the map by dropping points under a fixed on-screen aim marker.
 * The aim location is kept in point and refreshed, together with the zoom, on each onMapReady.
 * Confirmed points and their circle overlays live in two parallel lists that MeasureClickListener
 * fills and trims. drawMeasure draws the stored points plus the aim point as polylines, and reset
 * removes every overlay and line and restores the first-point hint. The host must be set in
 * onAttach and the binding in onCreateView before these run.
 */
package elrarix

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.google.android.gms.maps.model.LatLng
import com.sms.maps.R
import com.sms.maps.activity.MainActivity
import com.sms.maps.databinding.FragmentFieldAddBinding

import androidx.core.content.ContextCompat

import app.maps.delegate.MapDelegateHolder

import mapshapes.LineShape
import mapshapes.LineOptionsBuilder
import mapshapes.PolylineHandle
import mapshapes.MeasureOverlay
import mapshapes.PathShape

import app.tools.ToolsBaseFragment
import tools.ToolsBaseFragmentContextInterface

import viewmodels.FieldAddViewModel

import java.util.LinkedList

import kotlin.math.pow

class MeasureFragment : ToolsBaseFragment() {

    /**
     * Map location under the aim marker; null until a map projection has been read.
     */
    var point: LatLng? = null
    var zoom = 0f

    var binding: FragmentFieldAddBinding? = null

    var pathLine: PathShape? = null
    /**
     * Both lines are created lazily by drawMeasure and set back to null by reset.
     */
    var measureLine: LineShape? = null

    // Layout
    var fillColor: Int = Color.RED

    // points
    val points = LinkedList<LatLng?>()

    // overlays
    val overlays = LinkedList<MeasureOverlay?>()

    // viewmodel
    private val viewModel: FieldAddViewModel by viewModels { defaultViewModelProviderFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Other contexts throw, since the map is reached by casting host to MainActivity.
        if (context is ToolsBaseFragmentContextInterface) host = context
        else throw RuntimeException("context must implement ToolsBaseFragmentContextInterface")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the red default before any line is drawn; the measure line uses this colour.
        fillColor = ContextCompat.getColor(requireContext(), R.color.colorGreenLight)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_field_add, container, false)
        with(FragmentFieldAddBinding.bind(view)) {
            binding = this
            cancelAddNewPoint.setOnClickListener(MeasureClickListener(this@MeasureFragment, 0))
            resetMeasure.setOnClickListener(MeasureClickListener(this@MeasureFragment, 1))
            prevMeasure.setOnClickListener(MeasureClickListener(this@MeasureFragment, 2))
            nextBtn.setOnClickListener(MeasureClickListener(this@MeasureFragment, 3))
            create.setOnClickListener(MeasureClickListener(this@MeasureFragment, 4))
            return root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        point = host?.let { (it as MainActivity).googleMap }?.let {
            it.getProjection().fromScreenLocation(aimPoint())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // reset must run before binding is cleared, because it dereferences binding with !!.
        reset()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun getTopOffset(): Int? = 0

    override fun onMapReady(mMap: MapDelegateHolder) {
        zoom = mMap.getCameraPosition().zoom
        point = mMap.getProjection().fromScreenLocation(aimPoint())
        // scale overlays to the zoom
        overlays.forEach {
            // Keeps each circle the same size on screen as the zoom changes, using the same
            // formula as MeasureClickListener.
            it!!.setRadius(2.0.pow((18 - zoom).toDouble()))
        }
        // drawMeasure reads point with !!, so it is skipped until both the aim point and at least
        // one stored point exist.
        if (point != null && points.isNotEmpty()) drawMeasure()
    }

    fun drawMeasure() {
        host?.let { (it as MainActivity).googleMap }?.let { gMap ->

            val newLinePoints = ArrayList<LatLng?>(points).apply {
                add(point!!)
            }

            if (newLinePoints.size > 1) {
                // The line is created once; after that only its points are replaced.
                if (measureLine == null) {
                    measureLine = gMap.addPolyline(LineOptionsBuilder().apply {
                        width = 2f
                        geodesic = true
                        color = fillColor
                        addAll(newLinePoints)
                    }.build())?.let { PolylineHandle(it) }
                }
                measureLine?.setPoints(newLinePoints)
            }

            if (pathLine == null) {
                pathLine = gMap.addPolyline(LineOptionsBuilder().apply {
                    jointType = 2
                    width = 2f
                    geodesic = true
                }.build())?.let { PolylineHandle(it) }
            }
            // A single point draws nothing, though pathLine itself still exists, created empty.
            if (newLinePoints.size > 1) pathLine?.setPoints(newLinePoints)

        }
    }

    /**
     * Called by onDestroy and by the reset and undo buttons. After clearing, the final drawMeasure
     * sees no stored points, so it can only recreate an empty path line.
     */
    fun reset() {

        // overlays
        with(overlays) {
            forEach { it!!.remove() }
            pathLine?.also {
                it.remove()
                pathLine = null
            }
            measureLine?.also {
                it.remove()
                measureLine = null
            }
            clear()
        }

        // points
        points.clear()

        // layout
        with(binding!!) {
            aim.visibility = View.VISIBLE
            hint.setText(R.string.map_measure_first_point)
            prevMeasure.visibility = View.INVISIBLE
            resetMeasure.visibility = View.INVISIBLE
        }

        // draw
        drawMeasure()
    }

    fun aimPoint(): Point {
        with(binding!!.aim) {
            // Centre of the aim view in its parent's pixels: x = 100 and width = 40 give 120.
            return Point((x + width / 2).toInt(), (y + height / 2).toInt())
        }
    }
}
