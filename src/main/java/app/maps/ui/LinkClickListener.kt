/*
 * Opens the privacy policy or the terms of use URL with whatever app handles ACTION_VIEW, chosen
 * by linkType.
 */
package app.maps.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import com.sms.maps.R
import com.sms.maps.activity.AboutActivity

class LinkClickListener(private val activity: AboutActivity, private val linkType: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        var intent: Intent
        when (linkType) {
            // Only linkType 0 opens the privacy policy. Every other value, including negative
            // ones, opens the terms of use.
            0 -> {
                intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(activity.getString(R.string.privacy_policy_url))
                activity.startActivity(intent)
            }

            else -> {
                intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(activity.getString(R.string.terms_of_use_url))
                activity.startActivity(intent)
            }
        }
    }
}
