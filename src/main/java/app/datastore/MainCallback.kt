/*
 * Dispatches one-argument callbacks on an integer kind and casts the receiver to whatever that
 * kind needs. Kinds 0, 1, 16 and any unlisted kind pass a throwable to handleError, which finishes
 * a file store, settles a job future, resumes a continuation, releases a handle or cancels a token
 * source. Kind 4 applies the point editor's result to the main activity's map, and kinds 5 and 6
 * refresh a recommendations view or a point list. The remaining kinds format collection and map
 * entries, test membership, take substrings or try copying an error. Receiver and kind are fixed
 * at construction, so each instance keeps one behavior.
 */
package app.datastore

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import arrays.ArrayHelper
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.firebase.analytics.FirebaseAnalytics
import com.sms.maps.R
import com.sms.maps.activity.MainActivity
import com.sms.maps.models.MapPoint
import app.dialog.MapPointDialogFragment as PointEditorFragment
import fragments.PointListAdapter
import app.tools.HelpWritingFragment as RecommendationsFragment
import helpers.JobFuture
import utils.FileUtils as MarkerIcons
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import strings.StringRanges
import sync.ReleaseHandle
import analytics.AnalyticsUtil as AnalyticsHelper

class MainCallback(@JvmField val receiver: Any?, @JvmField val kind: Int) :
    Lambda<Any?>(1),
    Function1<Any?, Any?> {

    /**
     * Kind 10 treats the receiver as an array and delegates to ArrayHelper. Any other kind, which
     * from invoke means 11, treats it as a list and uses contains.
     */
    fun matchesMember(obj: Any?): Boolean {
        var kind = this.kind
        return when (kind) {
            10 -> ArrayHelper.containsElement(obj, this.receiver as Array<out Any?>)
            else -> (this.receiver as List<*>).contains(obj)
        }
    }

    /**
     * A null recommendation shows the generic text alone. Otherwise the common text comes first
     * and the recommendation follows after a newline. The no-internet view is hidden in both
     * cases, and this throws if the fragment binding is null.
     */
    fun showRecommendation(recommendation: String?) {
        val obj = this.receiver as RecommendationsFragment
        val recommendationText: String
        if (recommendation != null) {
            recommendationText =
                obj.getString(R.string.track_recomendations_common_text)
            obj.loadHtml("${recommendationText} \n  $recommendation")
        } else {
            recommendationText =
                obj.getString(R.string.track_recomendations_other_text)
            obj.loadHtml(recommendationText)
        }

        (receiver as RecommendationsFragment).binding!!.noInternet.apply {
            visibility = View.GONE
        }
    }

    fun handleError(error: Throwable?) {
        var kind = this.kind
        when (kind) {
            0 -> {
                // For kind 0, a non-null error moves the store into a final state that carries it.
                // The store's file path is then dropped from the shared active-files registry
                // under its lock, whether or not there was an error.
                error?.let {
                    (this.receiver as FileStore).stateFlow.value = FinalState(it)
                }
                val store = receiver as FileStore
                synchronized(FileStore.activeFilesLock) {
                    FileStore.activeFiles.remove(store.file.absolutePath)
                }
                return
            }

            1 -> {
                val readerCache = this.receiver as JobFuture
                // On normal completion the underlying future must already be done; otherwise
                // require throws IllegalArgumentException.
                if (error == null) {
                    require(readerCache.underlying.isDone)
                } else {
                    // Cancellation cancels the future. Any other error fails it with its cause
                    // when one exists, so a wrapped exception surfaces unwrapped.
                    if (error is CancellationException) {
                        readerCache.underlying.cancel(true)
                    } else {
                        readerCache.underlying.setException(error.cause ?: error)
                    }
                }
            }

            14 -> {
                // Kind 14 only resumes the waiting continuation and ignores the error argument.
                val continuation = this.receiver as Continuation<Unit>
                continuation.resume(Unit)
            }

            16 -> (this.receiver as ReleaseHandle).release()
            else -> (this.receiver as CancellationTokenSource).cancel()
        }
    }

    override fun invoke(input: Any?): Any? {
        val r = this.receiver
        when (kind) {
            0 -> {
                handleError(input as Throwable?)
                return Unit
            }

            1 -> {
                handleError(input as Throwable?)
                return Unit
            }

            4 -> {
                // The pair holds a result code and the edited point, and the point may be null.
                val pair = input as Pair<*, *>
                val type = (pair.first as Number).toInt()
                val mp = pair.second as MapPoint?
                if (type == 4) {
                    // Code 4 keeps the editor open: it reveals its views and moves the camera to
                    // the point, which must be non-null. It returns early if the activity has no
                    // add-point fragment.
                    val fragment = ((r as PointEditorFragment).host as MainActivity).addMapPointFragment ?: return Unit
                    fragment.setViewsVisible(true)
                    val latLon = mp!!.latLon
                    fragment.selectedLatLng = latLon
                    fragment.moveCameraTo(latLon)
                    return Unit
                }
                (r as PointEditorFragment).host?.let { host ->
                    val activity = host as MainActivity
                    // Every other code closes the editor. Its fragment is removed and cleared,
                    // then mode 0, the main controls, gestures and the 2 to 21 zoom range are
                    // restored.
                    if (activity.addMapPointFragment != null) {
                        val supportFragmentManager: FragmentManager = activity.supportFragmentManager
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.remove(activity.addMapPointFragment!!)
                        transaction.commit()
                        activity.addMapPointFragment = null
                    }
                    activity.mode = 0
                    activity.showMainControls()
                    activity.googleMap!!.getUiSettings().setAllGesturesEnabled(true)
                    activity.googleMap!!.setMaxZoom(21.0f)
                    activity.googleMap!!.setMinZoom(2.0f)
                    // Code 1 adds the point, 2 updates its existing marker, -1 only re-shows the
                    // marker, and 3 removes the point and logs a deletion event with its name.
                    // Other codes do nothing further.
                    if (mp != null) {
                        var marker = activity.mapController.getClusterMarker(mp)
                        if (type == 1) {
                            Toast.makeText(activity, R.string.successfull_added_fragment_text, Toast.LENGTH_SHORT).show()
                            activity.addPointToCache(mp)
                            activity.mapController.recluster()
                            // The displayed count is read back from the active map's points after
                            // the cache has been updated.
                            activity.mapNavigationView.updateMapPointsCount(activity.mapRepository.getActiveMap().mapPoints.size)
                            AnalyticsHelper.logEvent(activity.firebaseAnalytics, "marker_add_end")
                        } else if (type == 2) {
                            Log.d("AddMapPointFragment", "in MainActivity edit mp = $mp")
                            // An edit only touches an existing cluster marker. Its info window is
                            // hidden before the title, snippet, icon and position change, and
                            // shown again afterward.
                            if (marker != null) {
                                Log.d("AddMapPointFragment", "marker!=null")
                                marker.hideInfoWindow()
                                marker.setTitle(mp.name)
                                marker.setSnippet(MapPoint.fetchDescription(mp.description))
                                marker.setIcon(MarkerIcons.createMarkerIcon(activity, mp))
                                marker.setPosition(mp.latLon)
                                marker.showInfoWindow()
                                marker.setVisible(true)
                                activity.moveToLocation(mp.latLon)
                            }
                        } else if (type == -1) {
                            marker?.setVisible(true)
                        } else if (type == 3) {
                            activity.removePointFromCache(mp)
                            activity.mapNavigationView.updateMapPointsCount(activity.mapRepository.getActiveMap().mapPoints.size)
                            val b: FirebaseAnalytics = activity.firebaseAnalytics
                            val bundle = Bundle()
                            bundle.putString("item_name", mp.name)
                            com.bumptech.glide.e_2.B(b, "marker_delete", bundle)
                        }
                    }
                }
                return Unit
            }

            5 -> {
                showRecommendation(input as String?)
                return Unit
            }

            6 -> {
                // A null list throws on the !! before the adapter's items change.
                val list = input as List<MapPoint>?
                (r as PointListAdapter).items = list!!
                r.notifyDataSetChanged()
                return Unit
            }

            7 -> {
                // Kinds 7 and 8 print a placeholder for self-references instead of calling
                // toString on them, so a collection or map that contains itself does not recurse
                // forever.
                val shareFragment = r as AbstractCollection<*>
                return if (input === shareFragment) "(this Collection)" else input.toString()
            }

            8 -> {
                val entry = input as Map.Entry<*, *>
                val map = r as AbstractMap<*, *>
                val sb: StringBuilder = StringBuilder()
                sb.append(if (entry.key === map) "(this Map)" else entry.key.toString())
                sb.append('=')
                sb.append(if (entry.value === map) "(this Map)" else entry.value.toString())
                return sb.toString()
            }

            10, 11 -> return (this@MainCallback).matchesMember(input)
            12 -> {
                (input as Number).toInt()
                throw NullPointerException()
            }

            13 -> return StringRanges.substring(r as CharSequence, input as IntRange)
            15 -> {
                val function = r as Function1<Throwable, Throwable>
                val error = input as Throwable
                // Keeps the copy only when its message matches the original error.
                return runCatching {
                    // A copy is also kept when its message equals the original's toString. For
                    // example, an IOException with message "x" copied with message
                    // "java.io.IOException: x" is kept. Any exception thrown while copying yields
                    // null.
                    val copy = function.invoke(error)
                    if (error.message != copy.message && copy.message != error.toString()) null else copy
                }.getOrNull()
            }

            16 -> {
                handleError(input as Throwable?)
                return Unit
            }

            else -> {
                handleError(input as Throwable?)
                return Unit
            }
        }
    }
}
