/*
 * Submits a map point when the pick button is clicked. In aim mode the point is the map location
 * under the aim view's centre; otherwise it is the state's pickPointOnMap. When points holds more
 * than one entry, the extended mode dialog opens with that point instead of a direct submit. With
 * no point available, a toast is shown.
 */
package app.tools

import android.graphics.Point
import android.view.View
import android.widget.Toast
import app.ads2.CreateMapFragmentState
import com.sms.maps.R
import com.sms.maps.fragments.CreateMapFragmentFragment

class PointPickClickListener(
  val fragment: CreateMapFragmentFragment,
  val points: Map<*, *>,
  val state: CreateMapFragmentState
) : View.OnClickListener {
  override fun onClick(view: View?) {
    if (fragment.pickOnMapWithAim) {
      // googleMap!! throws if the map is not ready yet.
      val projection = fragment.googleMap!!.projection
      val binding = fragment.binding
      val aimView = binding.aimView
      val latLng =
        projection.fromScreenLocation(
          Point(
            (aimView.x + aimView.width / 2).toInt(),
            (aimView.y + aimView.height / 2).toInt()
          )
        )
      if (points.size > 1) {
        CreateMapFragmentFragment.showExtendedModeDialog(fragment, points, latLng)
      } else {
        // Only the aim path calls setLatLng before submitting; the picked-point path below submits
        // directly.
        fragment.viewModel.setLatLng(latLng)
        fragment.viewModel.submitLatLng(fragment.requireContext(), latLng, false, false)
      }
    } else if (state.pickPointOnMap != null) {
      if (points.size > 1) {
        CreateMapFragmentFragment.showExtendedModeDialog(
          fragment,
          points,
          state.pickPointOnMap!!
        )
      } else {
        fragment.viewModel.submitLatLng(
          fragment.requireContext(),
          state.pickPointOnMap!!,
          false,
          false
        )
      }
    } else {
      Toast.makeText(
        fragment.requireContext(),
        R.string.not_selected_point_on_map,
        Toast.LENGTH_SHORT
      ).show()
    }
  }
}
