package handlers

import android.view.View
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot
import com.sms.maps.R
import com.sms.maps.activity.MapsCatalogActivity
import com.sms.maps.models.DownloadMap
import com.sms.maps.models.SearchMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Catalog task results by kind. Kind 1: a map's document was deleted, so it leaves the list.
 * Kind 2: the last downloads were read; each downloaded map is then looked up.
 */
class SwitchCompleteListener(val kind: Int, val activity: MapsCatalogActivity, val argument: Any?) :
    OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            1 -> {
                // The progress view is hidden whether the delete succeeded or failed.
                activity.progressView.visibility = View.INVISIBLE
                if (task.isSuccessful) {
                    // For kind 1, argument must be a SearchMap. It is removed before the notify,
                    // so the adapter redraws the shorter list.
                    activity.maps.remove(argument as SearchMap)
                    activity.adapter.notifyDataSetChanged()
                    activity.updateEmptyState(activity.maps)
                } else {
                    Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                if (!task.isSuccessful) {
                    activity.updateEmptyState(activity.maps)
                    return
                }
                val snapshot = task.result as QuerySnapshot
                // For kind 2, argument must be an AtomicInteger shared with the lookups.
                val count = argument as AtomicInteger
                // The list is shown when as many maps as documents have been resolved.
                count.set(snapshot.size())
                // With no documents, no lookup runs to finish the wait, so the empty state is
                // shown here.
                if (snapshot.isEmpty) activity.updateEmptyState(activity.maps)
                // One flag is shared by all the lookups started from this read.
                val loading = AtomicBoolean(true)
                for (document in snapshot) {
                    val map = document.toObject(DownloadMap::class.java)
                    MapsCatalogActivity.downloadMap(activity, map, count, null, loading)
                }
            }
        }
    }
}
