/*
 * Handles taps on the cache controls of CacheBgMapsFragment, and mode picks the branch. Mode 0
 * opens a dialog with a two-thumb zoom slider. The slider's range comes from the map item, its
 * start values come from saved preferences, and the OK button hands the slider to DialogAction.
 * Any other mode starts caching the item over the fragment's points through its view model when a
 * network is available, and otherwise shows a toast.
 */
package app.tools

import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.RangeSlider
import com.sms.maps.R
import com.sms.maps.models.BgMapItem
import app.dialog.AlertDialogBuilder as DialogBuilder
import prefs.PreferenceUtils
import utils.CommonUtils
import kotlin.math.max
import kotlin.math.min

class CacheClickListener(
    val owner: CacheBgMapsFragment,
    val mapItem: BgMapItem?,
    val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val fragment = owner
        when (mode) {
            0 -> {
                // Mode 0 needs a non-null item, while the other branch passes a nullable one.
                val item = mapItem!!
                val slider = RangeSlider(fragment.requireContext())
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                slider.layoutParams = LinearLayout.LayoutParams(-1, -2)
                // The low thumb is the larger of the saved minimum (5 if unset) and the item's
                // minimum. The high thumb is the smaller of the saved maximum (16 if unset) and
                // the item's maximum. With the defaults and an item allowing 3..20, this gives 5
                // and 16.
                val minZoom = max(PreferenceUtils.getPreferences(fragment.requireContext()).getInt(
                    "min_cache_zoom",
                    5
                ), item.minZoomForCache)
                val maxZoom = min(PreferenceUtils.getPreferences(fragment.requireContext()).getInt(
                    "max_cache_zoom",
                    16
                ), item.maxZoomForCache)
                // The slider range is clamped to 1..18. Saved values are kept within that range
                // before setValues, which rejects values outside it.
                slider.valueFrom = max(item.minZoomForCache.toFloat(), 1f)
                slider.valueTo = min(item.maxZoomForCache.toFloat(), 18f)
                slider.setValues(
                    minZoom.toFloat().coerceIn(slider.valueFrom, slider.valueTo),
                    maxZoom.toFloat().coerceIn(slider.valueFrom, slider.valueTo)
                )
                slider.stepSize = 1f
                slider.labelBehavior = LabelFormatter.LABEL_VISIBLE
                val builder = DialogBuilder(fragment.requireContext())
                builder.setTitle(R.string.settings_title)
                builder.message = fragment.getString(R.string.cache_zoom_preffs_explanation)
                builder.customView = slider
                builder.cancelable = true
                builder.setPositiveButton(R.string.ok_text, DialogAction(0, slider, fragment))
                builder.create().show()
            }
            else -> {
                val item = mapItem
                if (CommonUtils.isNetworkAvailable(fragment.requireContext())) fragment.viewModel.startCaching(
                    fragment.requireContext(),
                    item,
                    fragment.points
                ) else Toast.makeText(fragment.requireContext(), R.string.no_internet_alert, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
