package app.listeners

import android.view.View
import android.widget.CompoundButton
import app.maps.ui.BillingActivity
import com.google.android.gms.internal.ads.yn0
import com.sms.maps.activity.CreateMapFragmentActivity
import com.sms.maps.fragments.CreateMapFragmentFragment

/**
 * Clicks inside the wizard's dialogs by kind. Kind 3: scale mode tapped by an unpaid user; the
 * choice is undone, the dialog closed and premium offered.
 */
class DialogClickListener(val kind: Int, val fragment: CreateMapFragmentFragment, val dialog: yn0) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            3 -> {
                (view as? CompoundButton)?.isChecked = false
                dialog.d.dismiss()
                val host = fragment.listener
                // A missing host counts as not premium; a host that is not a
                // CreateMapFragmentActivity gets no offer.
                if (!(host != null && (host as BillingActivity).isPremium())) {
                    (host as? CreateMapFragmentActivity)?.requestAccess(true)
                }
            }
        }
    }
}
