/*
 * Lets the user reposition a MapPart's image on a map by choosing an anchor (a corner or the
 * center) and nudging it with four repeat-on-hold arrow controls, then saving the part. The
 * constructor inflates the controls and wires shared click and hold listeners that call back into
 * this view with an integer code. setMapPart must come before attachMap, because every handle
 * position is read through mapPart!!. loadImage then adds a ground overlay, and for large images a
 * tile overlay. Each moveBounds call rewrites mapPart.bounds and redraws the handles and overlays,
 * and saveMap hands the result on. The companion's baseDistance is shared by every instance.
 */
package com.sms.maps.views.move

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import app.map.move.AnchorPosition
import app.map.move.ComputeBitmapSizeCoroutine
import app.map.move.MapMoveClickListener
import app.map.move.MapMoveListener
import app.map.move.MapPartListener
import app.map.move.MarkerOverlay
import app.map.move.RepeatTouchListener
import app.map.move.TouchHoldListener

import app.ads2.MapPartUrlBuilder
import app.ads2.PartTileOverlay

import purchases.Prefs

import app.maps.delegate.MapDelegateHolder as GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.sms.maps.R
import com.sms.maps.models.MapPart

import utils.FileUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.math.min
import kotlin.math.pow

/**
 * Handles are five MarkerOverlay circles (center, NE, NW, SE, SW) that are rebuilt by attachMap
 * and dropped by reset.
 */
class MapMoveView : FrameLayout {
    private var notEqualTextView: TextView? = null
    private var selectedPointTextView: TextView? = null
    private var moveDistanceTextView: TextView? = null
    private var showPrefsButton: View? = null
    private var moveLeftView: View? = null
    private var moveRightView: View? = null
    private var moveUpView: View? = null
    private var moveDownView: View? = null
    private var bottomControlLayout: View? = null
    private var saveMoveButton: Button? = null
    private var cancelMoveView: View? = null
    private var googleMap: GoogleMap? = null
    private var groundOverlay: GroundOverlay? = null
    private var tileOverlay: PartTileOverlay? = null
    private var centerOverlay: MarkerOverlay? = null
    private var neOverlay: MarkerOverlay? = null
    private var nwOverlay: MarkerOverlay? = null
    private var seOverlay: MarkerOverlay? = null
    private var swOverlay: MarkerOverlay? = null
    /**
     * Selects which edges moveBounds shifts. The constructor sets it to CENTER, and a null value
     * falls into the do-nothing branches of moveBounds and updateAnchor.
     */
    var anchorPosition: AnchorPosition? = null
    var mapPart: MapPart? = null
        private set
    /**
     * Pixel size of the loaded image. Both stay null until loadImage or the size coroutine
     * supplies them, and updateTileOverlay dereferences them with !!.
     */
    var boundsWidth: Int? = null
    var boundsHeight: Int? = null
    /**
     * Built from the part's corner fields in setMapPart. moveBounds writes mapPart.bounds, not
     * this field.
     */
    var bounds: LatLngBounds? = null
    /**
     * Used both as an index into the sizes string array and as a power of ten in move(), so it
     * must stay within that array's range.
     */
    var zoomExponent = 0
    var metersPerDegreeScale = 0.000008983112f
    /**
     * Taken from baseDistance once at construction, and only recomputed by move().
     */
    var scaledDistance = baseDistance
    private lateinit var array: Array<String>
    var moveListener: MapMoveListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The layout is inflated without a parent and attached by addView at the end of the
        // constructor.
        val root = LayoutInflater.from(context).inflate(R.layout.map_move_view, null)

