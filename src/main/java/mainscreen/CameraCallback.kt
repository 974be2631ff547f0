package mainscreen

import com.sms.maps.activity.MainActivity
import com.sms.maps.models.Map

/**
 * End of a camera animation started by MainActivity. Kind 0 (a map was selected, target is the Map)
 * refreshes the map's download timer once the camera has reached its bounds, as the no-bounds path
 * does at once; kind 1 (showing a part) needs nothing afterwards.
 */
class CameraCallback(val activity: MainActivity, val target: Any?, val kind: Int) :
    app.renderer.CameraCallback {
    /**
     * Only kind 0 has follow-up work; its target must be a Map or null.
     */
    override fun onFinished() {
        if (kind == 0) {
            activity.updateDownloadTimer(target as Map?)
        }
    }

    /**
     * A cancelled animation counts as finished, so a selected map's download timer is refreshed
     * either way.
     */
    override fun onCancelled() {
        onFinished()
    }
}
