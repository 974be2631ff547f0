/*
 * Location callback that passes only the newest fix of each delivered batch, or null for an empty
 * batch, into the tracker's shared filter routine.
 */
package tracking

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

internal class LocationResultHandler(private val tracker: LocationTracker) : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        LocationTracker.onNewLocation2(tracker, locationResult.locations.lastOrNull())
    }
}
