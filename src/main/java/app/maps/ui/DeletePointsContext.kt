package app.maps.ui

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.sms.maps.R
import com.sms.maps.activity.CreateMapFragmentActivity
import com.sms.maps.activity.MainActivity
import com.sms.maps.models.Map
import com.sms.maps.models.MapPoint
import app.dialog.DialogCallback
import mapimport.ImportListener

/**
 * MainActivity's handler chosen by [kind]:
 * 0 a tapped point marker opens the point editor; as a dialog button it opens the app's settings
 *   (notification permission refused for good);
 * 1 as a dialog button it asks for the notification permission; it is also the progress sink of a
 *   part's .sqlitedb export (app.ui.BackgroundTask kind 8);
 * 2 as a dialog button ("later") it opens the create-map screen; it is also the listener of a
 *   .sqlitedb part import (ArchiveImportTask mode 1);
 * 3 holds the activity for the delete-all-points task (app.track.MapAsyncTask mode 1).
 */
class DeletePointsContext(@JvmField val activity: MainActivity, @JvmField val kind: Int) :
    DialogCallback, ImportListener {

    /** Kind 0: a point marker was tapped; the tap is consumed. */
    fun onClusterItemClick(item: MapPoint): Boolean {
        activity.showPointEditor(item)
        // Returning true marks the click as handled, so no default click behaviour follows.
        return true
    }

    /**
     * Kind 3 and any other kind do nothing on a click.
     */
    override fun onClick(dialog: Dialog?) {
        when (kind) {
            0 -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package URI opens this app's own details page.
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(intent)
            }
            // POST_NOTIFICATIONS is a runtime permission only from API 33; below that nothing is
            // requested.
            1 -> if (Build.VERSION.SDK_INT >= 33) {
                // The activity's permission result handler must check request code 109.
                ActivityCompat.requestPermissions(activity, arrayOf("android.permission.POST_NOTIFICATIONS"), 109)
            }
            2 -> {
                val intent = Intent(activity, CreateMapFragmentActivity::class.java)
                activity.putLocationExtras(intent)
                // The activity's result handler must look for request code 1001.
                activity.startActivityForResult(intent, 1001)
            }
        }
    }

    /** Kind 1: export progress, posted from the export thread to the progress view. */
    fun showProgress(status: String?, description: String?) {
        // Views may only be touched on the UI thread, and this is called from the export thread.
        activity.runOnUiThread { activity.setHtmlText(status, description) }
    }

    override fun onProgress(status: String?, detail: String?) {
        showProgress(status, detail)
    }

    /** The imported map is stored first, so its parts get its id before the task saves them. */
    override fun onMapLoaded(map: Map) {
        activity.mapRepository.addMap(map)
        for (part in map.mapParts) {
            part.mid = map.id
        }
    }

    /** A .sqlitedb part carries no points. */
    override fun onPointAdded(point: MapPoint?) {
    }

    override fun onSucceeded(map: Map) {
        activity.runOnUiThread {
            // mode goes back to 0 (idle) before the map is shown.
            activity.mode = 0
            activity.hideProgressView()
            activity.onMapSelected(map)
        }
    }

    /** The map that [onMapLoaded] stored goes again, as a deleted map does. */
    override fun onFailed(map: Map?) {
        activity.runOnUiThread {
            // Views and the Toast are touched, so this runs on the UI thread.
            activity.mode = 0
            activity.hideProgressView()
            MainActivity.deleteMapData(activity, map)
            Toast.makeText(activity, R.string.error_while_import_map, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onReady() {
    }
}
