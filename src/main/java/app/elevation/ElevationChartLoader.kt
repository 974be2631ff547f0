/*
 * Adapts one object to many listener and helper roles, and the holder it wraps and the kind number
 * decide which role it plays. Each method casts holder to the type it needs, so a method called on
 * an instance built for another role throws ClassCastException. The secondary constructors pick
 * that holder: a track's entries, a stream source, shared defaults, a ByteString stack, an EAN-13
 * writer or a path index. Some methods forward to the b_2 holder, while others update map-catalog
 * or elevation screens, encode barcodes, rebalance ropes, write JSON, build an EnumMap or start a
 * client request.
 */
package app.elevation

import android.support.v4.media.b_2
import android.util.Log
import android.view.View
import app.ads2.MapTypeNames
import app.ads2.MapsSearchCallback
import app.maps.delegate.MapTypeItemBinding
import app.renderer.MapLoadedCallback
import app.tools.ElevationPoint
import app.tools.FillAreaFragment
import app.tools.ModelRef
import barcode.BarcodeType
import barcode.BarcodeWriter
import channels.Subscription
import chartdata.ChartEntry
import chartdata.LineChartData
import chartdata.LineSeries
import com.github.mikephil.charting.charts.LineChart
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonIOException
import com.google.protobuf.ByteString
import com.google.protobuf.RopeAccess
import com.sms.maps.R
import com.sms.maps.activity.MapsCatalogActivity
import com.sms.maps.models.SearchMap
import utils.CommonUtils
import encoding.Base64Encoder
import events.StreamListener
import items.ListItem
import java.io.IOException
import java.io.StringWriter
import java.io.Writer
import java.lang.reflect.ParameterizedType
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap
import kotlin.math.max
import kotlin.math.min
import listeners.ChartListener
import matrix.BitGrid
import model.Defaults
import model.SavedStateOwner
import org.json.JSONException
import org.json.JSONObject
import premium.PremiumDialogHolder
import remote.Checks
import remote.Payload
import remote.RequestHeaders
import streams.StreamEvent
import streams.StreamSource
import text.StringUtils
import tracing.TaskTracer
import tracks.TrackRepository
import transport.ClientStream
import transport.TransportState
import writers.Ean13Writer

class ElevationChartLoader(var holder: Any, var kind: Int) : PremiumDialogHolder, ChartListener, BarcodeWriter, StreamListener, MapsSearchCallback, MapLoadedCallback {

    /**
     * Passes the call on to the object that c() returns on the b_2 holder; forwardSubscribe,
     * forwardRemove, forwardUpdate, forwardEvent and getItem pass theirs on the same way.
     */
    override fun forwardInsert(i: Int, v: Payload) {
        (holder as b_2).c().forwardInsert(i, v)
    }

    override fun onEmpty() {
    }

    /** Kind 11: the areas of the selected map type are drawn once the fill-area map has loaded. */
    override fun onMapLoaded() {
        val fragment = holder as FillAreaFragment
        fragment.mapReady = true
        // A position of -1 means nothing is selected, and it falls into the unfiltered case below.
        val position = fragment.mapTypeSpinner.selectedItemPosition
        // The last option (and no selection) applies no type filter.
        val type = if (position < 0 || position == fragment.mapTypeSpinner.count - 1) -1 else MapTypeNames.keyAt(position)
        FillAreaFragment.drawAreas(fragment, FillAreaFragment.filterByType(fragment, fragment.items, type))
    }

    override fun forwardSubscribe(i: Subscription) {
        (holder as b_2).c().forwardSubscribe(i)
    }

    override fun forwardRemove(i: Subscription) {
        (holder as b_2).c().forwardRemove(i)
    }

    override fun forwardUpdate(i: Int, v: Payload) {
        (holder as b_2).c().forwardUpdate(i, v)
    }

    override fun onDismiss() {
    }

    override fun getItem(i: Int): ListItem {
        return (holder as b_2).c().getItem(i)
    }

    /**
     * The Int argument is not stored; this builds the same object as the one-argument
     * TrackRepository constructor.
     */
    constructor(d: TrackRepository, i: Int) : this(d)

