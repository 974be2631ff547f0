/*
 * Runs one of three dialog actions, chosen by kind; target and payload are cast to whatever that
 * branch needs. Kind 0 stores a RangeSlider's two thumb values as min_cache_zoom and
 * max_cache_zoom for a CacheBgMapsFragment. Kind 1 submits a LatLng to a
 * CreateMapFragmentFragment's view model when its listener matches, and otherwise asks the
 * activity for access. Any other kind URL-encodes EditText text into a redeem link and opens it.
 * Wrong argument types throw ClassCastException.
 */
package app.tools

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.Toast
import app.dialog.DialogCallback
import app.maps.ui.BillingActivity
import prefs.PreferenceUtils
import com.google.android.material.slider.RangeSlider
import com.google.android.gms.maps.model.LatLng
import com.sms.maps.R
import com.sms.maps.activity.CreateMapFragmentActivity
import com.sms.maps.fragments.CreateMapFragmentFragment
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class DialogAction(
    val kind: Int,
    val target: Any,
    val payload: Any,
) : DialogCallback {
    override fun onClick(dialog: Dialog) {
        when (kind) {
            0 -> {
                val slider = target as RangeSlider
                // The slider needs at least two values; the float is truncated, so 12.7 is saved
                // as 12.
                val min = (slider.values[0] as Number).toFloat().toInt()
                val fragment = payload as CacheBgMapsFragment
                PreferenceUtils.getPreferences(fragment.requireContext()).edit()
                    .putInt("min_cache_zoom", min).apply()
                val max = (slider.values[1] as Number).toFloat().toInt()
                PreferenceUtils.getPreferences(fragment.requireContext()).edit()
                    .putInt("max_cache_zoom", max).apply()
                slider.values
            }
            1 -> {
                val fragment = target as CreateMapFragmentFragment
                val listener = fragment.listener
                // The listener must be a BillingActivity, or the cast throws; a null listener goes
                // to the else branch, where nothing happens.
                if (listener != null && (listener as BillingActivity).matches()) {
                    fragment.viewModel.setLatLng(payload as LatLng)
                    // The coordinate is first set on the view model, then submitted with both
                    // flags false.
                    fragment.viewModel.submitLatLng(fragment.requireContext(), payload as LatLng, false, false)
                } else {
                    fragment.listener?.let { (it as CreateMapFragmentActivity).requestAccess(true) }
                }
            }
            else -> {
                val text = (target as EditText).text.toString()
                val activity = payload as Activity
                try {
                    // Spaces become '+' and other reserved characters become %XX, e.g. "AB CD"
                    // becomes "AB+CD", so the code fits in the query string.
                    val code = URLEncoder.encode(text, "UTF-8")
                    try {
                        val uri = Uri.parse("https://play.google.com/redeem?code=$code")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        activity.startActivity(intent)
                        // The activity closes only after the view intent starts; when no app can
                        // handle it, a toast is shown and the activity stays open.
                        activity.finish()
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show()
                    }
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
