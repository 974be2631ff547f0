package app.tools

import android.app.Dialog
import app.databinding.ExtendedModeBinding
import app.dialog.DialogCallback
import com.google.android.gms.maps.model.LatLng
import com.sms.maps.fragments.CreateMapFragmentFragment

/**
 * "Next" of the binding-mode dialog: the aimed map point completes the last pair and the picture is
 * fitted, rotated unless scale mode (premium) is chosen.
 */
class NextButtonListener(
    val fragment: CreateMapFragmentFragment,
    val center: LatLng,
    val binding: ExtendedModeBinding
) : DialogCallback {
    override fun onClick(dialog: Dialog) {
        // An unchecked scale switch passes true, so the picture is rotated as well as fitted.
        fragment.viewModel.submitLatLng(fragment.requireContext(), center, true, !binding.scaleMode.isChecked)
        // The dialog closes only after the point has been submitted.
        dialog.dismiss()
    }
}
