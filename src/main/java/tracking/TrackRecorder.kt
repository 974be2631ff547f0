/*
 * Appends fixes to the in-memory current track and to a CSV file in app storage, through one
 * shared, lazily created instance. Callers set recording and currentTrack before calling
 * addLocation; closeFile ends the file session.
 */
package tracking

import android.content.Context
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.sms.maps.models.Track
import java.io.File
import java.io.FileWriter
import java.io.IOException

class TrackRecorder {
    private var writer: FileWriter? = null
    var currentTrack: Track? = null
    var recording = false

    companion object {
        @JvmField
        var instance: TrackRecorder? = null

        @JvmStatic
        fun getInstance(): TrackRecorder {
            // Created on the first call and reused on every later call.
            if (instance == null) {
                instance = TrackRecorder()
            }
            return instance!!
        }
    }

    fun closeFile() {
        writer?.close()
        writer = null
    }

    fun addLocation(context: Context, location: Location) {
        if (recording) {
            val trackPoint = LatLng(location.latitude, location.longitude)
            // currentTrack must be set whenever recording is true.
            currentTrack!!.addTrackPoint(trackPoint, location.speed)

            if (writer == null) {
                val file = File(context.filesDir, "track.csv")
                // The file is opened in append mode, so rows written before closeFile stay and
                // later sessions add to them.
                writer = FileWriter(file, true)
            }

            try {
                writer?.write("${System.currentTimeMillis()},${location.latitude},${location.longitude},${location.speed}\n")
                // Each row is flushed right away, so it reaches the file even if closeFile is
                // never called.
                writer?.flush()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
