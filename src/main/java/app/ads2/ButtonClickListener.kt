package app.ads2

import android.app.Dialog
import app.dialog.DialogCallback
import events.DeferredAction

/** Dialog button that forwards to an action: kind 5 runs it, 6 cancels, 7 redeems. */
class ButtonClickListener(private val action: Any, private val kind: Int) : DialogCallback {
    override fun onClick(dialog: Dialog) {
        // Other kinds do nothing; for kinds 5 to 7 the action must be a DeferredAction.
        when (kind) {
            5 -> (action as DeferredAction).run()
            6 -> (action as DeferredAction).onCancel()
            7 -> (action as DeferredAction).onRedeem()
        }
    }
}