    /**
     * The entries become a String array with kind 16, and toString prints that array as key/value
     * pairs.
     */
    constructor(d: TrackRepository) : this((d.entries as List<String>).toTypedArray(), 16)

    constructor(z: StreamSource) : this(z, 1)

    // The holder depends on the kind: 3 shared defaults, 6 a ByteString stack, 7 an EAN-13 writer, else a path index.
    constructor(i: Int) : this(
        when (i) {
            3 -> Defaults.INSTANCE
            6 -> ArrayDeque<ByteString>()
            7 -> Ean13Writer(0)
            else -> HashMap<String, HashSet<SavedStateOwner>>()
        },
        i
    )

    /**
     * The argument is not kept; the instance gets kind 3 with the shared Defaults holder.
     */
    constructor(o: Any) : this(3)

    /**
     * Gives kind 6 with an empty ByteString stack, which is the state balance works on.
     */
    constructor(r: StringUtils) : this(6)

    override fun onMapsLoaded(data: ArrayList<SearchMap>) {
        val ma = (holder as MapTypeItemBinding).activity as MapsCatalogActivity

        // Results are appended to what the list already holds, and the whole list is then sorted
        // again.
        ma.maps.addAll(data)
        Collections.sort(ma.maps, sorting.ItemComparator(ma, 4))
        ma.adapter.notifyDataSetChanged()
        ma.updateEmptyState(ma.maps)

        // The count label changes only when there are maps, so an empty result leaves its earlier
        // text and visibility as they were.
        if (ma.maps.isNotEmpty()) {
            ma.foundView.visibility = View.VISIBLE
            val count = ma.maps.size
            ma.foundView.text = ma.resources.getQuantityString(
                R.plurals.available_maps_for_latlng_complete, count, count)
        }
    }

    override fun onZoomChanged(f1: Float) {

    }

    override fun forwardEvent(event: StreamEvent) {
        (holder as b_2).c().forwardEvent(event)
    }

    /**
     * A failed search hides only the progress view and leaves the map list unchanged.
     */
    override fun onFailure() {
        ((holder as MapTypeItemBinding).activity as MapsCatalogActivity).progressView.visibility = View.INVISIBLE
    }

    override fun encode(s: String?, format: BarcodeType, width: Int, height: Int, hints: Map<*, *>?): BitGrid {
        if (format != BarcodeType.UPC_A) {
            throw IllegalArgumentException("Can only encode UPC-A, but got $format")
        }
        // UPC-A is encoded as EAN-13 with a leading zero, so a 12-digit UPC-A code becomes the
        // 13-digit EAN-13 code that begins with 0. Any format other than UPC-A is rejected above.
        return (holder as Ean13Writer).encode("0$s", BarcodeType.EAN_13, width, height, hints)
    }

    fun addCollectionEntry(path: SavedStateOwner): Boolean {
        // A path with an odd number of segments is required; an even length fails this check.
        Checks.checkCondition(path.length() % 2 == 1, "Expected a collection path.")
        val s: String = path.getLastSegment()
        val s1 = path.popLast() as SavedStateOwner
        val map = holder as HashMap<String, HashSet<SavedStateOwner>>
        // Each key is the last segment, and it maps to the set of its parent paths, with the set
        // created the first time the key appears. The method returns false when that parent is
        // already listed under the key.
        var set: HashSet<SavedStateOwner>? = map.get(s)
        if (set == null) {
            set = HashSet()
            map[s] = set
        }
        return set.add(s1)
    }

