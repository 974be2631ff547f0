/*
 * Runs one of four background jobs on Android's AsyncTask, chosen by the constructor used:
 * streaming a URL into a file, deleting a copied list of map points, saving a track with its
 * points, or turning a camera or gallery result into a URI and bitmap. The three fields plus data
 * are reused with a different type in each mode, so every callback first branches on mode and
 * casts them back. doInBackground does the work off the UI thread, publishProgress feeds
 * onProgressUpdate and updateProgress, and onPostExecute hands the result to the activity,
 * callback or fragment. Modes 1 and 2 put the activity into a progress state in onPreExecute, and
 * onPostExecute always sets it back to 0.
 */
package app.track

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import app.maps.ui.DeletePointsContext
import app.maps.ui.MapClickListener
import com.sms.maps.R
import com.sms.maps.models.Map
import com.sms.maps.models.MapPoint
import com.sms.maps.models.Track
import app.dispatch.SwitchRunnable
import app.elevation.ElevationChartLoader
import app.maps.delegate.MapDelegateHolder
import app.capture.CaptureResult
import app.picker.PickerConfig
import app.camera.PhotoActivity
import app.media.ImageSource
import app.camera.PhotoCaptureHost
import tracks.TrackRepository
import utils.FileUtils
import app.crash.CrashGuard
import app.edits.MapChanges
import tracking.TrackRecorder
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.URL

/**
 * One task class for four jobs, picked by [mode]:
 * 0 - download a file, 1 - delete map points, 2 - save a track, 3 - load a camera or gallery picture.
 */
class MapAsyncTask : AsyncTask<Any, Int, Any?> {
    /**
     * Fixed by the constructor: 0, 1, 2, or 3. Every value other than 0, 1 and 2 takes the picture
     * branch in doInBackground and onPostExecute.
     */
    val mode: Int
    /**
     * Its type depends on mode: the source URL string in mode 0, the class's simple name used as
     * the log tag in modes 1 and 2, and a WeakReference to the capture host in mode 3.
     */
    val context: Any
    /**
     * Its type depends on mode: the destination File, the DeletePointsContext, the
     * MapClickListener, or a WeakReference to the PickerConfig. The data field likewise holds the
     * callback, the point list or the track. The mode 3 constructor leaves data null, so callers
     * must set it to an ElevationChartLoader for a result to be delivered.
     */
    val target: Any?
    @JvmField var data: Any? = null

    /**
     * mode = 0 - download [uriStr] into [destFile], then tell [callback]
     */
    constructor(uriStr: String, destFile: File, callback: DownloadCallback) {
        mode = 0
        context = uriStr
        target = destFile
        data = callback
    }

    /**
     * mode = 2 - save track points
     */
    constructor(mapClickListener: MapClickListener, track: Track?) {
        mode = 2
        context = MapAsyncTask::class.java.simpleName
        target = mapClickListener
        data = track
    }

    /**
     * mode = 1 - delete map points
     */
    constructor(deletePointsContext: DeletePointsContext, map: Map) {
        mode = 1
        context = MapAsyncTask::class.java.simpleName
        target = deletePointsContext
        // Takes a snapshot, because the loop in doInBackground removes each point from the active
        // map's own mapPoints list while it walks this copy.
        data = ArrayList(map.mapPoints)
    }

    /**
     * mode = 3 - save camera picture
     */
    constructor(photoCaptureHost: PhotoCaptureHost, config: PickerConfig?) {
        mode = 3
        // Weak references let the host and config be collected while the task runs. doInBackground
        // then finds the host gone and returns an empty CaptureResult.
        context = WeakReference(photoCaptureHost)
        target = WeakReference(config)
    }

