package runnables

import com.sms.maps.activity.MainActivity
import com.sms.maps.models.Map
import com.sms.maps.models.MapPart

/**
 * UI steps of MainActivity. Kind 22: a part was copied into [map]; when that map is the active one
 * the new part is drawn and the parts list shows it.
 */
class UiRunnable(val activity: MainActivity, val map: Map, val part: MapPart, val kind: Int) : Runnable {
    override fun run() {
        // Any other kind does nothing.
        if (kind == 22) {
            val activeMap = activity.mapRepository.activeMap
            // Maps are compared by id, so another Map object for the same map still matches. A
            // null active map skips all UI work.
            if (activeMap != null && activeMap.id == map.id) {
                activity.addPartOverlay(part)
                activity.mapNavigationView.showMapContent(map)
            }
        }
    }
}
