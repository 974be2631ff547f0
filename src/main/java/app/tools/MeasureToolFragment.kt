/*
 * Measures distance along a path, or the area of a polygon, on the map. Fixed points are kept in
 * points, and lastPoint follows the on-screen aim, so the shape ends where the crosshair sits.
 * updateOverlays joins both, redraws the polyline and, in area mode, a filled polygon, then
 * refreshes the text through updateDistanceText. onMapReady runs on each camera change to move
 * lastPoint and rescale the point markers. resetMeasurement clears shapes and lists, and it
 * dereferences views found in onCreateView, so those lookups must come first.
 */
package app.tools

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.sms.maps.R
import app.maps.ui.SelectionListener
import mapshapes.LineOptionsBuilder
import mapshapes.MeasureOverlay
import mapshapes.PolylineHandle
import mapshapes.PolylineOptionsBuilder
import mapshapes.PolylineOverlay
import app.maps.delegate.MapDelegateHolder
import utils.CommonUtils
import java.util.AbstractList
import java.util.LinkedList
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class MeasureToolFragment: ToolsBaseFragment() {

    var distTextView: TextView?= null
    var resetView: View?= null
    var prevView: View?= null
    var hintTextView: TextView?= null
    var latLngLayout: View?= null

    var zoom = 0f

    val points = LinkedList<LatLng>()
    /**
     * Point markers, which resetMeasurement removes and onMapReady resizes.
     */
    val overlays = LinkedList<MeasureOverlay?>()
    var polyline: PolylineHandle? = null
    var polygon: PolylineOverlay? = null
    @JvmField var areaMode = true
    var lastPoint: LatLng? = null

    var highlightColor: Int = 0
    var aimView: View? = null

    override fun getTopOffset(): Int? = latLngLayout?.top ?: 0

    fun updateOverlays() {
        // Works on a copy so that lastPoint, which may be null, joins the drawn shape without
        // entering the stored points. The copy always has at least one entry.
        val points = ArrayList<LatLng?>(points)
        points.add(lastPoint)
        updateDistanceText(points)
        if (areaMode) {
            if (points.size > 1) {
                // The polygon is created once from the first points and afterwards only updated
                // through setPoints.
                if (polygon == null)  polygon = getMap()?.addPolygon(
                    PolylineOptionsBuilder().apply {
                        zIndex = 10f
                        geodesic = true
                        fillColor = highlightColor
                        strokeWidth = 4f
                        addAll(points)
                    }.build()
                )?.let { PolylineOverlay(it) }
                polygon?.setPoints(points)
            }
        } else {
            polygon?.remove()
            polygon = null
        }
        // The polyline is created empty and gets points only once there are at least two entries,
        // counting the fixed points plus the aim.
        if (polyline == null) polyline = getMap()?.addPolyline(
            LineOptionsBuilder().apply {
                jointType = 2
                zIndex = 10f
                geodesic = true
                width = 4f
            }.build()
        )?.let { PolylineHandle(it) }
        if (points.size > 1) polyline!!.setPoints(points)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_tools_measure, null)
        (view.findViewById(R.id.measure_type_spinner) as Spinner?)?.onItemSelectedListener =
            SelectionListener(this, view)
        aimView = view.findViewById(R.id.aim)
        latLngLayout = view.findViewById(R.id.lat_lng_layout)
        hintTextView = view.findViewById(R.id.hint_text_view)
        distTextView = view.findViewById(R.id.dist_text_view)
        view.findViewById<View>(R.id.next_btn)
            .setOnClickListener(MeasureClickListener(this, 0))
        view.findViewById<View>(R.id.cancel_add_new_point)
            .setOnClickListener(MeasureClickListener(this, 1))
        resetView  = view.findViewById(R.id.reset_measure)
        prevView  = view.findViewById(R.id.prev_measure)
        resetView?.setOnClickListener(MeasureClickListener(this, 2))
        prevView?.setOnClickListener(MeasureClickListener(this, 3))
        highlightColor = ContextCompat.getColor(requireContext(), R.color.colorGreenLight)
        resetMeasurement()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        resetMeasurement()
    }

    override fun onMapReady(map: MapDelegateHolder) {
        zoom = map.getCameraPosition().zoom
        // The aim view's centre in screen pixels is converted to map coordinates; for example, x
        // 500 and width 40 give 520.
        lastPoint = map.getProjection().fromScreenLocation(Point((aimView!!.x + aimView!!.width /2).toInt(),
            (aimView!!.y + aimView!!.height /2).toInt()))
        // The marker radius halves with each zoom level: 2 at zoom 16 and 0.5 at zoom 18.
        overlays.forEach { it!!.setRadius(Math.pow(2.0, (18 - zoom).toDouble())/2) }
        // Nothing is redrawn until at least one point is fixed.
        if (lastPoint != null && points.isNotEmpty()) updateOverlays()
    }

    fun updateDistanceText(mPoints: AbstractList<LatLng?>) {
        if (areaMode) {
            var area = 0.0
            // Fewer than three entries enclose no area, so the text shows 0.0.
            if (mPoints.size >= 3) {
                // spherical polygon area, scaled by the squared mean Earth radius (6371009 m)
                val last = mPoints[mPoints.size - 1]!!
                // Starting from the last vertex makes the loop include the closing edge back to
                // the first vertex.
                var prevTan = tan((Math.PI / 2 - Math.toRadians(last.latitude)) / 2.0)
                var prevLng = Math.toRadians(last.longitude)
                for (point in mPoints) {
                    val pointTan = tan((Math.PI / 2 - Math.toRadians(point!!.latitude)) / 2.0)
                    val pointLng = Math.toRadians(point.longitude)
                    val deltaLng = pointLng - prevLng
                    val tanProduct = prevTan * pointTan
                    area += atan2(sin(deltaLng) * tanProduct, cos(deltaLng) * tanProduct + 1.0) * 2.0
                    prevLng = pointLng
                    prevTan = pointTan
                }
                area *= 4.0589755678081E13
            }
            // The sum's sign follows the winding direction, so only its magnitude is shown.
            val res = abs(area).toFloat()
            // Below one square kilometre the area is shown in square metres, while 2,500,000 m²
            // shows as 2.500 ㎢.
            distTextView?.text =  if (res < 1_000_000f) String.format(" %.1f ㎡.", res)
                else String.format(" %.3f ㎢.", res/1_000_000f)
        } else {
            val dist: Float = CommonUtils.computeDistance(mPoints)
            distTextView?.text = CommonUtils.formatDistance(dist)
        }
    }

    fun resetMeasurement() {
        overlays.forEach { it!!.remove() }
        polyline?.remove()
        polyline = null
        polygon?.remove()
        polygon = null
        overlays.clear()
        points.clear()
        // Makes the aim visible again and hides the reset and undo buttons until points are added.
        aimView!!.visibility = View.VISIBLE
        hintTextView!!.setText(R.string.map_measure_first_point)
        resetView!!.visibility = View.GONE
        prevView!!.visibility = View.GONE
        updateOverlays()
    }
}
