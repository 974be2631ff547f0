/*
 * Runs one of three background jobs on AsyncTask, chosen by the constructor used: staging media
 * URIs for a web dialog (mode 0), building a preview bitmap from an OZF map's tiles (mode 1), or
 * importing map points from a content URI into the active map (mode 2). Each lifecycle callback
 * switches on mode. The shared fields hold a different type in each mode, so every cast depends on
 * which constructor built the task. In mode 0, stageMedia fills a string array on the worker
 * thread and onStagingResult turns it into a dialog URL. In mode 1, doInBackground draws tiles
 * onto one bitmap and reports progress and the result to a callback; in mode 2 it adds parsed
 * points one by one, and onPostExecute then zooms to their bounds.
 */
package app.fileimport

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.Toast

import com.google.android.gms.internal.measurement.m4_2
import com.google.android.gms.internal.play_billing.z2_2
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.sms.maps.R
import com.sms.maps.activity.MainActivity
import com.sms.maps.models.MapPoint
import com.sms.maps.ozf.OzfDecoder

import storage.FileUtils
import app.common.SessionStore
import app.config.AppSettings
import app.dispatch.SwitchRunnable
import app.crash.CrashGuard
import app.maps.ui.MapClickListener
import app.maps.ui.TileTaskCallback
import app.ozfreader.OzfReader
import app.parsers.WptParser
import app.sdk.RequestTask
import app.sdk.SdkException
import app.sdk.ServerSettings

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch

import javax.xml.parsers.ParserConfigurationException

import kotlin.math.floor

import org.json.JSONArray
import org.xml.sax.SAXException

/**
 * Parameter and result types are Any? because each mode returns something different: a nullable
 * string array in mode 0, a Bitmap in mode 1 and a point list in mode 2.
 */
class ImportTask : AsyncTask<Any?, Any?, Any?> {
    /**
     * Selects the branch in every callback: 0 comes from the dialog constructor, 1 from the OZF
     * constructor and 2 from the URI constructor.
     */
    @JvmField
    val mode: Int
    /**
     * Holds the StagingWebDialog in mode 0, the Context used to load the sidecar image in mode 1,
     * and the source Uri in mode 2. tag is the dialog action in mode 0, the OZF file path in mode
     * 1 and the class name used as the log tag in mode 2.
     */
    @JvmField
    val target: Any?
    @JvmField
    val tag: String
    /**
     * The only reassigned field. In mode 0 it is the per-URL exception array, which stageMedia
     * replaces with one sized to the media list. In mode 1 it is the callback passed as m4_2,
     * which the callbacks cast to TileTaskCallback. In mode 2 it is a WeakReference to the
     * Context. input holds the request Bundle, the OzfReader or the MapClickListener respectively.
     */
    @JvmField
    var state: Any?
    @JvmField
    val input: Any?

    constructor(dialog: StagingWebDialog, action: String, params: Bundle) {
        mode = 0
        target = dialog
        tag = action
        input = params
        // Starts as an empty array, so onStagingResult's error scan finds nothing if stageMedia
        // returns before allocating the sized one.
        state = arrayOfNulls<Exception>(0)
    }

    constructor(listener: MapClickListener, context: Context, uri: Uri) {
        mode = 2
        tag = ImportTask::class.java.simpleName
        input = listener
        // A WeakReference, so the running task does not keep the Context reachable; doInBackground
        // reads it back with get() and onPostExecute clears it.
        state = WeakReference(context)
        target = uri
    }

    constructor(callback: m4_2, ozfReader: OzfReader, context: Context, path: String) {
        mode = 1
        input = ozfReader
        state = callback
        target = context
        tag = path
    }

