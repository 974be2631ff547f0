package actions

import app.maps.TaskCompleteHandler
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.firestore.QuerySnapshot
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.firestore.FirebaseFirestore
import com.sms.maps.activity.MapsCatalogActivity

/**
 * Deferred actions by kind. Kind 28: the catalog search at a location, the maps whose bounds hold
 * it; the results go to TaskCompleteHandler kind 1. It runs once the device's download history is
 * known (onDownloadsLoaded) or at once.
 */
class SwitchAction(val target: Any, val argument: Any?, val kind: Int) : () -> Unit {
    override fun invoke() {
        // Any other kind does nothing.
        when (kind) {
            28 -> {
                val activity = target as MapsCatalogActivity
                val location = argument as LatLng
                // A map matches when its south-west corner is at or below the location and its
                // north-east corner at or above it, on both axes. For example, 55.7, 37.6 matches
                // swLat 55, neLat 56, swLng 37, neLng 38.
                FirebaseFirestore.getInstance().collection("maps")
                    .whereLessThanOrEqualTo("swLat", location.latitude)
                    .whereGreaterThanOrEqualTo("neLat", location.latitude)
                    .whereLessThanOrEqualTo("swLng", location.longitude)
                    .whereGreaterThanOrEqualTo("neLng", location.longitude)
                    .get().addOnCompleteListener(TaskCompleteHandler(activity, 1) as OnCompleteListener<QuerySnapshot>)
            }
        }
    }

    /**
     * Runs the same query as invoke.
     */
    fun onDownloadsLoaded() = invoke()
}
