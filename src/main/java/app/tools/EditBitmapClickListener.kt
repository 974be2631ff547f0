/*
 * Handles two picture actions for the create-map screen. Mode 0 builds a map part from the state
 * and opens EditBitmapActivity. It passes the displayed picture as input, and the part's file and
 * thumbnail Uris as outputs. Any other mode acts on a picture point: either the one under the aim
 * view, in aim mode, or the state's picked point, with a toast when there is none.
 */
package app.tools

import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.ads2.CreateMapFragmentState
import utils.FileUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.sms.maps.R
import com.sms.maps.activity.EditBitmapActivity
import com.sms.maps.fragments.CreateMapFragmentFragment

class EditBitmapClickListener(
  val fragment: CreateMapFragmentFragment,
  val state: CreateMapFragmentState,
  val mode: Int
) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (mode) {
      0 -> {
       com.bumptech.glide.e_2.B(FirebaseAnalytics.getInstance(fragment.requireContext()), "edit_bitmap", Bundle())
        val part = state.toMapPart()
        val uri = FileUtils.partFile(fragment.activity, part)
        val uri1 = FileUtils.partThumbFile(fragment.activity, part)
        // activity!! throws if the fragment is detached, although the two FileUtils calls above
        // have already received a possibly null activity.
        val activity = fragment.activity!!
        val uri2 = state.displayPictureUri
        val intent = Intent(activity, EditBitmapActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("EXTRA_INPUT_URI", uri2)
        bundle.putParcelable("EXTRA_OUTPUT_URI", uri)
        bundle.putParcelable("EXTRA_OUTPUT_THUMB_URI", uri1)
        intent.putExtras(bundle)
        // Request code 545 identifies this launch in the activity's onActivityResult.
        val i = 545
       activity.startActivityForResult(intent, i)
      }
      else -> {
        if (fragment.pickOnPictureWithAim) {
          val binding = fragment.binding
          val aimView = binding.aimView
          // This is the aim view's centre in parent coordinates. width / 2 is integer division, so
          // x = 100 and width = 41 give 120.0.
          val aimPoint = PointF(aimView.x + aimView.width / 2, aimView.y + aimView.height / 2)
          // The view point is converted to the picture's normalized coordinates before the view
          // model receives it.
          val pictureCoordinate = binding.pictureView.viewToNormalized(aimPoint)
          fragment.viewModel.setPoint(pictureCoordinate)
          fragment.viewModel.removePoint(pictureCoordinate)
        } else if (state.pickPointOnPicture != null) {
          // Without aim mode, only a point already picked on the picture can be acted on.
          fragment.viewModel.removePoint(state.pickPointOnPicture!!)
        } else {
          Toast.makeText(
            fragment.requireContext(),
            R.string.not_selected_point_on_picture,
            Toast.LENGTH_SHORT
          ).show()
        }
      }
    }
  }
}
