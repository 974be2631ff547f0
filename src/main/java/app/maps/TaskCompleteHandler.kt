/*
 * Handles the completion of one Play Services Task in one of several ways, chosen by kind, with
 * target cast to whatever that kind expects. Kind 0 passes only failures on to a
 * TaskCompletionSource. Kinds 1 and 3 turn Firestore query documents into catalog map entries or
 * saved local download records. Kind 2 stores a fetched location, and any other kind resumes or
 * cancels a coroutine continuation with the task's outcome.
 */
package app.maps

import android.location.Location
import android.util.Log
import android.view.View
import app.ads2.MapManager
import actions.SwitchAction
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.sms.maps.R
import com.sms.maps.activity.MapsCatalogActivity
import com.sms.maps.models.DownloadMap
import com.sms.maps.models.DownloadMapLocal
import com.sms.maps.models.SearchMap
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.CancellableContinuation
import java.util.Collections
import java.util.concurrent.CancellationException
import sorting.ItemComparator
import tracking.LocationTracker

class TaskCompleteHandler(val target: Any, val kind: Int) : OnCompleteListener<Any?> {

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> {
                val tsr = target as TaskCompletionSource<Any?>
                // A successful task sets nothing on the completion source; only failure and
                // cancellation are passed on here.
                if (!task.isSuccessful) {
                    val exception = task.exception
                    // A cancelled task carries no exception, so the completion source fails with
                    // a CancellationException then.
                    tsr.trySetException(exception ?: CancellationException())
                }
                return
            }

            1 -> {
                val ma = target as MapsCatalogActivity
                if (task.isSuccessful) {
                    // The list is cleared before reloading, so the results replace the earlier
                    // entries.
                    ma.maps.clear()
                    Log.d("FIRESTORE", "on Complete .whereLessThanOrEqualTo(\"neLat\", lat)")
                    val result = task.result as QuerySnapshot
                    val l = ma.maps
                    for (doc in result) {
                        val sm = doc as QueryDocumentSnapshot
                        Log.d("FIRESTORE", sm.getId() + " => " + sm.getData())
                        // Only existing documents are converted, and each object gets its document
                        // id through setId.
                        if (sm.exists()) {
                            val m = sm.toObject(SearchMap::class.java) as SearchMap
                            m.setId(sm.getId())
                            l.add(m)
                        }
                    }
                    Collections.sort(l, ItemComparator(ma, 4))
                    // The found label is updated only when the list is not empty, but the adapter
                    // and the empty state are refreshed in both cases.
                    if (!l.isEmpty()) {
                        ma.foundView.visibility = View.VISIBLE
                        val countderror = l.size
                        ma.foundView.text = ma.resources.getQuantityString(
                            R.plurals.available_maps_for_latlng_complete, countderror, countderror)
                    }
                    ma.adapter.notifyDataSetChanged()
                    ma.updateEmptyState(l)
                } else {
                    Log.w("FIRESTORE", "Error getting documents.", task.exception)
                    ma.progressView.visibility = View.INVISIBLE
                }
                return
            }

            2 -> {
                val lt = target as LocationTracker
                // A successful task with a null result counts as a failure and only logs an error.
                if (task.isSuccessful && task.result != null) {
                    val location = task.result as Location
                    lt.lastLocation = location
                    LocationTracker.onNewLocation2(lt, location)
                } else {
                    Log.e("EditBitmapView", "Failed to get location")
                }
                return
            }

            3 -> {
                val xm = target as SwitchAction
                if (task.isSuccessful) {
                    Log.d("FIRESTORE", "on Complete .whereLessThanOrEqualTo(\"neLat\", lat)")
                    val result = task.result as QuerySnapshot
                    for (doc in result) {
                        val dm = doc as QueryDocumentSnapshot
                        Log.d("FIRESTORE", dm.getId() + " => " + dm.getData())
                        if (dm.exists()) {
                            val downloadMap = dm.toObject(DownloadMap::class.java) as DownloadMap
                            val l = DownloadMapLocal()
                            l.setDownloadDate(downloadMap.getDownloadDate().time)
                            l.setDeviceID(downloadMap.getDeviceID())
                            l.setRemouteMapID(downloadMap.getRemouteMapID())
                            // A map id of -1 is stored for each downloaded entry, and the entry is
                            // added to the shared download list before it is saved.
                            l.setMapId(-1L)
                            (MapManager.getInstance().downloadMaps as MutableList<Any?>).add(l)
                            l.save()
                        }
                    }
                    xm.onDownloadsLoaded()
                } else {
                    // onDownloadsLoaded runs on failure too, so its caller gets a callback either
                    // way.
                    xm.onDownloadsLoaded()
                }
                return
            }

            else -> {
                // With no exception, a cancelled task cancels the continuation, and any other task
                // resumes it with its result, which may be null. An exception always resumes the
                // continuation as a failure.
                val exception = task.exception
                if (exception == null) {
                    if (task.isCanceled) {
                        val cnc = target as CancellableContinuation<Any?>
                        cnc.cancel(null)
                    } else {
                        val cnc = target as CancellableContinuation<Any?>
                        cnc.resumeWith(Result.success(task.result))
                    }
                } else {
                    val cnc = target as CancellableContinuation<Any?>
                    val failure = Result.failure<Any?>(exception)
                    cnc.resumeWith(failure)
                }
                return
            }
        }
    }
}
