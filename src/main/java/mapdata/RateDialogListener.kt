package mapdata

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.dialog.DialogCallback
import com.sms.maps.activity.MainActivity
import prefs.PreferenceUtils

/**
 * Buttons of the rate-app prompt. The prompt shows again one day after rate_time; -1 stops it.
 * Kind 2 "rate" opens the app's store page, 1 "later" restarts the day, 0 "not want" opts out.
 */
class RateDialogListener(val activity: MainActivity, val kind: Int) : DialogCallback {
    override fun onClick(dialog: Dialog) {
        // Only "later" stores the current time; "rate" and "not want" both store -1, so the prompt
        // stops after either.
        val rateTime = if (kind == 1) System.currentTimeMillis() else -1L
        PreferenceUtils.getPreferences(activity).edit().putLong("rate_time", rateTime).apply()
        if (kind == 2) {
            val packageName = activity.packageName
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                )
            }
        }
        // Every button closes the prompt, after the preference is written.
        dialog.dismiss()
    }
}