    /**
     * Mode 1 forwards the Double percentage to the tile callback; mode 2 receives (percent, index)
     * from doInBackground and shows only the percent.
     */
    public override fun onProgressUpdate(vararg values: Any?) {
        when (mode) {
            1 -> {
                super.onProgressUpdate(*values)
                (state as TileTaskCallback).onProgress(values[0] as Double)
                return
            }
            2 -> {
                super.onProgressUpdate(*values)
                Log.d(tag, "Delete progress = " + values[0])
                val activity: MainActivity = (input as MapClickListener).activity
                // A progress value of 37 is shown as "37%" under the import label.
                activity.setProgressText(values[0].toString() + "%", activity.getString(R.string.import_points))
                // The count is re-read from the active map on each tick because doInBackground
                // adds points to it as it goes.
                activity.mapNavigationView.updateMapPointsCount(activity.mapRepository.activeMap.mapPoints.size)
                return
            }
            else -> {
                super.onProgressUpdate(*values)
            }
        }
    }

    public override fun onPreExecute() {
        when (mode) {
            1 -> {
                super.onPreExecute()
                (state as TileTaskCallback).onStart()
                return
            }
            2 -> {
                super.onPreExecute()
                Log.d(tag, "onPreExecute")
                val activity: MainActivity = (input as MapClickListener).activity
                // Sets activity mode 3 for the duration of the import; both endings in
                // onPostExecute restore it to 0.
                activity.mode = 3
                activity.showProgressView()
                activity.setProgressText(activity.getString(R.string.parse_archive), "")
                return
            }
            else -> {
                super.onPreExecute()
            }
        }
    }

