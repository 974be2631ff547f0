/*
 * Carries out one deferred UI action, chosen by the integer kind, against a target whose concrete
 * type depends on that kind. run() handles kinds 0 through 8 plus a catch-all. Each branch casts
 * target to the type its kind expects, so a mismatched pair fails with a ClassCastException.
 * onCancel() and onRedeem() act only for kind 0, the in-app purchase flow, where they log
 * analytics and, on redeem, open a code-entry dialog. Kind 7 and the catch-all both read and reset
 * the shared MapPartUrlBuilder.isGenerating flag.
 */
package app.maps.ui

import analytics.AnalyticsUtil
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.sms.maps.R
import com.sms.maps.activity.MainActivity
import com.sms.maps.fragments.CreateMapFragmentFragment
import com.sms.maps.models.MapPoint
import com.sms.maps.views.move.MapMoveView
import app.dialog.AlertDialogBuilder
import app.dialog.MapPointDialogFragment
import app.dialog.TrackEditDialogFragment
import events.DeferredAction
import utils.FileUtils
import java.io.File
import app.ads2.MapManager
import app.ads2.MapPartUrlBuilder
import app.tools.CacheBgMapsFragment
import app.tools.DefaultItem
import app.tools.DialogAction
import app.tools.MapListHelper

/** Runs the action selected by [kind] on [target]. */
class DispatchTask(val target: Any?, val kind: Int) : DeferredAction() {
    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as BillingActivity
                // Product details are looked up by a fixed product id; with no entry the user gets
                // an error toast instead of a purchase screen.
                val details = activity.productDetails.get("com.sms.maps_full")
                if (details != null) {
                    val flow = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(
                            listOf(
                                ProductDetailsParams.newBuilder()
                                    .setProductDetails(details)
                                    .build()
                            )
                        )
                        .build()
                    // When billingClient is null the launch is skipped with no message, yet the
                    // event below is still logged.
                    activity.billingClient?.launchBillingFlow(activity, flow)
                } else {
                    Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show()
                }
                // Logged on every kind-0 run, whether or not the flow was launched.
                AnalyticsUtil.logEvent(activity.firebaseAnalytics, "premium_buy")
            }

            1 -> (target as MapPartHolderStub).host.activity.let {
                (it as MainActivity).openMapsCatalog()
            }

            2 -> (target as MenuClickListener).let {
                it.activity.showPremiumDialog(false)
                AnalyticsUtil.logEvent(it.activity.firebaseAnalytics, "premium_dialog_show")
            }

            // Same action as kind 2, reached from a different target type.
            3 -> (target as MainActivityRunnable).let {
                it.activity.showPremiumDialog(false)
                AnalyticsUtil.logEvent(it.activity.firebaseAnalytics, "premium_dialog_show")
            }

            4 -> {
                val dialog = target as MapPointDialogFragment
                val holder = dialog.viewModel

                val ctx = dialog.requireContext()
                val manager = MapManager.getInstance()
                val point = holder.mapPoint
                val map = manager.activeMap
                // The point is deleted, then its file on disk, then it is removed from the active
                // map's list and the map is marked edited, so all three drop it before the result
                // is posted.
                point.delete()
                val file = FileUtils.getPointFile(ctx, point)
                val f = File(file.path)
                if (f.exists()) {
                    f.delete()
                }
                map.mapPoints.remove(point)
                MapManager.markEdited(map)
                // postValue delivers later on the main thread, so observers may see this result
                // after dismiss() has already run.
                holder.resultData.postValue(Pair<Int, MapPoint?>(3, point))

                dialog.dismiss()
            }

            5 -> {
                val dialog = target as TrackEditDialogFragment
                // The !! throws if no listener was set, and the dialog is then left undismissed.
                dialog.listener!!.onCancel()
                dialog.dismiss()
            }

            6 -> {
                val fragment = target as CacheBgMapsFragment
                val holder = fragment.viewModel
                // Every entry is a running tile job (kotlinx.coroutines Job), and each is cancelled.
                holder.entries.forEach { wrapper ->
                    (wrapper as kotlinx.coroutines.Job).cancel()
                }
                // Error state is replaced with a fresh DefaultItem only after all jobs are
                // cancelled, then the points are reloaded.
                holder.errors.value = DefaultItem()
                target.reloadPoints()
            }

            7 -> {
                // While generation is in progress this run only clears the flag and does not run
                // the finish action.
                if (!MapPartUrlBuilder.isGenerating)
                    app.tools.ActivityFinishRunnable(null, target as CreateMapFragmentFragment, 1).run()
                else
                    MapPartUrlBuilder.isGenerating = false
            }

            8 -> {
                MapListHelper.reset(target as Context)
            }

            else -> {
                // Any kind outside 0 to 8, negatives included, lands here and expects a
                // MapMoveView target; the isGenerating check works as in kind 7.
                if (!MapPartUrlBuilder.isGenerating) {
                    val view = target as MapMoveView
                    val part = view.mapPart
                    // setBounds is skipped when mapPart is null, but onPartReady is still called
                    // with that null.
                    part?.setBounds(view.bounds)
                    if (view.moveListener != null)
                        view.moveListener!!.onPartReady(view.mapPart)
                } else
                    MapPartUrlBuilder.isGenerating = false

            }
        }
    }

    override fun onCancel() {
        // Only the purchase flow reacts to cancellation; every other kind ignores it.
        when (kind) {
            0 -> {
                val activity = target as BillingActivity
                AnalyticsUtil.logEvent(activity.firebaseAnalytics, "premium_cancel")
            }

            else -> {}
        }
    }

    override fun onRedeem() {
        when (kind) {
            0 -> {
                val activity: BaseActivity2 = target as BillingActivity
                // The redeem dialog is built on the fly: a centred EditText becomes the custom
                // view, and the OK button hands it with the activity to DialogAction kind 2.
                val editText = EditText(activity)
                editText.setHint(R.string.redeem_text)
                editText.textAlignment = View.TEXT_ALIGNMENT_CENTER
                editText.requestFocus()
                val builder = AlertDialogBuilder(activity)
                builder.setTitle(R.string.input_redeem_text)
                builder.customView = editText
                builder.cancelable = true
                builder.canceledOnTouchOutside = true
                builder.setPositiveButton(
                    R.string.ok_text,
                    DialogAction(2, editText, activity)
                )
                builder.create().show()
                // Logged when the dialog is shown, not when a code is submitted.
                AnalyticsUtil.logEvent(activity.firebaseAnalytics, "premium_redeem")
            }

            else -> {}
        }
    }
}
