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
    private var track: Track? = null
    private var recording = false

    companion object {
        var instance: TrackRecorder? = null
    }

    /**
     * Points are ignored unless recording, and then the track must already be set.
     */
    fun recordLocation(context: Context, location: Location) {
        if (recording) {
            val trackPoint = LatLng(location.latitude, location.longitude)
            track!!.addTrackPoint(trackPoint, location.speed)

            // The file is opened lazily in append mode, so earlier rows survive across sessions.
            if (writer == null) {
                val file = File(context.filesDir, "track.csv")
                writer = FileWriter(file, true)
            }

            try {
                // Each row is wall-clock millis, latitude, longitude and speed, flushed
                // immediately so a crash loses at most the current row.
                writer?.write("${System.currentTimeMillis()},${location.latitude},${location.longitude},${location.speed}\n")
                writer?.flush()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
