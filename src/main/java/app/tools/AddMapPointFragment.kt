/*
 * Lets the user pick a map position for a new or existing point by panning the map under a fixed
 * aim view. onCreate resolves the point from the ID argument, or builds a dummy one seeded from
 * the LAT/LNG arguments, and hands it to MapPointViewModel through EditPointViewModelFactory.
 * After a map update, onMapReady reads the coordinate under the aim's centre into selectedLatLng
 * and the label, unless refreshPending is set by a camera move started in moveCameraTo. The views
 * found in onCreateView stay null until it runs, so an earlier onMapReady samples screen point (0,
 * 0). Button clicks and view-model results reach the host activity through the callback.
 */
package app.tools

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.sms.maps.R
import com.sms.maps.models.MapPoint
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import app.maps.delegate.MapDelegateHolder
import com.google.android.gms.maps.model.Marker as MapMarker
import app.ads2.MapManager

/**
 *
 * This fragment shows fragment_add_or_edit_point.xml layout (aim and position on map)
 */
class AddMapPointFragment : ToolsBaseFragment() {
    /**
     * Set from the host in onAttach and cleared in onDetach, so click and result handlers do
     * nothing while the fragment is detached.
     */
    var callback: AddMapPointFragmentCallback? = null
    lateinit var viewModel: MapPointViewModel

    private var latLngLayout: View? = null
    private var nextButton: View? = null
    private var cancelButton: View? = null
    private var aimView: View? = null
    private var latLngText: TextView? = null

    /**
     * Moved by updateCoordinateText, shown or hidden by setViewsVisible and removed in onDestroy;
     * nothing in this class assigns it.
     */
    var mapController: MapMarker? = null
    var selectedLatLng: LatLng? = null
    /**
     * While true, onMapReady leaves selectedLatLng and the label unchanged; moveCameraTo sets it
     * before animating.
     */
    @JvmField val refreshPending = AtomicBoolean(false)

    /**
     * A null position changes nothing; otherwise the marker moves there and the formatted
     * coordinate is shown with each " - " turned into a line break.
     */
    private fun updateCoordinateText(lng: LatLng?) {
        if (lng != null) {
            mapController?.setPosition(lng)
            latLngText?.let {
                val coord: String = utils.FileUtils.formatCoordinate(context, lng.latitude, lng.longitude)
                it.text = coord.replace(" - ", "\n")
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d(TAG, "onAttach")
        // Fails at attach time if the host activity does not implement the callback interface.
        if (context !is AddMapPointFragmentCallback) {
            throw RuntimeException("context must implement AddMapPointFragmentCallback")
        }
        callback = context
    }

    override fun getTopOffset(): Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        val mapPointId = arguments.getLong("ID", -1)
        val mapPointRef = Ref.ObjectRef<MapPoint?>()
        mapPointRef.element = MapManager.getInstance().findPointById(mapPointId)
        // When the lookup finds nothing, a dummy point is edited instead; it gets coordinates only
        // if both LAT and LNG are present, otherwise selectedLatLng stays null and onPostInit does
        // not move the camera.
        if (mapPointRef.element == null) {
            mapPointRef.element = MapPoint.buildDummyMapPoint()
            //Populate LatLon position from the arguments
            if (arguments.containsKey("LAT") && arguments.containsKey(
                    "LNG"
                )
            ) {
                val lat = arguments.getDouble("LAT")
                val lon = arguments.getDouble("LNG")
                mapPointRef.element!!.latitude = lat
                mapPointRef.element!!.longitude = lon
                selectedLatLng = LatLng(lat, lon)
                Log.d(TAG, "not null latLng in arguments $selectedLatLng")
            }
        } else {
            selectedLatLng = mapPointRef.element?.latLon
        }
        // The factory receives the resolved point, which is non-null here because either the
        // lookup or the dummy filled it.
        viewModel = viewModels<MapPointViewModel> {
            EditPointViewModelFactory(
                mapPointRef.element!!
            )
        }.value
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(TAG, "onCreateView")
        // Inflated with no parent, so layout params on the XML root are not resolved against a
        // container.
        val listContent =
            LayoutInflater.from(requireContext()).inflate(R.layout.fragment_add_or_edit_point, null) as View
        this.latLngLayout = listContent.findViewById(R.id.lat_lng_layout) as View
        this.nextButton = listContent.findViewById(R.id.next_add_new_point) as View
        this.cancelButton = listContent.findViewById(R.id.cancel_add_new_point) as View
        aimView = listContent.findViewById(R.id.aim) as View
        latLngText = listContent.findViewById(R.id.lat_lng_text_view) as TextView
        return listContent
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        mapController?.remove()
    }

    override fun onDetach() {
        super.onDetach()
        Log.d(TAG, "onDetach")
        callback = null
    }

    override fun onPostInit() {
        Log.d(TAG, "onViewCreated")
        nextButton?.setOnClickListener { //добавление
            callback?.onClickAddButton()
        }
        cancelButton?.setOnClickListener { callback?.onClose() }

        selectedLatLng?.let {
            moveCameraTo(it)
        }
        // Two observers share this LiveData: the first updates the label and marker position, the
        // second passes each value to MarkerUpdateLambda.
        viewModel.copiedPointData.observe(
            viewLifecycleOwner
        ) { mapPoint ->
            updateCoordinateText(
                mapPoint.latLon
            )
        }
        viewModel.copiedPointData.observe(viewLifecycleOwner) { MarkerUpdateLambda(this)(it) }

        viewModel.resultData.observe(viewLifecycleOwner
        ) { result -> callback?.saveResult(result) }
    }

    override fun onMapReady(mMap: MapDelegateHolder) {
        Log.d(TAG, "refreshCoordinates")
        if (!refreshPending.get()) {

            val projection = mMap.projection
            // The aim's centre in its parent's coordinates, with integer halving of the size, e.g.
            // x = 100 and width = 41 give 120.
            val point = aimView?.run {
                Point(
                    (x + width / 2).toInt(),
                    (y + height / 2).toInt()
                )
            } ?: Point(0, 0)
            val lng = projection.fromScreenLocation(point)
            selectedLatLng = lng
            updateCoordinateText(lng)
        }
    }

    /**
     * INVISIBLE keeps each view's space in the layout, so hiding them does not shift neighbouring
     * views.
     */
    fun setViewsVisible(visible: Boolean) {
        if (visible) {
            latLngLayout?.visibility = View.VISIBLE
            mapController?.setVisible(true)
            aimView?.visibility = View.VISIBLE
        } else {
            latLngLayout?.visibility = View.INVISIBLE
            mapController?.setVisible(false)
            aimView?.visibility = View.INVISIBLE
        }
    }

    /**
     * Does nothing when getMap() returns null. Zoom is raised to at least 12 and bearing and tilt
     * are reset to 0, e.g. zoom 8 becomes 12 while 15 is kept.
     */
    fun moveCameraTo(lng: LatLng) {
        getMap()?.let { map ->
            val cameraPosition = CameraPosition(
                lng,
                if ((map.cameraPosition.zoom < 12)) 12F else map.cameraPosition.zoom,
                0F,
                0F
            )
            // Set before the animation starts, so while the flag stays true onMapReady does not
            // overwrite selectedLatLng with the aim's position.
            refreshPending.set(true)
            map.animateCamera(
                com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition),
                ProgressCallbacks(this)
            )
        }
    }

    companion object {
        private const val TAG = "AddMapPointFragment"
        const val INITIAL_STATE = 0
    }

}
