/*
 * Reacts to results pushed to CacheBgMapsFragment. Mode 0 shows a zoom value, and other modes
 * track caching. An IndexedItem marks caching as running and updates the progress view, a
 * DefaultItem resets the host map state, and a BgItem shows a completion toast before the same
 * reset.
 */
package app.tools

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.sms.maps.R
import com.sms.maps.views.CustomProgressView

class CacheStateHandler(
    val owner: CacheBgMapsFragment,
    val mode: Int,
) : Function1<Any, Unit> {

    override fun invoke(res: Any) {
        val fragment = owner
        when (mode) {
            0 -> {
                // The %.1f format needs res to be a Float or Double.
                fragment.binding!!.curZoom.text = String.format("z =  %.1f", res)
            }
            else -> {
                if (res is IndexedItem) {
                    fragment.isSaving = true
                    res.listener.also { v ->
                        val max = res.count
                        if (v == null) fragment.binding!!.customProgressView.visibility = View.VISIBLE
                        else fragment.binding!!.customProgressView.setProgressStatus(
                            (res.index * 100f / max).toInt().toString() + "%"
                        )
                        if (max > 1000)
                            fragment.binding!!.customProgressView
                                .setProgressDescription(fragment.getString(R.string.to_many_tiles_for_cache_bg_map_warning))
                    }
                }
                else if (res is DefaultItem) fragment.onHostAction()
                else if (res is BgItem) {
                    Toast.makeText(fragment.requireContext(),
                        fragment.getString(R.string.completed_cache_bg_maps), Toast.LENGTH_SHORT).show()
                    fragment.onHostAction()
                }
            }
        }
    }
}