    /**
     * mode = 0 - download the file at [context] into [target]
     */
    operator fun invoke(vararg params: String): Boolean? {
        // Returns true when the file was written completely, false when the stream ended early or
        // an Exception occurred, and null when CrashGuard is disabled or a non-Exception Throwable
        // escapes.
        if (CrashGuard.isDisabled(this)) {
            return null
        }
        try {
            if (CrashGuard.isDisabled(this)) {
                return null
            }
            try {
                val thread_url = URL(context as String)
                val conn = thread_url.openConnection()
                // Is -1 when the server sends no length, which switches the loop below into
                // read-until-end-of-stream mode.
                val contentLength = conn.contentLength
                val dis =
                    DataInputStream(thread_url.openStream())
                val destFile = target as File
                var written = 0L
                try {
                    val fos =
                        DataOutputStream(FileOutputStream(destFile))
                    try {
                        val buffer = ByteArray(8192)
                        // With a known length the loop never reads past it. For example, 20000
                        // bytes with an 8192-byte buffer reads 8192, 8192, then 3616.
                        while (contentLength < 0 || written < contentLength) {
                            val toRead = if (contentLength < 0) {
                                buffer.size
                            } else {
                                minOf(buffer.size.toLong(), contentLength - written).toInt()
                            }
                            val read = dis.read(buffer, 0, toRead)
                            // A stream that ends before contentLength leaves written short, and
                            // the check after the streams close catches this.
                            if (read == -1) break
                            fos.write(buffer, 0, read)
                            written += read
                        }
                        fos.flush()
                    } finally {
                        fos.close()
                    }
                } finally {
                    dis.close()
                }
                // Deletes a partial file so that a truncated download is never handed to the
                // callback.
                if (contentLength >= 0 && written < contentLength) {
                    destFile.delete()
                    return false
                }
                return true
            } catch (e: Exception) {
            }
            // Also reached when a URL, connection or IO Exception is swallowed by the inner catch.
            return false
        } catch (ex: Throwable) {
            CrashGuard.report(this, ex)
            return null
        }
    }

    /**
     * A private overload that the mode 0 branch of the public onPostExecute calls once the result
     * has been cast to Boolean. The callback fires only on true.
     */
    private fun onPostExecute(result: Boolean) {
        if (CrashGuard.isDisabled(this)) {
            return
        }
        try {
            if (CrashGuard.isDisabled(this)) {
                return
            }
            if (result) {
                (data as DownloadCallback).onDownloaded(target as File)
            }
        } catch (ex: Throwable) {
            CrashGuard.report(this, ex)
        }
    }

