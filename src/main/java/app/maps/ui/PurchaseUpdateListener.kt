/*
 * Turns billing results into stored state for the activity: owned product ids, cached product
 * details with prices, and acknowledged purchases. a saves the ids of purchased items, then calls
 * onSetupFinished on the UI thread whatever the result. cacheProductDetails replaces the
 * products_all_new preference and the activity's productDetails map. processPurchases acknowledges
 * new purchases through the activity's billingClient and grants the full-version product with a
 * toast, an analytics event and a saved id. All three read the status field b: state changes only
 * on 0, and processPurchases also logs a cancel event on 1.
 */
package app.maps.ui

import analytics.AnalyticsUtil
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import app.json.DispatchAdapter
import com.android.billingclient.api.Purchase
import com.bumptech.glide.e_2
import com.sms.maps.R
import java.util.ArrayList
import java.util.HashSet
import org.json.JSONObject
import prefs.PreferenceUtils
import purchases.Prefs

class PurchaseUpdateListener(private val activity: BillingActivity) : y2.o_2 {
    override fun a(billingResult: y2.i_2, purchases: List<Purchase>) {
        if (billingResult.b == 0) {
            // Only PURCHASED items count, and their product lists are flattened. For example,
            // purchases holding [a] and [b, c] give [a, b, c]. toSet then drops any duplicates
            // before saving.
            val slist = purchases.filter { p -> p.purchaseState == Purchase.PurchaseState.PURCHASED }
                .map { p -> p.products }.fold(ArrayList<String>(), { a, b -> a.addAll(b); a })
            Prefs.savePurchasedProducts(activity, slist.toSet())
        }
        // This runs outside the b check, so the activity finishes setup even when the purchase
        // query fails.
        activity.runOnUiThread { activity.onSetupFinished() }
    }

    fun cacheProductDetails(result: y2.i_2, skuDetailsList: ArrayList<y2.n_2>) {
        if (result.b == 0) {
            // Only a b of 0 replaces the cache. On failure the previous products_all_new set and
            // productDetails map are left as they were.
            PreferenceUtils.getPreferences(activity).edit().remove("products_all_new").apply()
            // Each detail becomes a JSON string with pid from c and price from a()'s a. An entry
            // whose a() is null throws inside the try and is dropped instead of failing the whole
            // list. For example, three details with one missing price store two strings.
            val stringSet = skuDetailsList.mapNotNull { p ->
                    try {
                        JSONObject().apply {
                            put("pid", p.c)
                            put("price", p.a()!!.a)
                        }.toString()
                    } catch (e: Exception) {
                        null
                    }
            }.toSet()
            PreferenceUtils.getPreferences(activity).edit().putStringSet("products_all_new", stringSet).apply()
            // The map is keyed by c, so a later detail with the same c replaces an earlier one.
            // Unlike the saved strings, it keeps details that had no price.
            activity.productDetails = skuDetailsList.map { d -> Pair(d.c, d) }.toMap()
        }
    }

    fun processPurchases(billingResultClient: y2.i_2, purchases: List<Purchase>?) {
        when (billingResultClient.b) {
            0 -> {
                if (purchases != null) {
                    for (purchase in purchases) {
                        Log.d("TAFS", "purchase.getPurchaseState() = " + purchase.purchaseState)
                        // Only purchased items that are not yet acknowledged get an acknowledge
                        // request. Already acknowledged ones go straight to the product check
                        // below.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                            Log.d("TAFS", "!purchase.isAcknowledged()")
                            val purchaseToken: String? = purchase.purchaseToken
                            // A null token throws out of processPurchases, so any later purchases
                            // in the list are not handled.
                            if (purchaseToken == null) {
                                throw IllegalArgumentException("Purchase token must be set")
                            }
                            val acknowledgeParams = y2.b_2(0, 0)
                            acknowledgeParams.c = purchaseToken
                            // The !! throws if the activity has no billingClient at this point.
                            val client = activity.billingClient!!
                            val acknowledgeListener = DispatchAdapter(18)
                            // Acknowledge the purchase; every failure is logged by the client and passed to the listener
                            if (!client.a()) {
                                val notReady = y2.w_2.j
                                client.h(y2.u.a(2, 3, notReady))
                                DispatchAdapter.onAcknowledgePurchaseResponse(notReady)
                            } else if (TextUtils.isEmpty(acknowledgeParams.c)) {
                                com.google.android.gms.internal.play_billing.q_2.e("BillingClient",
                                        "Please provide a valid purchase token.")
                                val invalidToken = y2.w_2.g
                                client.h(y2.u.a(26, 3, invalidToken))
                                DispatchAdapter.onAcknowledgePurchaseResponse(invalidToken)
                            } else if (!client.l) {
                                val notSupported = y2.w_2.b
                                client.h(y2.u.a(27, 3, notSupported))
                                DispatchAdapter.onAcknowledgePurchaseResponse(notSupported)
                            } else if (client.g(y2.r_2(client, acknowledgeParams, acknowledgeListener, 3), 30000L,
                                    androidx.appcompat.widget.j_2(client, acknowledgeListener, 15), client.c()) == null) {
                                val failure = client.e()
                                client.h(y2.u.a(25, 3, failure))
                                DispatchAdapter.onAcknowledgePurchaseResponse(failure)
                            }
                        }
                        // Purchases in any state other than PURCHASED are neither acknowledged nor
                        // granted.
                        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                            continue
                        }
                        // The grant runs for a purchased full-version product whether or not it
                        // was just acknowledged. A repeated delivery therefore shows the toast and
                        // logs the event again.
                        purchase.products.forEach { s -> if (TextUtils.equals(s, "com.sms.maps_full")) {
                            Toast.makeText(activity, R.string.buy_full_success, Toast.LENGTH_SHORT)
                                .show()
                            e_2.B(
                                activity.firebaseAnalytics, "premium_buy_success", Bundle()
                            )
                            // The stored set is read with an empty default, so the first purchase
                            // starts from no ids. The full-version id is added before saving.
                            val stringSet = PreferenceUtils.getPreferences(activity)
                                .getStringSet("products_purshased", HashSet<String>())!!
                            stringSet.add("com.sms.maps_full")
                            Prefs.savePurchasedProducts(activity, stringSet)
                            activity.onBillingDisconnected()
                        } }
                    }
                }
            }
            // A b of 1 only logs premium_buy_canceled. Any other value besides 0 does nothing.
            1 -> AnalyticsUtil.logEvent(activity.firebaseAnalytics, "premium_buy_canceled")
        }
    }
}
