/*
 * Drives an elevation-profile tool: a crosshair view over the map picks points, a line chart shows
 * the loaded profile, and map overlays mark the chosen ends. onAttach requires the host to
 * implement ElevationLoadedCallback, and onCreateView builds the binding, wires three click
 * listeners by mode number, styles the chart and then calls resetState to start at the first-point
 * step. Each onMapReady call reads the zoom and projects the crosshair centre to currentPoint;
 * once a start but no end is set, it draws or moves a geodesic preview line to that point.
 * applyChartRange ends the loading phase, and resetState returns everything to the first step.
 */
package app.tools

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.LoadingDialogBinding
import app.maps.delegate.MapDelegateHolder
import mapshapes.LineOptionsBuilder
import com.google.android.gms.maps.model.Marker as MapMarker
import mapshapes.MeasureOverlay
import mapshapes.PolylineHandle
import app.util.WeakBackgroundHandler
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.google.android.gms.maps.model.LatLng
import com.sms.maps.R
import java.util.Timer
import kotlin.math.pow

class ElevationFragment : ToolsBaseFragment() {

    /**
     * Holds the host only while attached: onAttach sets it and onDetach clears it.
     */
    var callback: ElevationLoadedCallback? = null
    /**
     * The task now scheduled on timerHandle; cancelTimer cancels it and drops the reference.
     */
    var timer: CycleTask? = null
    /**
     * Kept for the fragment's whole life: cancelTimer purges it but never cancels it, so later
     * tasks can still be scheduled on it.
     */
    val timerHandle = Timer()
    @JvmField val handler = WeakBackgroundHandler(this, android.os.Looper.getMainLooper(), 5)

    val axisFormatter = DistanceAxisFormatter()

    var binding: LoadingDialogBinding? = null