        array = getResources().getStringArray(R.array.sizes)
        notEqualTextView = root.findViewById(R.id.not_equal_text_view)
        selectedPointTextView = root.findViewById(R.id.selected_point_text_view)
        moveDistanceTextView = root.findViewById(R.id.move_distance_text_view)
        showPrefsButton = root.findViewById(R.id.show_preffs_button)
        // Every lookup is null-checked, so a layout lacking a control simply gets no listener. The
        // integer tells the shared listener class which control fired.
        if ((showPrefsButton == null).not()) {
            showPrefsButton!!.setOnClickListener(MapMoveClickListener(this, 0))
        }
        bottomControlLayout = root.findViewById(R.id.bootom_move_control_layout)
        if ((bottomControlLayout == null).not()) {
            bottomControlLayout!!.setOnClickListener(MapMoveClickListener(this, 1))
        }
        moveLeftView = root.findViewById(R.id.move_left)
        if ((moveLeftView == null).not()) {
            // The direction codes follow the view ids: 0 left, 1 right, 2 up, 3 down.
            moveLeftView!!.setOnTouchListener(RepeatTouchListener(TouchHoldListener(this, 0)))
        }
        moveRightView = root.findViewById(R.id.move_right)
        if ((moveRightView == null).not()) {
            moveRightView!!.setOnTouchListener(RepeatTouchListener(TouchHoldListener(this, 1)))
        }
        moveUpView = root.findViewById(R.id.move_up)
        if ((moveUpView == null).not()) {
            moveUpView!!.setOnTouchListener(RepeatTouchListener(TouchHoldListener(this, 2)))
        }
        moveDownView = root.findViewById(R.id.move_down)
        if ((moveDownView == null).not()) {
            moveDownView!!.setOnTouchListener(RepeatTouchListener(TouchHoldListener(this, 3)))
        }
        saveMoveButton = root.findViewById(R.id.save_move)
        if ((saveMoveButton == null).not()) {
            saveMoveButton!!.setOnClickListener(MapMoveClickListener(this, 2))
        }
        cancelMoveView = root.findViewById(R.id.cancel_move)
        if ((cancelMoveView == null).not()) {
            cancelMoveView!!.setOnClickListener(MapMoveClickListener(this, 3))
        }
        // The default anchor matches the move_full_map label set just below.
        anchorPosition = AnchorPosition.CENTER

