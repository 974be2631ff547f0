/*
 * Routes the create-map screen's button clicks by mode. The actions are: undo, open the image
 * picker, forward a click to selectButton, confirm a cancel, save the overlay, clear all points,
 * toggle the two aim pick modes, and show the rotate and scale help dialogs. Undo and clear share
 * viewModel.undoStack. Clear pushes the current state before emptying the points, and undo pops
 * the most recent entry.
 */
package app.tools

import android.view.View
import app.ads2.CreateMapFragmentState
import app.dialog.AlertDialogBuilder
import dialogs.DialogUtils
import app.maps.ui.DispatchTask
import purchases.Prefs
import com.sms.maps.R
import com.sms.maps.fragments.CreateMapFragmentFragment

class CreateMapClickListener(val fragment: CreateMapFragmentFragment, val mode: Int) :
  View.OnClickListener {
  override fun onClick(view: View?) {
    when (mode) {
      0 -> {
        val viewModel = fragment.viewModel
        val undoStack = viewModel.undoStack
        // removeLastOrNull yields null on an empty stack, and undo then resets to a default
        // CreateMapFragmentState.
        val value = undoStack.removeLastOrNull() as CreateMapFragmentState?
        val state = viewModel.state
        if (value != null) {
          state.value = value
        } else {
          state.value = CreateMapFragmentState()
        }
      }

      1 -> {
        fragment.activityResultLauncher.launch("image/*")
      }

      2 -> {
        fragment.binding.selectButton.performClick()
      }

      3 -> {
        DialogUtils.showConfirmDialog(
          fragment.requireContext(),
          fragment.getString(R.string.confirm_cancel_add_new_fragment_text),
          null,
          DispatchTask(fragment, 7)
        )
      }

      4 -> {
        fragment.binding.overlayView.saveMap()
      }

      5 -> {
        val viewModel = fragment.viewModel
        val state = viewModel.state
        if (state.value != null) {
          viewModel.undoStack.add(state.value!!)
        }
        // A fresh LinkedHashMap keeps points in insertion order; when there was no state, a
        // default one with no points is built.
        state.value = state.value?.copy(points = LinkedHashMap())
          ?: CreateMapFragmentState(points = LinkedHashMap())
        // The selection is cleared together with the points.
        viewModel.selection.value = null
      }

      6 -> {
        // The toggled flag is saved under "pickPointsOnPictureWithAim" before the UI updates; mode
        // 7 does the same for the map, with the toast shown before setPickMode.
        fragment.pickOnPictureWithAim = !fragment.pickOnPictureWithAim
        Prefs.putBoolean(
          fragment.requireContext(),
          "pickPointsOnPictureWithAim",
          fragment.pickOnPictureWithAim
        )
        fragment.setPickMode(fragment.pickOnPictureWithAim)
        fragment.showPickModeToast(fragment.pickOnPictureWithAim)
      }

      7 -> {
        fragment.pickOnMapWithAim = !fragment.pickOnMapWithAim
        Prefs.putBoolean(
          fragment.requireContext(),
          "pickPointsOnMapWithAim",
          fragment.pickOnMapWithAim
        )
        fragment.showPickModeToast(fragment.pickOnMapWithAim)
        fragment.setPickMode(fragment.pickOnMapWithAim)
      }

      8 -> {
        val builder = AlertDialogBuilder(fragment.requireContext())
        builder.iconResId = R.drawable.ic_mode_rotation
        builder.setMessage(R.string.mode_rotate_description)
        builder.setPositiveButton(R.string.ok_text, null)
        builder.create().show()
      }

      else -> {
        val builder = AlertDialogBuilder(fragment.requireContext())
        builder.iconResId = R.drawable.ic_mode_scale
        builder.setMessage(R.string.mode_scale_description)
        builder.setPositiveButton(R.string.ok_text, null)
        builder.create().show()
      }
    }
  }
}
