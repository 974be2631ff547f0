package app.seek

import app.maps.ui.BillingActivity
import com.android.billingclient.api.Purchase

/** Answer to the restore query: the purchases found go through the activity's purchase processing. */
class SeekListener(private val activity: BillingActivity) : y2.o_2 {
    override fun a(billingResult: y2.i_2, purchases: List<Purchase>) {
        // billingResult is passed on unchecked, so processPurchases also sees failed queries.
        activity.purchaseListener.processPurchases(billingResult, purchases)
    }
}