    /**
     * Pushes l onto the holder stack of ByteString pieces in byte order and merges neighbours so
     * that piece sizes stay in depth order. Balanced leaves go on directly, while ropes are split
     * into their left and right halves so their parts arrive left to right.
     */
    fun balance(l: ByteString) {
        if (RopeAccess.isBalanced(l)) {
            val size = l.size()
            val index =
                Arrays.binarySearch(RopeAccess.minLengthByDepth, size).let { if (it < 0) -(it + 1) - 1 else it }
            val minLengthToCombine: Int = RopeAccess.minLength(index + 1)
            val stack: ArrayDeque<ByteString> = holder as ArrayDeque<ByteString>
            // The piece is pushed as it is when the stack is empty or the top is already at least
            // as large as the next depth needs.
            if (stack.isEmpty() || stack.peek().size() >= minLengthToCombine) {
                stack.push(l)
                return
            }
            val targetLength: Int = RopeAccess.minLength(index)
            var newTop = stack.pop()
            // Smaller pieces below the top are merged first. The popped piece always goes on the
            // left because it holds earlier bytes.
            while (stack.isNotEmpty() && stack.peek().size() < targetLength) {
                val left = stack.pop()
                newTop = RopeAccess.rope(left, newTop)
            }
            var accumulatedTop = RopeAccess.rope(newTop, l)
            // The merged piece keeps taking in the piece below it until that piece is large enough
            // for the merged piece's own depth.
            while (stack.isNotEmpty()) {
                val idx =
                    Arrays.binarySearch(RopeAccess.minLengthByDepth, accumulatedTop.size())
                        .let { if (it < 0) -(it + 1) - 1 else it }
                val minCapacityNeeded = RopeAccess.minLength(idx + 1)
                if (stack.peek().size() >= minCapacityNeeded) {
                    break
                }
                val leftTree = stack.pop()
                accumulatedTop = RopeAccess.rope(leftTree, accumulatedTop)
            }
            stack.push(accumulatedTop)
        } else if (RopeAccess.isRope(l)) {
            val rope = l
            balance(RopeAccess.left(rope))
            balance(RopeAccess.right(rope))
        } else {
            // Only balanced pieces and ropes are expected here; any other ByteString type throws
            // an exception.
            throw IllegalArgumentException(
                "Has a new type of ByteString been created? Found " + l::class.java
            )
        }
    }

    override fun toString(): String {
        when (kind) {
            16 -> {
                val sb = StringBuilder()
                val array = holder as Array<String>
                var i = 0
                // Elements are printed in pairs as "key: value". With an odd count the last
                // element is dropped, so 5 elements give 2 lines.
                while (i < array.size / 2) {
                    sb.append(array.getOrNull(i * 2))
                    sb.append(": ")
                    sb.append(array.getOrNull(i * 2 + 1))
                    sb.append("\n")
                    i++
                }
                return sb.toString()
            }

            else -> return super.toString()
        }
    }

    /**
     * An IOException from writeJson is caught, and whatever the writer holds so far is returned.
     */
    fun serialize(value: Any?): String {
        val writer = StringWriter()
        try {
            writeJson(value, writer)
        } catch (e: IOException) {
        }
        return writer.toString()
    }

    @Throws(IOException::class)
    fun writeJson(value: Any?, writer: Writer) {
        // The holder must be a JsonEncoderConfig. endNesting closes the value that add started,
        // and the flush that follows pushes the JSON text into writer.
        val config = holder as JsonEncoderConfig
        val context = JsonEncoderContext(
            writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues)
        context.add(value)
        context.endNesting()
        context.jsonWriter.flush()
    }