    /**
     * Runs on the worker thread. Its return value reaches onPostExecute as res, and it differs by
     * mode: Boolean? in mode 0, Int count or null in mode 1, Track or null in mode 2, and a
     * CaptureResult in mode 3.
     */
    public override fun doInBackground(vararg params: Any?): Any? {
        var result: Any? = null
        when (mode) {
            0 -> {
                if (CrashGuard.isDisabled(this)) {
                    return null
                }
                try {
                    if (CrashGuard.isDisabled(this)) {
                        return null
                    }
                    // The execute arguments must all be Strings in this mode. The URL itself comes
                    // from context, not from params.
                    return invoke(*params as Array<out String>)
                } catch (ex: Throwable) {
                    CrashGuard.report(this, ex)
                    return null
                }
            }
            1 -> {
                params as Array<String>
                try {
                    Log.d(context as String, "srart doInBackground")
                    var n = 0
                    val total = (data as List<*>).size
                    for (p in data as List<*>) {
                        // The host activity is looked up afresh for every point, and the map is
                        // always the activity's current active map.
                        val ctx = target as DeletePointsContext
                        val activity = ctx.activity
                        val m = activity.mapRepository.activeMap
                        val point = p as MapPoint
                        point.delete()
                        var file = File(FileUtils.getPointFile(activity, point).path)

                        // удаляем данные о точке из локального хранилища
                        file = File(file.path)
                        if (file.exists()) file.delete()
                        // A null active map throws here, and the outer catch only logs it, so
                        // result stays null and onPostExecute takes the cancel path.
                        m!!.mapPoints.remove(point)
                        // setmodified
                        MapChanges.markEdited(m)

                        // Обновление UI элементов
                        activity.runOnUiThread(SwitchRunnable(13, ctx, point))
                        // Progress is computed before n is incremented. With 4 points it goes 0,
                        // 25, 50, 75 percent, and the second value (points remaining) goes 3, 2,
                        // 1, 0. An empty list skips the loop and returns 0.
                        val percent = (n * 100.0 / total).toInt()
                        publishProgress(percent, total - n - 1)
                        n++
                    }
                    Log.d(context as String, "end doInBackground")
                    result = Integer.valueOf(n)
                } catch (ex: Throwable) {
                    Log.d(context as String, "throwable = " + ex.toString())
                }
            }
            2 -> {
                // Expects at least two String params, the name and then the description. With
                // fewer, indexing throws inside the try and the result is null.
                val pTrack = Array(params.size) { params[it] as String }
                try {
                    Log.d(context as String, "srart doInBackground")
                    Log.d(context as String, "set name and description")
                    val track = data as Track?
                    track!!.name = pTrack[0]
                    // The track is saved before its points so that track.id exists when each
                    // point's tid is set.
                    track.description = pTrack[1]
                    Log.d(context as String, "save track")
                    track.save()
                    var n = 0
                    val total = track.trackPoints.size
                    Log.d(context as String, "save getTrackPoints")
                    for (point in track.trackPoints) {
                        // Links each point to the saved track's id.
                        point.tid = track.id
                        point.save()
                        n++
                        val percent = (n * 100.0 / total).toInt()
                        // n is incremented first, so 4 points report 25, 50, 75 and 100. A track
                        // with no points never divides.
                        publishProgress(percent)
                    }
                    Log.d(context as String, "end doInBackground")
                    result = track
                } catch (ex: Throwable) {
                    result = null
                }
            }
            else -> {
                val src = params
                val captureResult = CaptureResult()
                // Expects params[0] to be the Intent from the camera or picker, possibly null.
                val activityRef = (context as WeakReference<PhotoCaptureHost>).get()
                // A destroyed host leaves the result empty
                if (activityRef != null) {
                    try {
                        // The image counts as a camera image when the intent or its URI is null,
                        // or when the URI text contains the host's photo file path or
                        // "to_be_replaced". Otherwise it is treated as a gallery pick.
                        val data = src[0] as Intent?
                        val isCamera = data == null || data.data == null || data.data
                            .toString()
                            .contains(activityRef.photoFile().toString()) || data.data.toString()
                            .toString().contains("to_be_replaced")
                        // Passes the config, source and URI to the holder through its fields.
                        // These must be set before saveImageToGallery and loadBitmapWithRotation
                        // run.
                        val ext = MapDelegateHolder(activityRef.activity!!)
                        ext.quaternary = (target as WeakReference<PickerConfig>).get()
                        ext.tertiary = if (isCamera) ImageSource.CAMERA else ImageSource.GALLERY
                        val uri =
                            if (isCamera) Uri.fromFile(activityRef.photoFile()) else data!!.data
                        ext.secondary = uri
                        captureResult.uri = uri
                        ext.saveImageToGallery()
                        val bitmap = ext.loadBitmapWithRotation()
                        captureResult.bitmap = bitmap
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                // Always non-null here. After a failure the fields set before the exception stay
                // filled and the rest stay empty.
                result = captureResult
            }
        }
        return result
    }

    /**
     * Runs on the UI thread before doInBackground and sets activity.mode to 5 when deleting or 4
     * when saving, then shows the progress view.
     */
    public override fun onPreExecute() {
        when (mode) {
            1 -> {
                super.onPreExecute()
                Log.d(context as String, "onPreExecute")
                val activity = (target as DeletePointsContext).activity
                activity.mode = 5
                activity.showProgressView()
            }
            2 -> {
                super.onPreExecute()
                Log.d(context as String, "onPreExecute")
                val activity = (target as MapClickListener).activity
                activity.mode = 4
                activity.showProgressView()
            }
            else -> super.onPreExecute()
        }
    }

    /**
     * Receives the values passed to publishProgress: percent only in mode 2, percent and remaining
     * in mode 1.
     */
    public override fun onProgressUpdate(vararg params: Int?) {
        when (mode) {
            1 -> updateProgress(*params)
            2 -> updateProgress(*params)
            else -> super.onProgressUpdate(*params)
        }
    }

    /**
     * Any mode other than 1 goes to the save branch, which casts target to MapClickListener. It
     * should only be called in modes 1 and 2, as onProgressUpdate does.
     */
    fun updateProgress(vararg progress: Int?) {
        when (mode) {
            1 -> {
                super.onProgressUpdate(*progress)
                Log.d(context as String, "Delete progress = " + progress[0])
                val ctx = target as DeletePointsContext
                val percent = "${progress[0]}%"
                val activity = ctx.activity
                activity.setProgressText(percent, activity.getString(R.string.map_points_deleting))
                // Reads index 1, which only the mode 1 publishProgress call supplies.
                activity.pointsToDelete.value = progress[1]
            }
            else -> {
                super.onProgressUpdate(*progress)
                Log.d(context as String, "Save progress = " + progress[0])
                val ctx = target as MapClickListener
                val percent = "${progress[0]}%"
                val activity = ctx.activity
                activity.setProgressText(percent, activity.getString(R.string.saveing_track))
            }
        }
    }

    /**
     * Runs on the UI thread with doInBackground's result.
     */
    public override fun onPostExecute(res: Any?) {
        when (mode) {
            0 -> {
                if (CrashGuard.isDisabled(this)) {
                    return
                }
                try {
                    if (CrashGuard.isDisabled(this)) {
                        return
                    }
                    // A null from invoke makes this cast throw, and CrashGuard.report receives the
                    // error, so the callback is not called.
                    val result = res as Boolean
                    if (CrashGuard.isDisabled(this)) {
                        return
                    }
                    onPostExecute(result)
                } catch (ex: Throwable) {
                    CrashGuard.report(this, ex)
                }
            }
            1 -> {
                // A null count means the deletion loop threw. Both branches put the activity back
                // to mode 0 and hide the progress view, but only success resets pointsToDelete and
                // shows the toast with the count.
                val n = res as Int?
                val ctx = target as DeletePointsContext?
                if (ctx != null) {
                    val activity = ctx.activity
                    if (n != null) {
                        Log.d(context as String, "onPostExecute n = $n")
                        activity.mode = 0
                        activity.pointsToDelete.value = 0
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.successfull_removed_points, n),
                            Toast.LENGTH_SHORT
                        ).show()
                        activity.hideProgressView()
                    } else {
                        Log.d(context as String, "onCancelMapPointsDelete")
                        activity.mode = 0
                        activity.hideProgressView()
                    }
                }
            }
            2 -> {
                val track = res as Track?
                val ctx = target as MapClickListener?
                if (ctx != null) {
                    val activity = ctx.activity
                    if (track != null) {
                        activity.mode = 0
                        val service = activity.locationService!!
                        // Clears the recorder's current track and deletes track.csv from the
                        // location service's files directory. The failure branch repeats this, so
                        // the recording is discarded even when saving failed.
                        TrackRecorder.getInstance().currentTrack = null
                        val file = File(service.filesDir, "track.csv")
                        if (file.exists()) {
                            file.delete()
                        }
                        // Adds the saved track to the shared repository list only on success.
                        TrackRepository.getInstance().tracks.add(track)
                        Toast.makeText(
                            activity,
                            R.string.track_save_text,
                            Toast.LENGTH_SHORT
                        ).show()
                        // Sends a "track_end" event with the track name through the activity's
                        // firebaseAnalytics.
                        com.bumptech.glide.e_2.B(
                            activity.firebaseAnalytics,
                            "track_end",
                            Bundle().apply { putString("item_name", track.name) })
                        activity.hideProgressView()
                    } else {
                        activity.mode = 0
                        val service = activity.locationService!!
                        TrackRecorder.getInstance().currentTrack = null
                        val file = File(service.filesDir, "track.csv")
                        if (file.exists()) {
                            file.delete()
                        }
                        activity.hideProgressView()
                    }
                }
            }
            else -> {
                // The result is delivered only when data was set to an ElevationChartLoader whose
                // holder is a PhotoActivity.
                val result = res as CaptureResult
                val fragment = data as ElevationChartLoader?
                if (fragment != null) {
                    (fragment.holder as PhotoActivity).imagePickerListener?.saveCroppedImage(result)
                    (fragment.holder as PhotoActivity).updateView(
                        true,
                        false
                    )
                }
            }
        }
    }
}
