package alerts

import android.content.Context
import android.location.Address
import app.ads2.ButtonClickListener
import app.dialog.AlertDialogBuilder
import com.sms.maps.R
import events.DeferredAction

/** The main screen's standard dialogs, built with AlertDialogBuilder. */
object Dialogs {
    /** OK runs [action], Cancel calls its onCancel. */
    @JvmStatic
    fun showConfirm(context: Context, message: String, icon: Int?, action: DeferredAction) {
        // Cancelable, so back also closes it; OK runs the action and Cancel calls onCancel.
        val builder = AlertDialogBuilder(context)
        builder.message = message
        builder.iconResId = icon
        builder.cancelable = true
        builder.setPositiveButton(R.string.ok_text, ButtonClickListener(action, 5))
        builder.setNegativeButton(R.string.cancel_text, ButtonClickListener(action, 6))
        builder.create().show()
    }

    /**
     * The title comes from a resource id, and there is only an OK button.
     */
    @JvmStatic
    fun showWarning(context: Context, title: Int, message: CharSequence, icon: Int) {
        val builder = AlertDialogBuilder(context)
        builder.setTitle(title)
        builder.message = message
        builder.iconResId = icon
        builder.cancelable = true
        builder.setPositiveButton(R.string.ok_text, null)
        builder.create().show()
    }

    /** A warning with an extra button [buttonText] that runs [action]. */
    @JvmStatic
    fun showWarning(
        context: Context, title: String, message: CharSequence, icon: Int, buttonText: String,
        action: DeferredAction
    ) = showLinkDialog(context, title, message, icon, buttonText, action)

    /** What a drawer setting does: its title, [message] and icon, with OK. */
    @JvmStatic
    fun showPreferenceInfo(context: Context, title: Int, message: CharSequence, icon: Int) =
        showWarning(context, title, message, icon)

    /**
     * Message only, with no title or icon.
     */
    @JvmStatic
    fun showMessage(context: Context, message: String) {
        val builder = AlertDialogBuilder(context)
        builder.message = message
        builder.cancelable = true
        builder.setPositiveButton(R.string.ok_text, null)
        builder.create().show()
    }

    /**
     * The same dialog as showLinkDialog, including its Cancel button.
     */
    @JvmStatic
    fun showMessage(
        context: Context, title: String, message: CharSequence, icon: Int, buttonText: String,
        action: DeferredAction
    ) = showLinkDialog(context, title, message, icon, buttonText, action)

    /** Title, message and icon; the button [buttonText] runs [action], Cancel only closes. */
    @JvmStatic
    fun showLinkDialog(
        context: Context, title: String, message: CharSequence, icon: Int, buttonText: String,
        action: DeferredAction
    ) {
        val builder = AlertDialogBuilder(context)
        builder.title = title
        builder.message = message
        builder.iconResId = icon
        builder.cancelable = true
        builder.positiveText = buttonText
        // The button text is a string rather than a resource, so the text and listener are set
        // directly.
        builder.positiveListener = ButtonClickListener(action, 5)
        builder.setNegativeButton(R.string.cancel_text, null)
        builder.create().show()
    }

    /**
     * Start-up region check on the geocoded last location: in a blocked region (Russia) the app
     * shows a notice that cannot be dismissed, and its OK runs [action] (MainActivityAction 0, finish).
     */
    @JvmStatic
    fun handleAddresses(context: Context, addresses: List<Address>, action: DeferredAction) {
        // Returns without a dialog unless some address has country code RU, in any letter case. An
        // empty list shows nothing.
        if (addresses.none { "RU".equals(it.countryCode, ignoreCase = true) }) return
        val builder = AlertDialogBuilder(context)
        builder.setMessage(R.string.app_unavailable_in_region)
        builder.iconResId = R.mipmap.ic_launcher
        // Neither back nor a touch outside closes it, so OK, which runs the action, is the only
        // way out.
        builder.cancelable = false
        builder.canceledOnTouchOutside = false
        builder.setPositiveButton(R.string.ok_text, ButtonClickListener(action, 5))
        builder.create().show()
    }
}