    /**
     * The EnumMap key class comes from the first type argument of the ParameterizedType holder. A
     * raw type, or a key that is not a Class, throws JsonIOException.
     */
    override fun construct(): Any {
        val type = holder
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: " + holder.toString())
        }
        val keyType = type.actualTypeArguments[0]
        if (keyType !is Class<*>) {
            throw JsonIOException("Invalid EnumMap type: " + holder.toString())
        }
        return EnumMap<Nothing, Any>(keyType as Class<Nothing>)
    }

    fun loadElevation(y: okhttp3.Response) {
        // With OkHttp, string() reads the whole body and can be called only once per response.
        val s = y.body!!.string()

        val act = (holder as ModelRef).owner
        val elevationData = ArrayList<ElevationPoint>()
        // A JSONException stops parsing, but the points read before it are kept and charted.
        try {
            val jsonResponse = JSONObject(s)
            val results = jsonResponse.getJSONArray("results")
            for (i in 0 until results.length()) {
                val resultObj = results.getJSONObject(i)
                val elevation = resultObj.getDouble("elevation")
                val locationObj = resultObj.getJSONObject("location")
                val lat = locationObj.getDouble("lat")
                val lng = locationObj.getDouble("lng")
                elevationData.add(ElevationPoint(lat, lng, elevation))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        act.pointList = elevationData

        val entries = ArrayList<ChartEntry>()
        // These start at the Int limits as doubles; with no points they stay there, so drawFilled
        // is true and altDelta is negative.
        var minAlt = 2.147483647E9
        var maxAlt = -2.147483648E9
        for (i in 0 until act.pointList!!.size) {
            val mp = act.pointList!![i]
            entries.add(ChartEntry(i.toFloat(), mp.elevation.toFloat()))
            minAlt = min(minAlt, mp.elevation)
            maxAlt = max(maxAlt, mp.elevation)
        }

        val data = LineSeries(act.resources.getString(R.string.height), entries)
        // The area under the line is filled only when no elevation is below zero.
        data.drawFilled = minAlt >= 0
        data.drawCircles = false
        val color = act.resources.getColor(R.color.premium_label_color)
        if (data.colors == null) {
            data.colors = ArrayList<Int>()
        }
        data.colors!!.clear()
        data.colors!!.add(color)
        data.circleColor = act.resources.getColor(R.color.color_green)
        data.circleHoleColor = act.resources.getColor(R.color.colorAccent)

        val lineData = LineChartData(data)

        (act.binding!!.chart as LineChart).setData(lineData)
        val mlc = act.pointList
        act.axisFormatter.labels = mlc?.toMutableList<Any>()
        // The axis maximum is the distance from the first point to the last point, or 0 when there
        // are fewer than two points.
        act.axisFormatter.maxValue =
            if (mlc!!.size >= 2)
                CommonUtils.distanceBetween(
                    LatLng(mlc[0].latitude, mlc[0].longitude), LatLng(
                        mlc[mlc.size - 1].latitude, mlc[mlc.size - 1].longitude))
            else
                0f

        val altDelta = maxAlt - minAlt
        val latDelta = if (act.startPoint != null && act.endPoint != null)
            CommonUtils.distanceBetween(act.startPoint!!, act.endPoint!!).toDouble()
        else
            100.0
        // h is half of what is left after subtracting the elevation span from a value scaled by
        // the chart's aspect ratio. With height 400, width 800, distance 1000 and span 25,
        // 400*1000/800*0.09 = 45 and h = (45-25)/2 = 10, so the range grows by 10 on each side.
        val h =
            ((act.binding!!.chart as LineChart).height.toDouble() * latDelta / (act.binding!!.chart as LineChart).width.toDouble() * 0.09 - altDelta) / 2
        // A negative h leaves the data bounds unchanged; the top is capped at 9000 and the bottom
        // is limited to -12000.
        act.offsetY = min(9000.0, max(maxAlt, maxAlt + h)).toFloat()
        act.offsetX = max(-12000.0, min(minAlt, minAlt - h)).toFloat()

        val activity = act.activity
        // The chart range is applied on the UI thread, and it is skipped when the owner has no
        // activity.
        activity?.runOnUiThread { act.applyChartRange() }
        Log.d("Tag", s)
    }

    fun sendRequest(request: RequestHeaders, bytes: ByteArray?) {
        TaskTracer.startTask()
        val l = holder as ClientStream
        var str = "/" + l.method.fullMethodName
        // When a payload is given, the request switches to GET and the payload is Base64-encoded
        // into the query string after "?".
        if (bytes != null) {
            l.useGet = true
            str = StringUtils.builderOf(str, "?").append(Base64Encoder.BASE64.encode(bytes)).toString()
        }
        try {
            // The stream is marked ready while the transport state's lock is held, and the finally
            // block stops the tracer task even when that step throws.
            synchronized(l.state.lock) {
                TransportState.streamReady(l.state, request, str)
            }
        } finally {
            TaskTracer.stopTask()
        }
    }
}