    /**
     * With no task set this only purges, which removes cancelled tasks from timerHandle's queue.
     */
    fun cancelTimer() {
        timer?.let {
            it.cancel()
            timer = null
        }
        timerHandle.purge()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the callback fails here at attach time instead of at first use.
        if (context is ElevationLoadedCallback) {
            callback = context
        } else {
            throw RuntimeException("context must implement OnElevationLoadedCallback")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val layout = LayoutInflater.from(context).inflate(R.layout.fragment_tools_elevation, null, false)
        val _aim = layout.findViewById<ImageView>(R.id.aim)
        val _cancel_add_new_point = layout.findViewById<ImageView>(R.id.cancel_add_new_point)
        val _chart = layout.findViewById<LineChart>(R.id.chart)
        val _hint_text_view = layout.findViewById<TextView>(R.id.hint_text_view)
        val _lat_lng_layout = layout.findViewById<ConstraintLayout>(R.id.lat_lng_layout)
        val _next_btn = layout.findViewById<Button>(R.id.next_btn)
        val _progressBar = layout.findViewById<ProgressBar>(R.id.progressBar2)
        val _reset_elevation = layout.findViewById<ImageView>(R.id.reset_elevation)
        // The binding is built by hand, so the argument order must match LoadingDialogBinding's
        // constructor, and the cast needs the layout's root to be a ConstraintLayout.
        binding = LoadingDialogBinding(layout as ConstraintLayout, _aim, _cancel_add_new_point, _chart, _hint_text_view, _lat_lng_layout, _next_btn, _progressBar, _reset_elevation)

        // The number is the mode handed to ElevationClickListener; the next, cancel and reset
        // buttons get 0, 1 and 2.
        binding!!.nextBtn.setOnClickListener(ElevationClickListener(this, 0))

        binding!!.cancelAddNewPoint.setOnClickListener(ElevationClickListener(this, 1))

        val chart = binding!!.chart
        with(chart) {
            // An empty string shows nothing on the chart while it has no data.
            setNoDataText("")
            xAxis.valueFormatter = axisFormatter
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            legend.isEnabled = false
            description = Description().apply {
                text = ""
            }
            setOnChartValueSelectedListener(PickLocationClickListener(this@ElevationFragment))

            val m_labelTextColor = resources.getColor(R.color.premium_label_color)
            axisRight.textColor = m_labelTextColor
            axisLeft.textColor = m_labelTextColor
            xAxis.textColor = m_labelTextColor
        }

        binding!!.resetElevation.setOnClickListener(ElevationClickListener(this, 2))

        // Must come after the binding is set, because resetState dereferences binding with !!.
        resetState()

        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // binding is never cleared in this class, so resetState still reaches the last created
        // views here.
        resetState()
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    /**
     * The ends of the profile; onMapReady draws the preview line only while startPoint is set and
     * endPoint is null.
     */
    var startPoint: LatLng? = null
    var endPoint: LatLng? = null
    var polyline: PolylineHandle? = null
    /**
     * Holds a map Marker despite its name; clearMarkers and resetState remove it.
     */
    var polygon: MapMarker? = null

    var startMarker: MeasureOverlay? = null
    var endMarker: MeasureOverlay? = null

    var currentPoint: LatLng? = null

    var pointList: List<ElevationPoint>? = null

    private var mapZoom: Float = 0.0f

    /**
     * applyChartRange uses offsetX as the left axis minimum and offsetY as its maximum.
     */
    var offsetX: Float = 0.0f
    var offsetY: Float = 0.0f
    var pointCount: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Toast.makeText(context, R.string.tool_elevation_title, Toast.LENGTH_SHORT).show()
    }

    /**
     * Falls back to 0 while the view or layout does not exist.
     */
    override fun getTopOffset(): Int? = binding?.latLngLayout?.top ?: 0

    override fun onMapReady(mMap: MapDelegateHolder) {
        // Saved for pixelScale, which is read just below to size the markers.
        mapZoom = mMap.getCameraPosition().zoom

        val projection = mMap.getProjection()
        // Centre of the crosshair in screen pixels: its x plus half its width, e.g. x 100 and
        // width 40 give 120, and likewise for y.
        currentPoint = projection.fromScreenLocation(Point(
            (binding!!.aim.x + binding!!.aim.width / 2).toInt(),
            (binding!!.aim.y + binding!!.aim.height / 2).toInt()
        ))

        // Radii are recomputed on each camera change, so the circles keep about the same size on
        // screen.
        startMarker?.setRadius(pixelScale)
        endMarker?.setRadius(pixelScale)

        if (currentPoint != null && startPoint != null && endPoint == null) {
            if (polyline == null) {
                // The line is created once and later calls only move its two points.
                polyline = getMap()?.addPolyline(
                    LineOptionsBuilder().apply {
                        geodesic = true
                        width = 4.0f
                    }.build()
                )?.let { PolylineHandle(it) }
            }
            polyline!!.setPoints(arrayListOf(startPoint!!, currentPoint!!))
        }
    }

    /**
     * Doubles for each zoom level below 18: zoom 18 gives 0.5, zoom 16 gives 2.0 and zoom 10 gives
     * 128.0.
     */
    val pixelScale
        get() = 2.0.pow((18 - mapZoom).toDouble()) / 2.0

    /** Removes the picked-value marker and the preview line before a new point is set. */
    fun clearMarkers(map: MapDelegateHolder) {
        // Both objects are removed and their references nulled, so onMapReady creates a fresh line
        // next time.
        polygon?.remove()
        polygon = null
        polyline?.remove()
        polyline = null
    }

    /** Shows the loaded profile: the timer stops and the left axis gets the range worked out for it. */
    fun applyChartRange() {
        val binding = binding ?: return
        // Stops the repeating task first, so it no longer runs while the chart is shown.
        cancelTimer()
        binding.chart.axisLeft.axisMaximum = offsetY
        binding.chart.axisLeft.axisMinimum = offsetX
        binding.chart.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        binding.hintTextView.setText(R.string.tool_elevation_title)
        binding.chart.invalidate()
    }

    fun resetState() {
        startPoint = null
        endPoint = null

        // Each overlay is removed from the map before its reference is dropped, so none is left
        // drawn without a way to reach it.
        startMarker?.remove()
        endMarker?.remove()
        startMarker = null
        endMarker = null

        polygon?.remove()
        polygon = null

        polyline?.remove()
        polyline = null

        cancelTimer()

        // Requires the view to have been created; before onCreateView this throws.
        val binding = binding!!
        with(binding) {
            chart.clear()

            aim.visibility = View.VISIBLE
            resetElevation.visibility = View.GONE
            nextBtn.setText(R.string.next)
            nextBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_forward, 0)
            hintTextView.setText(R.string.map_elevation_first_point)
            chart.visibility = View.GONE
            progressBar.visibility = View.GONE
            nextBtn.visibility = View.VISIBLE
        }
    }
}