        selectedPointTextView?.setText(R.string.move_full_map)
        moveDistanceTextView?.text = formatShiftText(zoomExponent)
        addView(root)
    }

    /**
     * Calls the handle getters, so it throws unless setMapPart ran first. It creates the five
     * markers, sizes them, then highlights the current anchor.
     */
    fun attachMap(mMap: GoogleMap) {
        googleMap = mMap
        centerOverlay = MarkerOverlay(mMap, this.center)
        neOverlay = MarkerOverlay(mMap, this.NE)
        nwOverlay = MarkerOverlay(mMap, this.NW)
        seOverlay = MarkerOverlay(mMap, this.SE)
        swOverlay = MarkerOverlay(mMap, this.SW)
        redrawHandles()
        updateAnchor()
    }

    private val center: LatLng
        get() {
            return (mapPart)!!.bounds.center
        }

    private val NE: LatLng
        get() {
            return LatLng((mapPart)!!.neLat, (mapPart)!!.neLog)
        }

    /**
     * Corners mix the part's stored fields: NW pairs the north latitude with the west longitude,
     * and SE pairs the south latitude with the east longitude.
     */
    private val NW: LatLng
        get() {
            return LatLng((mapPart)!!.neLat, (mapPart)!!.swLog)
        }

    private val SE: LatLng
        get() {
            return LatLng((mapPart)!!.swLat, (mapPart)!!.neLog)
        }

    private val SW: LatLng
        get() {
            return LatLng((mapPart)!!.swLat, (mapPart)!!.swLog)
        }

    fun formatShiftText(i2: Int): String {
        // i2 indexes the sizes array directly, and an out-of-range value throws.
        return getContext().getString(R.string.move_shift_on, array[i2])
    }

    // Shows the warning when the part's Web Mercator aspect ratio differs from the image's by 1% or more
    fun updateNotEqualVisibility(mp: MapPart?) {
        // A null part throws here. The check is skipped until the image size is known.
        val bounds2 = mp!!.bounds
        if (boundsWidth != null && boundsHeight != null) {
            val northeast = bounds2.northeast
            val d2 = northeast.latitude
            val d3 = northeast.longitude
            val southwest = bounds2.southwest
            val d4 = southwest.latitude
            // d5 is the part's width in projected meters: the longitude span scaled by the Web
            // Mercator meters-per-degree factor.
            val d5 = d3 * 2.0037508342789244E7 / 180.0 - southwest.longitude * 2.0037508342789244E7 / 180.0
            // Projected y is ln(tan((lat+90)·π/360)) converted to degrees and then to meters. For
            // example, lat 0 gives tan(π/4)=1, ln 1=0, so y=0.
            val log = Math.log(Math.tan(((d2 + 90.0) * Math.PI) / 360.0)) / 0.017453292519943295 * 2.0037508342789244E7 / 180.0
            val tan = Math.log(Math.tan(((d4 + 90.0) * Math.PI) / 360.0)) / 0.017453292519943295 * 2.0037508342789244E7 / 180.0
            val width = boundsWidth!!.toDouble()
            // Despite its name, height holds the image aspect ratio. For a 2000×1000 bitmap it is
            // 2.0.
            val height = width / boundsHeight!!.toDouble()
            val abs = Math.abs((d5 / (log - tan)) - height)
            // With ratio 2.0, the tolerance is 0.02. A projected ratio of 2.015 differs by 0.015
            // and hides the warning, while 2.03 shows it.
            if (Math.abs(abs) < 0.01 * height) {
                notEqualTextView?.visibility = View.GONE
            } else {
                notEqualTextView?.visibility = View.VISIBLE
            }
        }
    }

    fun selectAnchor(latLng: LatLng) {
        // Taps are tested against NE, NW, SW, SE and then center, and the first handle within
        // radius r wins. On a tiny part with overlapping handles, the corners take precedence. A
        // tap near no handle returns early and leaves the anchor and its highlight unchanged.
        if (getVisibility() == View.VISIBLE) {
            val r2 = r
            if (isWithin(latLng, NE, r2)) {
                anchorPosition = AnchorPosition.NE
            } else if (isWithin(latLng, NW, r2)) {
                anchorPosition = AnchorPosition.NW
            } else if (isWithin(latLng, SW, r2)) {
                anchorPosition = AnchorPosition.SW
            } else if (isWithin(latLng, SE, r2)) {
                anchorPosition = AnchorPosition.SE
            } else if (isWithin(latLng, center, r2)) {
                anchorPosition = AnchorPosition.CENTER
            } else {
                return
            }
            updateAnchor()
        }
    }

    fun hideControls() {
        bottomControlLayout?.visibility = View.GONE
        saveMoveButton?.visibility = View.GONE
        cancelMoveView?.visibility = View.GONE
        selectedPointTextView?.visibility = View.GONE
        moveDistanceTextView?.visibility = View.GONE
    }

    /**
     * This is the control bar's top edge in pixels within its parent, and it throws if the layout
     * lacks that bar.
     */
    val googleMapPadding: Int get() {
        return bottomControlLayout!!.top
    }

    val r: Float
        get() = min(distanceBetween(NW, NE) / 2f, distanceBetween(NW, SW) / 2f) / 2f * 0.3f

    /**
     * This runs after every accepted move, so handle size follows the part's size. Overlays
     * cleared by reset are skipped.
     */
    fun redrawHandles() {
        val R = r
        val strokeWidth = strokeWidth
        centerOverlay?.update(center, R, strokeWidth)
        neOverlay?.update(NE, R, strokeWidth)
        nwOverlay?.update(NW, R, strokeWidth)
        swOverlay?.update(SW, R, strokeWidth)
        seOverlay?.update(SE, R, strokeWidth)
    }

    val strokeWidth: Float
        get() {
            // A constant stroke width of 4 is used for every handle.
            var f2 =  4f
            return f2;
        }

    fun move(i2: Int) {
        zoomExponent = i2
        // Step sizes scale by 10^i2. With i2=2, metersPerDegreeScale becomes 0.0008983112 and
        // scaledDistance becomes baseDistance×100. The baseDistance in effect at this call is the
        // one used; later changes only take effect on the next move().
        val pow = 10.0.pow(i2.toDouble())
        metersPerDegreeScale =  (0.000008983112f * pow).toFloat()
        scaledDistance =  (baseDistance * pow).toFloat()
        moveDistanceTextView?.text = formatShiftText(zoomExponent)
    }

    fun setTransparency(f: Float) {
        // Applies to whichever overlays currently exist, and either may be null.
        groundOverlay?.setTransparency(f)
        tileOverlay?.updateState(f, mapPart)
    }

    /**
     * Removes all handle markers and both image overlays. attachMap and loadImage must run again
     * before handles or images reappear.
     */
    fun reset() {
        centerOverlay?.marker?.remove()
        neOverlay?.marker?.remove()
        nwOverlay?.marker?.remove()
        seOverlay?.marker?.remove()
        swOverlay?.marker?.remove()
        val overlay = null
        swOverlay = overlay
        seOverlay = overlay
        nwOverlay = overlay
        neOverlay = overlay
        centerOverlay = overlay
        groundOverlay?.let { groundOverlay2 ->
            groundOverlay2.remove()
            groundOverlay = null
        }
        tileOverlay?.let { tileOverlay2 ->
            tileOverlay2.release()
            tileOverlay = null
        }
    }

    fun saveMap() {
        // The listener is told about the new bounds before the save starts. MapPartListener
        // receives the outcome of savePart, along with the tiles-for-all-zooms preference. This
        // throws if no part was set.
        moveListener?.onPartUpdated(mapPart!!)
        val saveListener = MapPartListener(this)
        val context = getContext()
        val mapPart2 = mapPart
        MapPartUrlBuilder.savePart(context, mapPart2!!, FileUtils.partFile(context, mapPart2), saveListener, Prefs.isGenerateAllTiles(context))
    }

    fun loadImage(uri: Uri?, bitmap: Bitmap?) {
        Log.d("TAG", "show")
        // The view becomes visible first, which selectAnchor requires.
        visibility = VISIBLE
        if (bitmap != null) {
            // The size fields are filled before updateTileOverlay, which needs both of them
            // non-null.
            boundsWidth = bitmap!!.width
            boundsHeight = bitmap!!.height
            Log.d("TAG", "onResourceReady, b.w = " + bitmap!!.width + ", b.h = " + bitmap!!.height)
            updateGroundOverlay(bitmap)
            updateTileOverlay()
        } else {
            // With no bitmap, sizing is handed to ComputeBitmapSizeCoroutine on the IO dispatcher.
            // A null uri here throws inside that coroutine.
            GlobalScope.launch(Dispatchers.IO) { ComputeBitmapSizeCoroutine(this@MapMoveView, uri!!)() }
        }
    }

    fun updateGroundOverlay(bitmap: Bitmap?) {
        // The previous ground overlay is removed first, so at most one is on the map.
        groundOverlay?.remove()
        groundOverlay = null
        val groundOverlayOptions = bitmap?.let {
             GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromBitmap(it))
                .visible(mapPart!!.isVisible)
                .positionFromBounds((mapPart)!!.bounds)

        } ?: kotlin.run {
            GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromPath(FileUtils.partFile(context, mapPart).path))
                .visible(mapPart!!.isVisible)
                .positionFromBounds((mapPart)!!.bounds)
        }
        groundOverlay = googleMap?.addGroundOverlay(groundOverlayOptions)
    }

    fun updateTileOverlay() {
        // Images up to 4096 px on both sides rely on the ground overlay alone. A 5000×3000 image
        // exceeds the limit on one side and gets a fresh PartTileOverlay, and any previous one is
        // released first either way.
        if (boundsWidth!! <= 4096 && boundsHeight!! <= 4096) {
            tileOverlay?.let { partTileOverlay ->
                partTileOverlay.release()
                tileOverlay = null
            }
        } else {
            tileOverlay?.let { partTileOverlay2 ->
                partTileOverlay2.release()
                tileOverlay = null
            }
            tileOverlay = PartTileOverlay(context, mapPart, googleMap, 0f, true)
        }
    }

    // Shifts the selected corner (or the whole part for CENTER) by the given latitude/longitude deltas
    fun moveBounds(f: Float, f2: Float) {
        // f is the latitude delta and f2 the longitude delta. Only the edges meeting at the anchor
        // move. For example, NW shifts the north latitude and the west (southwest) longitude.
        val bounds2 = mapPart!!.bounds
        val northeast = bounds2.northeast
        val southwest = bounds2.southwest
        val neLatitude: Double
        val neLongitude: Double
        val swLatitude: Double
        val swLongitude: Double
        when (anchorPosition) {
            AnchorPosition.CENTER -> {
                neLatitude = northeast.latitude + f
                neLongitude = northeast.longitude + f2
                swLatitude = southwest.latitude + f
                swLongitude = southwest.longitude + f2
                // The shared baseDistance is recomputed by passing the anchor's pre-move latitude
                // to FileUtils.dpToPx. mapPart has not changed yet at this point.
                baseDistance = FileUtils.dpToPx(center.latitude.toFloat())
            }
            AnchorPosition.NE -> {
                neLatitude = northeast.latitude + f
                neLongitude = northeast.longitude + f2
                swLatitude = southwest.latitude
                swLongitude = southwest.longitude
                baseDistance = FileUtils.dpToPx(NE.latitude.toFloat())
            }
            AnchorPosition.NW -> {
                neLatitude = northeast.latitude + f
                neLongitude = northeast.longitude
                swLatitude = southwest.latitude
                swLongitude = southwest.longitude + f2
                baseDistance = FileUtils.dpToPx(NW.latitude.toFloat())
            }
            AnchorPosition.SE -> {
                neLatitude = northeast.latitude
                neLongitude = northeast.longitude + f2
                swLatitude = southwest.latitude + f
                swLongitude = southwest.longitude
                baseDistance = FileUtils.dpToPx(SE.latitude.toFloat())
            }
            AnchorPosition.SW -> {
                neLatitude = northeast.latitude
                neLongitude = northeast.longitude
                swLatitude = southwest.latitude + f
                swLongitude = southwest.longitude + f2
                baseDistance = FileUtils.dpToPx(SW.latitude.toFloat())
            }
            else->{
                neLatitude = northeast.latitude
                neLongitude = northeast.longitude
                swLatitude = southwest.latitude
                swLongitude = southwest.longitude
                baseDistance = FileUtils.dpToPx(center.latitude.toFloat())
            }
        }

        // Only apply the move when the corners stay in order
        if (!(neLatitude < swLatitude) && !(neLongitude < swLongitude)) {
            // Equal values pass, so a part can collapse to zero size. For example, SW anchor with
            // south lat 10, north lat 10.0005 and f=0.001 gives south 10.001, which is greater
            // than north, so the move is rejected and nothing changes.
            mapPart?.bounds = LatLngBounds(LatLng(swLatitude, swLongitude), LatLng(neLatitude, neLongitude))
            redrawHandles()
            Log.d("TAG","move")
            groundOverlay?.let { groundOverlay2 ->
                groundOverlay2.setPositionFromBounds(mapPart!!.bounds)
            }
            // The tile overlay is hidden during the move. onStopMove clears its tile cache and
            // shows it again.
            tileOverlay?.tileOverlay?.setVisible(false)
            // Recomputed against the new bounds so the aspect warning tracks each step.
            updateNotEqualVisibility(mapPart)
        }
    }

    fun updateAnchor() {
        val text: String
        // The chosen handle gets the selected stroke color and the other four are unselected.
        // Handles not yet created are skipped through ?., and a null anchor leaves all markers
        // alone and empties the label.
        when (anchorPosition) {
            AnchorPosition.CENTER -> {
                centerOverlay?.marker?.setStrokeColor(MarkerOverlay.SELECTED_COLOR)
                neOverlay?.unselect()
                nwOverlay?.unselect()
                swOverlay?.unselect()
                seOverlay?.unselect()
                text = context.getString(R.string.move_full_map)
            }
            AnchorPosition.NE -> {
                centerOverlay?.unselect()
                neOverlay?.marker?.setStrokeColor(MarkerOverlay.SELECTED_COLOR)
                nwOverlay?.unselect()
                swOverlay?.unselect()
                seOverlay?.unselect()
                text = context.getString(R.string.move_ne)
            }
            AnchorPosition.NW -> {
                centerOverlay?.unselect()
                neOverlay?.unselect()
                nwOverlay?.marker?.setStrokeColor(MarkerOverlay.SELECTED_COLOR)
                swOverlay?.unselect()
                seOverlay?.unselect()
                text = context.getString(R.string.move_nw)
            }
            AnchorPosition.SE -> {
                centerOverlay?.unselect()
                neOverlay?.unselect()
                nwOverlay?.unselect()
                swOverlay?.unselect()
                seOverlay?.marker?.setStrokeColor(MarkerOverlay.SELECTED_COLOR)
                text = context.getString(R.string.move_se)
            }
            AnchorPosition.SW -> {
                centerOverlay?.unselect()
                neOverlay?.unselect()
                nwOverlay?.unselect()
                swOverlay?.marker?.setStrokeColor(MarkerOverlay.SELECTED_COLOR)
                seOverlay?.unselect()
                text = context.getString(R.string.move_sw)
            }
            else -> {
                text = ""
            }
        }
        selectedPointTextView?.text = text
    }

    fun setMapPart(mapPart: MapPart) {
        // This must precede attachMap. The warning check here only acts if the image size was
        // already known.
        this.mapPart = mapPart
        bounds = LatLngBounds(LatLng(mapPart.swLat, mapPart.swLog), LatLng(mapPart.neLat, mapPart.neLog))
        // baseDistance is derived from the part's center latitude through dpToPx.
        baseDistance =  FileUtils.dpToPx(bounds!!.center.latitude.toFloat())
        updateNotEqualVisibility(mapPart)
    }

    companion object {
        @JvmField
        var baseDistance =  FileUtils.dpToPx(45f)

        @JvmStatic
        fun onStopMove(mapMoveView: MapMoveView) {
            // This is the counterpart of moveBounds hiding the tiles: it clears the cache and then
            // makes them visible again. Without a tile overlay, it does nothing.
            mapMoveView.tileOverlay?.let { partTileOverlay ->
                partTileOverlay.tileOverlay?.let { tileOverlay_2 ->
                    tileOverlay_2.clearTileCache()
                }
            }
            mapMoveView.tileOverlay?.let { partTileOverlay2 ->
                partTileOverlay2.tileOverlay?.let { tileOverlay_22 ->
                    tileOverlay_22.setVisible(true)
                }
            }
        }

        @JvmStatic
        fun distanceBetween(latLng: LatLng, latLng2: LatLng): Float {
            val fArr = FloatArray(1)
            // Location.distanceBetween writes the distance in meters into results[0].
            Location.distanceBetween(latLng.latitude, latLng.longitude, latLng2.latitude, latLng2.longitude, fArr)
            return fArr[0]
        }

        @JvmStatic
        fun isWithin(latLng: LatLng, latLng2: LatLng, f: Float): Boolean {
            // The comparison is strict, so a point exactly r meters away does not count.
            return distanceBetween(latLng, latLng2) < f
        }
    }
}