    public override fun onPostExecute(result: Any?) {
        when (mode) {
            // Here result is the array from stageMedia, possibly null, which onStagingResult
            // treats as a failure.
            0 -> {
                // Failures are routed to CrashGuard.report instead of propagating on the UI
                // thread.
                if (!CrashGuard.isDisabled(this)) {
                    try {
                        if (!CrashGuard.isDisabled(this)) {
                            try {
                                onStagingResult(result as Array<String?>?)
                            } catch (e: Throwable) {
                                CrashGuard.report(this, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashGuard.report(this, e)
                    }
                }
                return
            }
            1 -> {
                val bitmap = result as Bitmap?
                super.onPostExecute(bitmap)
                (state as TileTaskCallback).onResult(bitmap)
                return
            }
            else -> {
                // A null list means the file could not be opened or no parser produced a list;
                // that takes the else branch, which only hides the progress view.
                val points = result as List<*>?
                val listener = input as MapClickListener?
                if (listener != null) {
                    val activity: MainActivity = listener.activity
                    if (points != null) {
                        activity.mode = 0
                        activity.hideProgressView()
                        // Reclusters once, after all points were added during doInBackground.
                        activity.mapController.recluster()
                        if (points.isEmpty()) {
                            Toast.makeText(activity, R.string.poinsts_not_found, 0).show()
                        } else {
                            // Bounds start inverted so the first point sets all four. For example,
                            // points at (10, 20) and (12, 18) give southwest (10, 18) and
                            // northeast (12, 20).
                            var minLat: Double = 90.0
                            var maxLat: Double = -90.0
                            var minLng: Double = 180.0
                            var maxLng: Double = -180.0
                            for (item in points) {
                                val point = item as MapPoint
                                minLat = Math.min(minLat, point.latitude)
                                maxLat = Math.max(maxLat, point.latitude)
                                minLng = Math.min(minLng, point.longitude)
                                maxLng = Math.max(maxLng, point.longitude)
                            }
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.successfull_added_points, points.size),
                                Toast.LENGTH_SHORT
                            ).show()
                            activity.updateMapButtonVisibility(activity.mapRepository.activeMap)
                            activity.showMainControls()
                            activity.zoomToBounds(
                                LatLngBounds(
                                    LatLng(minLat, minLng),
                                    LatLng(maxLat, maxLng)
                                ),
                                null
                            )
                        }
                        activity.mapNavigationView.updateMapPointsCount(activity.mapRepository.activeMap.mapPoints.size)
                    } else {
                        Log.d(tag, "onCancelMapPointsDelete")
                        activity.mode = 0
                        activity.hideProgressView()
                    }
                }
                (state as WeakReference<*>).clear()
                return
            }
        }
    }

    public override fun doInBackground(vararg params: Any?): Any? {
        when (mode) {
            0 -> {
                if (!CrashGuard.isDisabled(this)) {
                    try {
                        if (!CrashGuard.isDisabled(this)) {
                            try {
                                // The cast matches stageMedia's vararg type; stageMedia reads its
                                // data from the Bundle in input, not from these params.
                                return stageMedia(*(params as Array<out Void?>))
                            } catch (e: Throwable) {
                                CrashGuard.report(this, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashGuard.report(this, e)
                    }
                }
                // Null here is reported by onStagingResult as a staging failure.
                return null
            }
            1 -> {
                val bm: Bitmap?
                val jpg = File(tag.replace(Regex(".ozfx3"), ".jpg").replace(Regex(".ozf2"), ".jpg"))
                if (jpg.exists()) {
                    bm = FileUtils.loadBitmap(target as Context, Uri.fromFile(jpg))
                } else {
                    val paint = Paint()
                    paint.style = Paint.Style.STROKE
                    // aspectX stays 1 unless the image must shrink; it then converts original tile
                    // sizes into drawn sizes.
                    var aspectX = 1.0f
                    paint.strokeWidth = 1.0f
                    val ozfReader = input as OzfReader
                    val ozfW: Int = ozfReader.tilesX()
                    val ozfH: Int = ozfReader.tilesY()
                    var bmW: Int = ozfReader.imageSize()[0]
                    var bmH: Int = ozfReader.imageSize()[1]
                    var tile_w: Float = ozfReader.tileDx(0, 0).toFloat()
                    var tile_h: Float = ozfReader.tileDy(0, 0).toFloat()
                    Log.d("JIHE", "newH = " + bmH + "newW = " + bmW)
                    // Keep the longer side of the assembled image within 32768 px
                    if (bmW > 32768 || bmH > 32768) {
                        // Worked example: a 40000 x 20000 image with 64-pixel tiles gives scale
                        // 0.8192 and tile width floor(52.43) = 52. That makes aspectX 52/64 =
                        // 0.8125 and the final size 32500 x 16250.
                        val scale: Float = 32768 / (if (bmW > bmH) bmW.toFloat() else bmH.toFloat())
                        Log.d("JIHE", "newH = " + bmH + "newW = " + bmW)
                        Log.d(
                            "JIHE",
                            "ozfReader.tile_dx() = " + ozfReader.tileDx(0, 0) + "ozfReader.tile_dy() = " + ozfReader.tileDy(0, 0)
                        )
                        val tw: Float = ozfReader.tileDx(0, 0) * scale
                        val th: Float = ozfReader.tileDy(0, 0) * scale
                        Log.d("JIHE", "tile_w = " + tw + "tile_h = " + th)
                        // Tile sizes are floored so tiles start on whole pixels. aspectX is then
                        // recomputed from the floored width, so the bitmap size and the tile grid
                        // use the same factor.
                        tile_w = floor(tw.toDouble()).toFloat()
                        tile_h = floor(th.toDouble()).toFloat()
                        Log.d("JIHE", "tile_w = " + tile_w + "tile_h = " + tile_h)
                        aspectX = tile_w / ozfReader.tileDx(0, 0)
                        bmH = (bmH * aspectX).toInt()
                        bmW = (bmW * aspectX).toInt()
                        Log.d("JIHE", "newH = " + bmH + "newW = " + bmW)
                    }
                    // RGB_565 stores no alpha, which fits the opaque palette colours written
                    // below.
                    val result: Bitmap = Bitmap.createBitmap(bmW, bmH, Bitmap.Config.RGB_565)
                    val canvas = Canvas(result)
                    // Walks columns, then rows; each tile is placed at its index times the
                    // possibly reduced tile size.
                    for (tmp in 0 until ozfW) {
                        val tw_offset: Float = tmp * tile_w
                        for (tmpi in 0 until ozfH) {
                            val th_offset: Float = tmpi * tile_h
                            var bitmap: Bitmap? = null
                            if (tmp >= 0 && tmp <= ozfReader.tilesX() - 1 && tmpi >= 0 && tmpi <= ozfReader.tilesY() - 1) {
                                val zoom = ozfReader.scale
                                val th: Int
                                val tw: Int
                                // Below zoom 1 the decoded bitmap gets a smaller edge, so zoom 0.5
                                // gives 32 x 32; otherwise it stays 64 x 64.
                                if (zoom < 1.0) {
                                    th = (zoom * 64.0).toInt()
                                    tw = th
                                } else {
                                    th = 64
                                    tw = 64
                                }
                                // Reads one tile directly from the file. Any null from this block
                                // leaves that cell undrawn and moves on to the next one.
                                val bitmapPixels: IntArray? = run readTile@{
                                    val level = ozfReader.zoomLevel
                                    val ozfFile = ozfReader.file
                                    val raf = ozfFile.randomAccessFile
                                    // Level and tile coordinates are checked again, this time
                                    // against the level table read from the file itself.
                                    if (level > ozfFile.levelCount - 1) {
                                        return@readTile null
                                    }
                                    val ozfLevel = ozfFile.levels[level]
                                    val levelTilesX = ozfLevel.tilesX
                                    if (tmp > levelTilesX - 1 || tmpi > ozfLevel.tilesY - 1 || tmp < 0 || tmpi < 0) {
                                        return@readTile null
                                    }
                                    // Tiles are numbered row by row within the level, so tile (2,
                                    // 1) in a level 5 tiles wide is index 7.
                                    val tileIndex = levelTilesX * tmpi + tmp
                                    try {
                                        // Skip the level header to this tile's entry in the offset table
                                        raf.seek(ozfFile.levelOffsets[level].toLong())
                                        raf.skipBytes(1036)
                                        // Each table entry is a 4-byte offset. Reading this entry
                                        // and the next gives the tile's start and end, so the tile
                                        // length is the gap between two consecutive offsets.
                                        raf.skipBytes(tileIndex * 4)
                                        val encryption = ozfFile.encryption
                                        val start: Int
                                        val end: Int
                                        // In encrypted files each offset is decrypted on its own
                                        // with the file key before it is read little-endian.
                                        if (encryption == 1) {
                                            val intBytes = ByteArray(4)
                                            raf.read(intBytes)
                                            OzfDecoder.decrypt(intBytes, 4, ozfFile.key.toByte())
                                            start = OzfDecoder.readIntLE(0, intBytes)
                                            raf.read(intBytes)
                                            OzfDecoder.decrypt(intBytes, 4, ozfFile.key.toByte())
                                            end = OzfDecoder.readIntLE(0, intBytes)
                                        } else {
                                            start = OzfDecoder.readIntLEFromFile(raf)
                                            end = OzfDecoder.readIntLEFromFile(raf)
                                        }
                                        val fileLength = raf.length()
                                        // Rejects offsets outside the file and bodies shorter than
                                        // two bytes, since the header check below reads
                                        // compressed[0] and compressed[1].
                                        if (start < 0 || end < start || end.toLong() > fileLength || end - start < 2) {
                                            Log.w("OZF", "Tile offsets out of range")
                                            return@readTile null
                                        }
                                        val length = end - start
                                        val compressed = ByteArray(length)
                                        raf.seek(start.toLong())
                                        raf.read(compressed)
                                        if (encryption == 1) {
                                            val keyLength = ozfFile.levels[level].keyLength
                                            // A keyLength of -1 decrypts the whole tile body;
                                            // otherwise only its first keyLength bytes are
                                            // decrypted, capped at the body length.
                                            if (keyLength == -1) {
                                                OzfDecoder.decrypt(compressed, length, ozfFile.key.toByte())
                                            } else {
                                                OzfDecoder.decrypt(compressed, minOf(keyLength, length), ozfFile.key.toByte())
                                            }
                                        }
                                        // The first two bytes must match the zlib header values
                                        // checked here before inflating.
                                        if (compressed[0].toInt() != 120 || (compressed[1].toInt() and 0xff) != 218) {
                                            Log.w("OZF", "zlib signature verification failed")
                                            return@readTile null
                                        }
                                        // A tile inflates to 4096 bytes: one palette index for
                                        // each pixel of a 64 x 64 tile.
                                        val tileBytes = ByteArray(4096)
                                        // OzfDecoder.state is shared, so every input and output
                                        // field is set again before init and inflate. This keeps
                                        // leftovers from the previous tile out of this one.
                                        val stream = OzfDecoder.state
                                        stream.input = compressed
                                        stream.inputLength = length
                                        stream.inputIndex = 0
                                        stream.output = tileBytes
                                        stream.outputLength = 4096
                                        stream.outputIndex = 0
                                        stream.init()
                                        val status = stream.inflate()
                                        // The inflate status is only logged; decoding goes on with
                                        // whatever bytes reached tileBytes.
                                        if (status != 0 && stream.message != null) {
                                            Log.e("OZF", stream.message + " " + status)
                                        }
                                        val inflateState = stream.state
                                        if (inflateState != null) {
                                            val blocks = inflateState.blocks
                                            if (blocks != null) {
                                                // Resets the blocks and drops their window and
                                                // tables after each tile, before the shared stream
                                                // is reused.
                                                blocks.reset()
                                                blocks.window = null
                                                blocks.tables = null
                                            }
                                        }
                                        val palette = ozfFile.levels[level].palette as ByteArray
                                        // The palette must hold 256 four-byte entries, so any
                                        // index taken from a byte stays in range.
                                        if (palette.size < 256 * 4) {
                                            Log.w("OZF", "Palette too short")
                                            return@readTile null
                                        }
                                        // pixels is the shared OzfDecoder.buffer; setPixels below
                                        // copies it into a bitmap before the next tile overwrites
                                        // it.
                                        val pixels = OzfDecoder.buffer
                                        var column = 0
                                        // Tile rows are stored bottom-up; flip them while mapping palette indices to colours
                                        for (i in 0 until 4096) {
                                            val colorIndex = tileBytes[i].toInt() and 0xff
                                            // Worked example: i = 0 lands at 4032 (row 63, column
                                            // 0) and i = 64 lands at 3968 (row 62). column always
                                            // equals i modulo 64.
                                            val pixelIndex = (63 - i / 64) * 64 + column
                                            val offset = colorIndex * 4
                                            // Byte offset+2 goes into the red bits, offset+1 into
                                            // green and offset into blue, with alpha forced to
                                            // 0xff.
                                            pixels[pixelIndex] = ((palette[offset + 2].toInt() and 0xff) shl 16) or
                                                    0xff000000.toInt() or
                                                    ((palette[offset + 1].toInt() and 0xff) shl 8) or
                                                    (palette[offset].toInt() and 0xff)
                                            if (++column == 64) {
                                                column = 0
                                            }
                                        }
                                        pixels
                                    } catch (e: IOException) {
                                        Log.e("OZF", "Tile read io error")
                                        e.printStackTrace()
                                        null
                                    }
                                }
                                if (bitmapPixels != null) {
                                    bitmap = Bitmap.createBitmap(tw, th, Bitmap.Config.RGB_565)
                                    bitmap.setPixels(bitmapPixels, 0, tw, 0, 0, tw, th)
                                }
                                if (bitmap != null) {
                                    val scaleFactor = ozfReader.scale
                                    if (scaleFactor > 1.0) {
                                        // Above zoom 1 the tile is scaled up, so zoom 2 gives 128
                                        // x 128.
                                        val scaledSize = (scaleFactor * 64.0).toInt()
                                        bitmap = Bitmap.createScaledBitmap(bitmap, scaledSize, scaledSize, true)
                                    }
                                }
                            }
                            if (bitmap != null) {
                                val tw: Int = (ozfReader.tileDx(tmp, tmpi) * aspectX).toInt()
                                val th: Int = (ozfReader.tileDy(tmp, tmpi) * aspectX).toInt()
                                // Tiles at least as large as the grid cell are drawn as they are.
                                // A tile whose scaled size is smaller, such as at the right or
                                // bottom edge, is drawn through a source rectangle of that size at
                                // its cell offset.
                                if (!(tw < tile_w) && !(th < tile_h)) {
                                    canvas.drawBitmap(bitmap, tw_offset, th_offset, null)
                                } else {
                                    canvas.drawBitmap(
                                        bitmap,
                                        Rect(0, 0, tw, th),
                                        RectF(tw_offset, th_offset, tw + tw_offset, th + th_offset),
                                        null
                                    )
                                }
                            }
                            // Recycled right after drawing, since the canvas now holds its pixels.
                            bitmap?.recycle()
                            // Example: with 4 x 5 tiles, column 1 row 2 reports 7/20 * 100 = 35.0.
                            // The last tile reports 95.0 because each tile publishes its own
                            // index.
                            publishProgress((tmp * ozfH + tmpi) / (ozfW.toDouble() * ozfH) * 100.0)
                        }
                    }
                    bm = result
                }
                return bm
            }
            else -> {
                Log.d(tag, "srart doInBackground")
                val context: Context? = (state as WeakReference<Context?>).get()
                val uri: Uri = target as Uri
                // The format string comes from the argument passed to execute().
                val format = params[0] as String
                var point: ArrayList<*>? = null
                try {
                    val insStr: InputStream? = context!!.contentResolver.openInputStream(uri)

                    // Start to search and parse data from input file
                    if (format == "wpt") {
                        point = WptParser.parse(insStr)
                    } else if (format == "kml") {
                        try {
                            // Parse exceptions are printed and leave point null, which
                            // onPostExecute treats as nothing imported.
                            point = z2_2.h(insStr)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: SAXException) {
                            e.printStackTrace()
                        } catch (e: ParserConfigurationException) {
                            e.printStackTrace()
                        }
                    } else {
                        point = WptParser.parse(insStr)
                        var kmlPoints: ArrayList<*>? = null
                        try {
                            // Opens a second stream on the same uri, since the first one was
                            // already handed to WptParser.
                            kmlPoints = z2_2.h(context.contentResolver.openInputStream(uri))
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: SAXException) {
                            e.printStackTrace()
                        } catch (e: ParserConfigurationException) {
                            e.printStackTrace()
                        }
                        if (point == null) {
                            point = kmlPoints
                        }
                    }
                } catch (e: FileNotFoundException) {
                    // A missing file also ends with a null list.
                    point = null
                }
                if (point != null) {
                    var i: Int = 0
                    val size: Int = point.size
                    for (tmp in point) {
                        val mapPoint = tmp as MapPoint
                        val listener = input as MapClickListener
                        val activity: MainActivity = listener.activity
                        // Points go into the repository on the worker thread, while the per-point
                        // UI work is posted to the main thread.
                        activity.mapRepository.addPointToActiveMap(mapPoint)
                        activity.runOnUiThread(SwitchRunnable(10, listener, mapPoint))
                        // Example: 8 points publish 0, 12, 25, 37 and so on up to 87 percent, with
                        // the point index as the second value.
                        publishProgress((i * 100.0f / size).toInt(), i)
                        i++
                    }
                    Log.d(tag, "end doInBackground")
                }
                return point
            }
        }
    }

    /**
     * Runs on the UI thread with stageMedia's result. It ends in exactly one outcome: an error
     * sent to the dialog, a report to CrashGuard, or a built dialog URL with the web view set up.
     */
    fun onStagingResult(result: Array<String?>?) {
        val uiCallback = target as StagingWebDialog
        if (CrashGuard.isDisabled(this)) {
            return
        }
        // This block evaluates to the failure to report. Every early return skips
        // CrashGuard.report.
        val failure: Throwable = run staging@{
            try {
                if (CrashGuard.isDisabled(this)) {
                    // This return is non-local: it leaves onStagingResult entirely, without
                    // reporting.
                    return
                }
                try {
                    // The progress dialog is dismissed before any outcome, so it does not stay up
                    // after an error.
                    val externalDialog: Dialog? = uiCallback.progressDialog
                    externalDialog?.dismiss()
                    val error = state as Array<Exception?>
                    // Only the first non-null entry is sent to the dialog, and the method then
                    // returns without building a URL.
                    for (exception: Exception? in error) {
                        if (exception != null) {
                            uiCallback.sendError(exception)
                            return
                        }
                    }
                } catch (e: Throwable) {
                    // Exceptions from dismiss or sendError become the value of the block and are
                    // reported below.
                    return@staging e
                }
            } catch (e: Throwable) {
                CrashGuard.report(this, e)
                return
            }
            try {
                if (result == null) {
                    uiCallback.sendError(SdkException("Failed to stage photos for web dialog"))
                    return
                }
                val stagedImageURIs: List<String?> = result.toList()
                // A single null entry means that URL was not staged, and the whole dialog fails
                // with one error.
                if (stagedImageURIs.contains(null)) {
                    uiCallback.sendError(SdkException("Failed to stage photos for web dialog"))
                    return
                }
                val params = input as Bundle
                val jsArray = JSONArray(stagedImageURIs)
                // params is modified in place before it is passed to buildUri.
                WebUtils.putMedia(jsArray, params)
                val applicationId: String = AppSettings.getApplicationId()
                // For example, tag "share" gives the dialog base followed by "/dialog/share".
                val dialogUrl: String = ServerSettings.getDialogBase() + "/dialog/" + tag
                val uri: Uri = WebUtils.buildUri(applicationId, params, dialogUrl)
                uiCallback.url = uri.toString()
                val closeButton: ImageView = uiCallback.closeButton
                    ?: throw IllegalStateException("Required value was null.")
                val width: Int = closeButton.drawable.intrinsicWidth
                // Example: a close icon 48 pixels wide gives 48 / 2 + 1 = 25.
                uiCallback.setUpWebView(width / 2 + 1)
                return
            } catch (e: Throwable) {
                e
            }
        }
        // The report call is itself wrapped, so a failure inside report is reported once more
        // instead of thrown.
        try {
            CrashGuard.report(this, failure)
        } catch (e: Throwable) {
            CrashGuard.report(this, e)
        }
    }

    /**
     * Runs on the worker thread and blocks until every media URL has counted down the latch, then
     * returns one string slot per URL.
     */
    fun stageMedia(vararg voids: Void?): Array<String?>? {
        if (CrashGuard.isDisabled(this)) {
            return null
        }
        try {
            if (CrashGuard.isDisabled(this)) {
                return null
            }
        } catch (e: Throwable) {
            CrashGuard.report(this, e)
            return null
        }
        try {
            // A Bundle without a "media" entry returns null, which onStagingResult reports as a
            // staging failure.
            val imageUrls = (input as Bundle).getStringArray("media") ?: return null
            val result: Array<String?> = arrayOfNulls(imageUrls.size)
            // Resized to match, so index i in the exception array lines up with index i in result.
            state = arrayOfNulls<Exception>(imageUrls.size)
            // The latch starts at the URL count. Web URIs count down here, and the other URLs hand
            // the latch to their StagingCallback.
            val latch = CountDownLatch(imageUrls.size)
            val tasks = ConcurrentLinkedQueue<RequestTask>()
            val token = SessionStore.currentToken()
            try {
                for (i in imageUrls.indices) {
                    // Cancellation is checked before each URL; requests already started are
                    // cancelled before returning null.
                    if (isCancelled) {
                        for (task in tasks) {
                            task.cancel(true)
                        }
                        return null
                    }
                    val uri = Uri.parse(imageUrls[i])
                    // Web URIs need no staging and are copied as strings into their slot.
                    if (WebUtils.isWebUri(uri)) {
                        result[i] = uri.toString()
                        latch.countDown()
                    } else {
                        val callback = StagingCallback(result, i, this, latch)
                        // Each request gets its own slot index, so results can arrive in any
                        // order.
                        tasks.add(z2_2.g(token, uri, callback).executeAsync())
                    }
                }
                // Blocks this worker thread until the latch count reaches zero.
                latch.await()
                return result
            } catch (exception: Exception) {
                for (task in tasks) {
                    task.cancel(true)
                }
                return null
            }
        } catch (e: Throwable) {
            try {
                CrashGuard.report(this, e)
            } catch (e2: Throwable) {
                CrashGuard.report(this, e2)
            }
        }
        return null
    }
}
