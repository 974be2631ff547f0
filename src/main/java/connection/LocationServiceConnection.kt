/*
 * Receives MainActivity's service binding callbacks and, for kind 3, stores or clears the
 * LocationBackgroundService instance and the bound flag on the activity.
 */
package connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.sms.maps.activity.MainActivity
import com.sms.maps.location.LocationBackgroundService

/**
 * Service connection of MainActivity; kind 3 binds LocationBackgroundService.
 */
class LocationServiceConnection(@JvmField val activity: MainActivity, @JvmField val kind: Int) : ServiceConnection {

    /**
     * For kind 3 the binder must be the service's LocalBinder, so this only works for the
     * in-process location service. Other kinds ignore the connection.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (kind) {
            3 -> {
                activity.locationService = (service as LocationBackgroundService.LocalBinder).service
                activity.isServiceBound = true
            }
        }
    }

    /**
     * The system calls this when the service's connection is lost unexpectedly, not on a normal
     * unbind. For kind 3 it clears the activity's reference and the bound flag.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            3 -> {
                activity.locationService = null
                activity.isServiceBound = false
            }
        }
    }
}
