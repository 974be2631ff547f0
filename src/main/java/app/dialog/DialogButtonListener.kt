/*
 * Handles the close and cancel buttons of the map point dialog: action 0 publishes result code 4
 * with the edited copy, any other action calls publishDeleted, and both then dismiss the dialog.
 */
package app.dialog

import android.view.View
import kotlin.Pair

class DialogButtonListener(val fragment: MapPointDialogFragment, val action:Int) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        fragment.run {
            when(action) {
                0 -> {
                    viewModel.resultData.setValue(Pair(4, viewModel.copiedPoint))
                }
                else -> {
                    viewModel.publishDeleted()
                }
            }

            dismiss()
        }
    }
}
