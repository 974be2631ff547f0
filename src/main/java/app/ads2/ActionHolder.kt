package app.ads2

import android.app.Activity
import android.util.Log
import app.dispatch.SwitchRunnable
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.sms.maps.models.SearchMap

/**
 * The available-maps prompt of the main screen: [lookup] asks the catalog for the maps whose bounds
 * hold a location; when some exist, [activity] shows the prompt (SwitchRunnable kind 20) whose
 * "more" button runs [action] (DialogActionListener).
 */
class ActionHolder(@JvmField val activity: Activity, @JvmField val action: Any) : OnCompleteListener<QuerySnapshot> {

    fun lookup(latitude: Double, longitude: Double) {
        // Uses the same location test as the catalog search: a map matches when its south-west
        // corner is at or below the location and its north-east corner at or above it.
        FirebaseFirestore.getInstance().collection("maps")
            .whereLessThanOrEqualTo("swLat", latitude)
            .whereGreaterThanOrEqualTo("neLat", latitude)
            .whereLessThanOrEqualTo("swLng", longitude)
            .whereGreaterThanOrEqualTo("neLng", longitude)
            .get().addOnCompleteListener(this)
    }

    override fun onComplete(task: Task<QuerySnapshot>) {
        // A failed lookup is only logged, and no prompt shows.
        if (!task.isSuccessful) {
            Log.w("FIRESTORE", "available maps lookup failed", task.exception)
            return
        }
        val found = ArrayList<SearchMap>()
        for (document in task.result) {
            val map = document.toObject(SearchMap::class.java)
            // The document id overrides any id field stored in the record.
            map.setId(document.getId())
            found.add(map)
        }
        // No prompt appears when no map matches.
        if (found.isNotEmpty()) {
            activity.runOnUiThread(SwitchRunnable(20, this, found))
        }
    }
}
