/*
 * A single click listener that routes onClick by the kind number given at construction, with first
 * and second holding the objects each branch casts to the types it needs. Kind 2 advances a
 * MapLoader with the fragment's context. Kind 3 tells the host activity to complete creation and
 * dismisses a held dialog. Kind 4 opens the add-point screen at a position, first creating and
 * activating a map if none is active. Any other kind shows a toast of a place. The casts are
 * unchecked, so a kind paired with the wrong argument types throws ClassCastException on click.
 */
package app.mapcreate

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.gms.internal.ads.yn0
import com.google.android.gms.maps.model.LatLng
import com.sms.maps.activity.CreateMapFragmentActivity
import com.sms.maps.activity.MainActivity
import com.sms.maps.fragments.CreateMapFragmentFragment
import com.sms.maps.models.Map

import app.tools.AimFragment
import app.tools.BaseDialogFragment
import app.tools.CacheBgMapsFragment
import tools.PlaceItem
import tools.PlaceSelectListener

import app.ads2.MapLoader

import elrarix.FieldSnapshotsFragment

import app.util.CommonHelpers
import app.map.move.MapMoveListener

import analytics.AnalyticsUtil

class ClickHandler(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) :
    View.OnClickListener {
    override fun onClick(s: View) {
        when (kind) {
            0 -> {
                val callback: MapMoveListener = first as MapMoveListener
                CommonHelpers.throwIfNotNull(second)
                throw NullPointerException()
            }

            1 -> {
                val callback: DownloadCallback = first as DownloadCallback
                val item: TimestampHolder = second as TimestampHolder
                CommonHelpers.throwIfNotNull((callback as FieldSnapshotsFragment).viewModel.value)
                throw NullPointerException()
            }

            2 -> {
                val tutorialHelper: MapLoader = first as MapLoader
                val fragment: Fragment = second as CacheBgMapsFragment
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                tutorialHelper.next(fragment.requireContext())
            }

            3 -> {
                val fragment: CreateMapFragmentFragment = first as CreateMapFragmentFragment
                val dialogHolder: yn0? = second as yn0?
                val host = fragment.listener
                // The listener is cast to CreateMapFragmentActivity, so the fragment must be
                // hosted there; a null listener skips completion.
                if (host != null) {
                    (host as CreateMapFragmentActivity).completeCreation(true)
                }
                if (dialogHolder != null) {
                    val dialog: Dialog? = dialogHolder.d as Dialog?
                    if (dialog != null) {
                        val context: Context? = dialogHolder.b
                        // A context that is not an Activity, or one that is finishing, leaves the
                        // dialog undismissed.
                        if (context is Activity && !context.isFinishing) {
                            dialog.dismiss()
                        }
                    }
                }
            }

            4 -> {
                val aimFragment: AimFragment = first as AimFragment
                val latLng: LatLng? = second as LatLng?
                val callbacks = aimFragment.listener
                if (callbacks != null) {
                    (callbacks as MainActivity).resetMapState()
                }
                val listener = aimFragment.listener
                if (listener != null) {
                    // Once a listener exists the position must be non-null, or the !! throws.
                    val position: LatLng = latLng!!
                    val activity: MainActivity = listener as MainActivity
                    // With no active map, a new one is stamped with the current time, given a
                    // fixed name and empty description, added to the repository and navigation
                    // view and made active in both, so the point has a map to go into.
                    if (activity.mapRepository.activeMap
                        == null
                    ) {
                        val map: Map? =
                            Map()
                        map!!.setCreatedTimestamp(System.currentTimeMillis())
                        map.name = "СК42"
                        map.description = ""
                        activity.mapRepository.addMap(map)
                        activity.mapNavigationView.addMapItem(map)
                        activity.mapRepository.activateMap(map)
                        activity.mapNavigationView.setActiveMap(map)
                    }
                    activity.showAddPointFragment(null, position)
                    // The event is logged only after the add-point screen is requested.
                    AnalyticsUtil.logEvent(activity.firebaseAnalytics, "marker_add_begin")
                }
            }

            else -> {
                val listener: PlaceSelectListener = first as PlaceSelectListener
                val place: PlaceItem = second as PlaceItem
                // The toast shows whatever PlaceItem.toString returns.
                Toast.makeText(
                    (listener as BaseDialogFragment).requireContext(),
                    place.toString(),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
