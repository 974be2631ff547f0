/*
 * Ends the create-map flow in one of two ways, chosen by mode. Mode 0 copies the finished part's
 * name, timestamp, bounds, zoom range and visibility into a result Intent, flags it complete, sets
 * RESULT_OK and finishes the host activity. Any other mode deletes the part's tile folder when a
 * part exists and then performs back navigation.
 */
package app.tools

import utils.FileUtils
import com.sms.maps.fragments.CreateMapFragmentFragment
import com.sms.maps.models.MapPart

class ActivityFinishRunnable(
  val part: MapPart?,
  val fragment: CreateMapFragmentFragment,
  val mode: Int
) : Runnable {
  override fun run() {
    when (mode) {
      0 -> {
        val intent = android.content.Intent()
        // Mode 0 needs a non-null part: each part!! throws NullPointerException otherwise.
        intent.putExtra("new_part_name", part!!.name)
        intent.putExtra("new_part_created_timestamp", part!!.createdTimestamp)
        intent.putExtra("new_part_ne_lat", part!!.neLat)
        intent.putExtra("new_part_ne_log", part!!.neLog)
        intent.putExtra("new_part_sw_lat", part!!.swLat)
        intent.putExtra("new_part_sw_log", part!!.swLog)
        intent.putExtra("new_part_min_zoom", part!!.minZoom)
        intent.putExtra("new_part_max_zoom", part!!.maxZoom)
        intent.putExtra("new_part_visible", part!!.isVisible)
        intent.putExtra("new_part_complete", true)
        // With a detached fragment, activity is null and neither the result nor finish() happens.
        fragment.activity?.setResult(android.app.Activity.RESULT_OK, intent)
        fragment.activity?.finish()
      }

      else -> {
        if (part != null) {
          FileUtils.deleteFolder(
            FileUtils.getTileFolder(fragment.activity, part)
          )
        }
        fragment.activity?.onBackPressedDispatcher?.onBackPressed()
      }
    }
  }
}
