/*
 * Handles the end of billing setup: when the result's b is 0, it asks the activity's billingClient
 * for the details of the single in-app product com.sms.maps_full, then for the owned in-app
 * purchases. Both requests report to one shared PurchaseUpdateListener. Each path where the
 * details query cannot run still hands that listener an empty list. isBillingReady is checked
 * separately before each request.
 */
package app.maps.ui

import analytics.AnalyticsUtil
import android.util.Log
import java.util.ArrayList
import java.util.HashSet

class BillingSetupHandler(private val activity: BillingActivity) {
    fun a(billingResult: y2.i_2) {
        Log.d("ATG", "onBillingSetupFinished")
        // For any other b nothing is requested, so neither details nor owned purchases are
        // refreshed.
        if (billingResult.b == 0) {
            // One listener takes both the details and the purchase-query callbacks, so cached
            // details and saved products come from the same setup pass.
            val purListener = PurchaseUpdateListener(activity)
            if (activity.isBillingReady()) {
                val builder = t2.e_2(null as AnalyticsUtil?)
                builder.c = "com.sms.maps_full"
                builder.d = "inapp"

                val productList = listOf(y2.p_2(builder))
                val paramsBuilder = g9.d_2(null as g9.c_2?)
                // The product list must be non-empty and all of one type. With the single inapp
                // product built above, productTypes holds one entry, so both checks pass.
                if (productList.isEmpty()) {
                    throw IllegalArgumentException("Product list cannot be empty.")
                }
                val productTypes = HashSet<String>()
                for (product in productList) {
                    // play_pass_subs entries are left out of the type set, so they may sit beside
                    // one other type without tripping the check.
                    if ("play_pass_subs" != product.b) {
                        productTypes.add(product.b)
                    }
                }
                if (productTypes.size > 1) {
                    throw IllegalArgumentException("All products should be of the same product type.")
                }
                paramsBuilder.c = com.google.android.gms.internal.play_billing.f_2.r(productList)
                val params = y2.q_2(paramsBuilder)
                activity.billingClient?.let {
                    // Query the product details; every failure is logged by the client and passed to the listener
                    if (!it.a()) {
                        val notReady = y2.w_2.j
                        it.h(y2.u.a(2, 7, notReady))
                        purListener.cacheProductDetails(notReady, ArrayList())
                    } else if (!it.p) {
                        com.google.android.gms.internal.play_billing.q_2.e("BillingClient",
                                "Querying product details is not supported.")
                        val notSupported = y2.w_2.o
                        it.h(y2.u.a(20, 7, notSupported))
                        purListener.cacheProductDetails(notSupported, ArrayList())
                    } else if (it.g(y2.r_2(it, params, purListener, 0), 30000L,
                            androidx.appcompat.widget.j_2(it, purListener, 13), it.c()) == null) {
                        val failure = it.e()
                        it.h(y2.u.a(25, 7, failure))
                        purListener.cacheProductDetails(failure, ArrayList())
                    }
                }

            }
            // The owned-purchases query for type inapp runs under its own readiness check, with
            // purListener passed as its callback.
            if (activity.isBillingReady()) {
                activity.billingClient?.let {
                    val queryBuilder = y2.a_2(0)
                    queryBuilder.b = "inapp"
                    it.b(y2.b_2(queryBuilder), purListener)
                }
            }
        }
    }
}
