package t2

import android.provider.Settings
import android.widget.Toast
import app.ads2.MapManager
import com.google.firebase.firestore.FirebaseFirestore
import com.sms.maps.R
import com.sms.maps.activity.MainActivity
import com.sms.maps.models.DownloadMap
import com.sms.maps.models.DownloadMapLocal
import com.sms.maps.models.Map
import com.sms.maps.models.MapPoint
import mapimport.ImportListener

/**
 * Kind 28: the main screen's listener of a map archive (.mef) import (ArchiveImportTask mode 0).
 * [remoteMapId] is the catalog id when the archive came from the catalog, else null; such a map
 * gets a download record (local and in "download_maps"), which starts the usage timer of unpaid
 * users once the map is shown.
 */
class c_2(@JvmField val activity: MainActivity, @JvmField val remoteMapId: String?, @JvmField val kind: Int) :
    ImportListener {

    override fun onProgress(status: String?, detail: String?) {
        // The progress text is set on the UI thread, since this callback may arrive off it.
        activity.runOnUiThread { activity.setHtmlText(status, detail) }
    }

    /** The parsed map is stored first, so the parts and points get its id. */
    override fun onMapLoaded(map: Map) {
        activity.mapRepository.addMap(map)
    }

    override fun onPointAdded(point: MapPoint?) {
    }

    override fun onSucceeded(map: Map) {
        // Only catalog imports get download records. A local archive goes straight to the UI
        // steps.
        if (remoteMapId != null) {
            // The same device id and map ids go into both the remote and the local record.
            val deviceId = Settings.Secure.getString(activity.contentResolver, "android_id")
            val download = DownloadMap()
            download.mapId = map.id
            download.remouteMapID = remoteMapId
            download.deviceID = deviceId
            // The Firestore add is not awaited, so the local record is saved whatever its outcome.
            FirebaseFirestore.getInstance().collection("download_maps").add(download)
            val local = DownloadMapLocal()
            local.mapId = map.id
            local.remouteMapID = remoteMapId
            local.deviceID = deviceId
            // The local date is taken from the remote record, in epoch milliseconds, so both
            // records hold the same moment.
            local.downloadDate = download.downloadDate.time
            local.save()
            @Suppress("UNCHECKED_CAST")
            (MapManager.getInstance().downloadMaps as MutableList<DownloadMapLocal>).add(local)
        }
        activity.runOnUiThread {
            // Both outcomes reset mode to 0 and hide the progress view. Only success selects the
            // map.
            activity.mode = 0
            activity.hideProgressView()
            activity.onMapSelected(map)
        }
    }

    /**
     * map may be null here, and it is not used.
     */
    override fun onFailed(map: Map?) {
        activity.runOnUiThread {
            activity.mode = 0
            activity.hideProgressView()
            Toast.makeText(activity, R.string.error_while_import_map, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onReady() {
    }
}
