/*
 * Handles clicks from the track edit dialog by an integer kind. Kind 0 opens the system's details
 * page for this app, 1 shows an information alert, 2 saves the track and 3 asks for confirmation
 * before cancelling. Any other value, such as the neutral button's 4, dismisses the dialog. Each
 * branch returns right after its action.
 */
package app.dialog

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

import com.sms.maps.R

import dialogs.DialogUtils
import app.maps.ui.DispatchTask

class TrackDialogClickListener(
    private  val owner: TrackEditDialogFragment,
    private val kind: Int,
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The "package:" URI with this app's package name targets this app's own settings
                // page.
                intent.setData(Uri.parse("package:" + this.owner.requireContext().packageName))
                this.owner.startActivity(intent)
                return
            }
            1 -> {
                val builder = AlertDialogBuilder(this.owner.requireContext())
                builder.setTitle(R.string.important_information_text)
                builder.iconResId = R.drawable.ic_info
                builder.setMessage(R.string.track_writing_instructions_allert)
                val seeText = this.owner.getString(R.string.to_see)
                val seeListener = DialogActionListener(this.owner, 0)
                builder.positiveText = seeText
                builder.positiveListener = seeListener
                // The alert can be dismissed with back or by touching outside it; its only button
                // runs DialogActionListener kind 0 on the owner.
                builder.cancelable = true
                builder.canceledOnTouchOutside = true
                builder.create().show()
                return
            }
            2 -> {
                this.owner.save()
                return
            }
            3 -> {
                // Nothing is cancelled directly here; the DispatchTask on the owner is handed to
                // the confirm dialog.
                DialogUtils.showConfirmDialog(
                    owner.context,
                    owner.getString(R.string.cancel_track),
                    null,
                    DispatchTask(owner, 5)
                )
                return
            }
            else -> {
                this.owner.dismiss()
                return
            }
        }
    }
}
