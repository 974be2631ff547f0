/*
 * Handles two inputs for the create-map screen: coordinates picked on the map, and the Uri
 * returned by the picture picker. Map picks move the overlay anchor in mode 1; in other modes they
 * go to the view model. A returned Uri pushes the current state onto the undo stack, then replaces
 * it with a copy that holds the Uri and a title derived from its path.
 */
package app.tools

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import app.ads2.CreateMapFragmentState
import app.renderer.LatLngListener
import com.google.android.gms.maps.model.LatLng
import com.sms.maps.fragments.CreateMapFragmentFragment

class CreateMapCallback(val fragment: CreateMapFragmentFragment, val mode: Int) :
  ActivityResultCallback<Any?>, LatLngListener {
  override fun onLatLngPicked(lng: LatLng) {
    when (mode) {
      1 -> {
        fragment.binding.overlayView.selectAnchor(lng)
      }

      else -> {
        // In aim mode this tap is ignored, because PointPickClickListener reads the point from the
        // aim view's centre instead.
        if (!fragment.pickOnMapWithAim) {
          fragment.viewModel.setLatLng(lng)
        }
      }
    }
  }

  override fun onActivityResult(result: Any?) {
    val uri = result as Uri?
    if (uri != null) {
      val viewModel = fragment.viewModel
      val state = viewModel.state
      if (state.value != null) {
        // The old state is pushed before it is replaced, so the undo action in
        // CreateMapClickListener mode 0 can restore it.
        viewModel.undoStack.add(state.value!!)
      }
      val newState =
        state.value?.copy(
          selectedPictureUri = uri
        )
          ?: CreateMapFragmentState(selectedPictureUri = uri)
      // path!! throws when the Uri carries no path.
      val path = uri.path!!
      // The title is taken from the file name, without extension for images
      newState.title =
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
          // For "/a/b.png" lastIndexOf finds the last '/' and last '.', giving "b".
          val start = path.lastIndexOf('/')
          val end = path.lastIndexOf('.')
          if (start != -1 && end != -1) {
            path.substring(start + 1, end)
          } else {
            ""
          }
        } else {
          // Here indexOf finds the first '/', so "/document/image:12" gives "document/image12".
          val start = path.indexOf('/')
          if (start != -1) {
            path.substring(start + 1).replace(Regex(":"), "")
          } else {
            ""
          }
        }
      state.value = newState
    }
  }
}
