/*
 * Lets the user outline an area on the map for caching a background map. Each onMapReady takes the
 * map point under the aim view as center and stores the camera zoom in viewModel.titles. That zoom
 * drives the zoom label and metersPerPixel, which sizes the circle overlays. drawLines keeps two
 * polylines in step with points: one through every point, and one joining the first point, the
 * last point and center. The save button is enabled only at three or more points. Cancel asks for
 * confirmation only while isSaving is true. reset clears every shape and list and needs the
 * binding.
 */
package app.tools

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.ads2.MapLoader
import app.ads2.TutorialListener
import mapbg.BgMapProvider.Companion.markSelectedMapItems
import app.datastore.FactoryLambda
import app.maps.ui.DispatchTask
import app.maps.ui.FunctionObserver
import app.mapcreate.ClickHandler
import dialogs.DialogUtils
import app.maps.delegate.MapDelegateHolder
import mapshapes.LineOptionsBuilder
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.sms.maps.R
import com.sms.maps.databinding.FragmentCacheBgMapsBinding
import com.sms.maps.models.BgMapItem
import com.sms.maps.models.TutorialItem
import java.util.LinkedList

class CacheBgMapsFragment : ToolsBaseFragment(), TutorialListener {
    var binding: FragmentCacheBgMapsBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the type of the host is checked; no reference to it is kept.
        if (context !is MapRequests) {
            throw RuntimeException("context must implement CacheBgMapsFragmentInterface")
        }
    }

    val viewModel: ListViewModel by viewModels(factoryProducer = FactoryLambda(this, 14)::createViewModelFactory)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentCacheBgMapsBinding.inflate(inflater, container, false).also { v ->
        binding = v
    }.root

    override fun onDestroy() {
        super.onDestroy()
        // reset must run before the binding is cleared, because it dereferences the binding.
        reset()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colours are resolved before reset below, so any polyline that drawLines creates uses
        // them rather than 0.
        lineColor = ContextCompat.getColor(requireContext(), R.color.colorGreenLight)
        fillColor = ContextCompat.getColor(requireContext(), R.color.black_tr)
        binding!!.run {
            btnCancel.setOnClickListener(
                MapToolClickListener(
                    this@CacheBgMapsFragment,
                    0
                )
            )
            nextBtn.setOnClickListener(
                MapToolClickListener(
                    this@CacheBgMapsFragment,
                    1
                )
            )
            this.prevMeasure.setOnClickListener(
                MapToolClickListener(
                    this@CacheBgMapsFragment,
                    2
                )
            )

            // Starts each new view with empty points and shapes; reset dereferences the binding,
            // which is set by now.
            reset()
            val mapType = requireArguments().getInt("MAP_TYPE")
            val mapId = requireArguments().getLong("MAP_ID")
            val requireContext = requireContext()
            // Null when no cached item matches both MAP_ID and MAP_TYPE; both cache listeners then
            // receive null.
            val mapItem: BgMapItem? = markSelectedMapItems(requireContext).firstOrNull {
                it.mapId == mapId && it.mapType == mapType
            }
            this.btnCahcePreffs.setOnClickListener(
                CacheClickListener(
                    this@CacheBgMapsFragment,
                    mapItem,
                    0
                )
            )
            viewModel.titles.observe(
                viewLifecycleOwner,
                FunctionObserver(0) { updateZoomView(it as Float) }
            )
            this.btnCache.setOnClickListener(
                CacheClickListener(
                    this@CacheBgMapsFragment,
                    mapItem,
                    1
                )
            )
            viewModel.errors.observe(
                viewLifecycleOwner,
                FunctionObserver(1) { CacheStateHandler(this@CacheBgMapsFragment, 1)(it!!); if (binding != null) updateSaveButton() }
            )

            val tutorialListener = MapLoader()
            tutorialListener.listener = this@CacheBgMapsFragment
            tutorialView.setOnClickListener(
                ClickHandler(
                    2,
                    tutorialListener,
                    this@CacheBgMapsFragment
                )
            )
            val rootView = root
            // The tutorial is built one second after the view is set up, using the root view
            // captured here.
            tutorialView.postDelayed(
                {
                    tutorialListener.createTutorial(this@CacheBgMapsFragment, rootView)
                }, 1000L
            )
        }
    }

    override fun getTopOffset(): Int? = binding?.run {
        content.top
    } ?: (0)

    override fun onMapReady(map: MapDelegateHolder) {
        val binding = binding!!
        map.run {
            val aim = binding.aim
            val x = aim.x + aim.width / 2
            val y = aim.y + aim.height / 2
            val latLng = getProjection().fromScreenLocation(Point(x.toInt(), y.toInt()))
            // center is the third vertex of the area line, so it must be set before drawLines
            // below.
            center = latLng

            val zoom = getCameraPosition().zoom
            viewModel.titles.value = zoom
            for (measureOverlay in overlays) {
                // Every circle is resized to the new metersPerPixel on each camera update; null
                // entries are skipped.
                measureOverlay?.setRadius(metersPerPixel)
            }
            // Redraws only when there is something to draw, so an empty list leaves the shapes as
            // reset left them.
            if (center != null && points.isNotEmpty()) {
                drawLines()
            }
        }
    }

    var measureLine: Polyline? = null
    var areaLine: Polyline? = null

    @ColorInt
    var fillColor: Int = 0

    @ColorInt
    var lineColor: Int = 0

    val points = LinkedList<LatLng>()
    val overlays = LinkedList<Circle?>()
    var center: LatLng? = null
    var isSaving = false

    /**
     * While isSaving is set, cancelling goes through a confirmation dialog; otherwise the screen
     * closes at once.
     */
    fun confirmCancel() {
        if (isSaving) {
            DialogUtils.showConfirmDialog(
                requireContext(),
                getString(R.string.confirm_cancel_cache_bg_map),
                null,
                DispatchTask(this, 6)
            )
        } else {
            closeScreen()
        }
    }

    /** Back on the panel: the same as its cancel button. */
    fun close() = confirmCancel()

    fun closeScreen() = onHostAction()

    /** After a cancelled run the drawn area starts over. */
    fun reloadPoints() = reset()

    fun updateSaveButton() {
        binding!!.run {
            // Two points leave the button disabled; a third enables it.
            btnCache.isEnabled = points.filterNotNull().size >= 3
        }
    }

    fun reset() {
        // Map shapes are removed before the lists and references are cleared; clearing first would
        // lose the only handles to shapes still on the map.
        for (measureOverlay in overlays) measureOverlay?.remove()
        measureLine?.remove()
        measureLine = null
        areaLine?.remove()
        areaLine = null
        overlays.clear()
        points.clear()
        binding!!.run {
            aim.visibility = View.VISIBLE
            hintTextView.setText(R.string.map_measure_first_point)
            prevMeasure.visibility = View.GONE
        }
        // With points now empty, drawLines drops the point line and leaves the area line alone,
        // which was removed just above.
        drawLines()
        updateSaveButton()
    }

    private fun updateZoomView(zoom: Float) {
        binding?.run {
            val sb = StringBuilder()
            sb.append(zoom)
            // The raw float is shown, e.g. zoom 15.5 shows "15.5".
            curZoom.text = sb.toString()
        }
    }

    // Ground distance covered by one pixel at the current zoom
    val metersPerPixel: Double
        get() {
            val zoom = viewModel.titles.value!!
            // Halves with each zoom step: zoom 18 gives 2^0 / 2 = 0.5, zoom 16 gives 2^2 / 2 =
            // 2.0, zoom 20 gives 0.125. titles.value!! throws if read before onMapReady has stored
            // a zoom.
            return Math.pow(2.0, (18 - (zoom as Number).toFloat()).toDouble()) / 2
        }

    override fun showTutorial(item: TutorialItem) {
        binding!!.run {
            tutorialView.visibility = View.VISIBLE
            tutorialView.setTutorialItem(item)
        }
    }

    override fun onTutorialHide(step: Int) {
        binding!!.run {
            tutorialView.visibility = View.INVISIBLE
        }
    }

    fun drawLines() {
        val localPoints = points
        // The point line needs at least two points; with zero or one any existing line is removed.
        if (localPoints.size > 1) {
            var line = measureLine
            // The polyline is created once, then only updated through setPoints on later calls.
            if (line == null) {
                line = getMap()?.addPolyline(
                    LineOptionsBuilder().apply {
                        zIndex = 10f
                        geodesic = true
                        color = lineColor
                        width = 4f
                        addAll(localPoints)
                    }.build()
                )
                measureLine = line
            }
            line?.setPoints(localPoints)
        } else {
            measureLine?.remove()
            measureLine = null
        }
        if (points.isNotEmpty()) {
            // With a single point, first and last are the same, so the area line is one segment
            // from that point to center.
            val linesForArea = ArrayList<LatLng?>().apply {
                add(localPoints.first)
                add(localPoints.last)
                add(center)
            }

            var line = areaLine
            if (line == null) {
                line = getMap()?.addPolyline(
                    LineOptionsBuilder().apply {
                        zIndex = 10f
                        geodesic = true
                        color = fillColor
                        width = 4f
                        addAll(linesForArea)
                    }.build()
                )
                areaLine = line
            }
            // center may be null, so nulls are filtered out before the points are set.
            line?.setPoints(linesForArea.filterNotNull())
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
