/*
 * Base activity that owns the billing client. onCreate builds the client and then calls
 * startConnection, which binds to the Play Store billing service and reports failures through a
 * BillingSetupHandler. Once the client reports ready, queryInAppPurchases asks for "inapp"
 * purchases and hands the results to a SeekListener. Premium status comes from the
 * "products_purshased" string set in preferences, not from the client. The buy dialog takes its
 * price from the JSON entries stored under "products_all_new".
 */
package app.maps.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ads2.ButtonClickListener
import app.dialog.AlertDialogBuilder
import app.maps.adapter.ItemMatcher
import app.seek.SeekListener
import prefs.PreferenceUtils
import com.google.android.gms.internal.play_billing.q_2
import com.sms.maps.R
import org.json.JSONObject
import java.util.HashSet

/**
 * Абстрактный базовый класс для Activity, которым требуется интегрированное в приложение
 * взаимодействие с клиентом биллинга.
 */
abstract class BillingActivity : BaseActivity2(), ItemMatcher {

    /**
     * Null until onCreate creates it; while it is null, startConnection does nothing and
     * isBillingReady returns false.
     */
    @JvmField
    var billingClient: y2.c_2? = null

    @JvmField
    var productDetails: Map<*, *> = mapOf<Any, Any>()

    /** Слушатель уведомлений об изменении статуса покупок  */
    @JvmField
    val purchaseListener = PurchaseUpdateListener(this)

    /**
     * Acts only when a client exists and its a field is 0; any other value makes the call a no-op.
     * A successful bind returns with a set to 1 and leaves the outcome to the ServiceConnection
     * stored in h. The failure path resets a to 0 so that a later call can try again.
     */
    fun startConnection() {
        val current = billingClient
        if (current != null && current.a == 0) {
            val client = billingClient!!
            val setupHandler = BillingSetupHandler(this)
            if (client.a()) {
                q_2.d("BillingClient", "Service connection is valid. No need to re-initialize.")
                // When the client is already connected, the handler gets the ready result without
                // a rebind.
                client.i(y2.u.b(6))
                setupHandler.a(y2.w_2.i)
            } else if (client.a == 1) {
                q_2.e("BillingClient", "Client is already in the process of connecting to billing service.")
                val result = y2.w_2.d
                client.h(y2.u.a(37, 6, result))
                setupHandler.a(result)
            } else if (client.a == 3) {
                q_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.")
                val result = y2.w_2.j
                client.h(y2.u.a(38, 6, result))
                setupHandler.a(result)
            } else {
                client.a = 1
                q_2.d("BillingClient", "Starting in-app billing setup.")
                client.h = y2.t_2(client, setupHandler)
                // Resolves the Play Store billing service by explicit intent; only the first match
                // is considered.
                val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                intent.setPackage("com.android.vending")
                val services = client.e.packageManager.queryIntentServices(intent, 0)
                // Код причины неудачного подключения, передаваемый в журнал
                var errorCode = 1
                // The logged code depends on the branch: 41 when nothing resolves, 40 when the
                // first match is not from com.android.vending or has no class name, and 39 when
                // bindService refuses. It stays 1 when the match has no serviceInfo.
                if (services != null && !services.isEmpty()) {
                    val serviceInfo = services[0].serviceInfo
                    if (serviceInfo != null) {
                        val packageName = serviceInfo.packageName
                        val name = serviceInfo.name
                        if ("com.android.vending" == packageName && name != null) {
                            val component = ComponentName(packageName, name)
                            val bindIntent = Intent(intent)
                            bindIntent.component = component
                            bindIntent.putExtra("playBillingLibraryVersion", client.b)
                            // Flag 1 is Context.BIND_AUTO_CREATE; the version from b travels as an
                            // extra on the bind intent.
                            if (client.e.bindService(bindIntent, client.h, 1)) {
                                q_2.d("BillingClient", "Service was bonded successfully.")
                                return
                            }
                            q_2.e("BillingClient", "Connection to Billing service is blocked.")
                            errorCode = 39
                        } else {
                            q_2.e("BillingClient", "The device doesn't have valid Play Store.")
                            errorCode = 40
                        }
                    }
                } else {
                    errorCode = 41
                }
                // Returning a to 0 keeps the client startable by a later startConnection call.
                client.a = 0
                q_2.d("BillingClient", "Billing service unavailable on device.")
                val result = y2.w_2.c
                client.h(y2.u.a(errorCode, 6, result))
                setupHandler.a(result)
            }
        }
    }

    fun isBillingReady(): Boolean {
        return (billingClient?.a() ?: false)
    }

    /**
     * Empty by default; subclasses override it.
     */
    open fun onSetupFinished() {}

    /**
     * With show = true the dialog uses the function description and omits the advantage text. With
     * show = false it uses the buy description and adds the advantage text above the italic hint.
     */
    fun showPremiumDialog(show: Boolean) {
        val callback = DispatchTask(this, 0)
        val premiumProducts = PreferenceUtils.getPreferences(this)
            .getStringSet("products_all_new", HashSet())
        // Entries that are not valid JSON, or that lack pid or price, are dropped; when two
        // entries share a pid, toMap keeps the later one.
        val pricesMap = premiumProducts!!.mapNotNull {
            try {
                val jsonObject = JSONObject(it)
                jsonObject.getString("pid") to jsonObject.getString("price")
            } catch (e: Exception) {
                null
            }
        }.toMap()
        // Example: the entry {"pid":"com.sms.maps_full","price":"1.99"} makes the title the
        // premium string, a newline, then 1.99. Without such an entry the title has no suffix.
        val fullPrice = pricesMap["com.sms.maps_full"]?.let { "\n$it" } ?: ""
        AlertDialogBuilder(this).apply {
            title = getString(R.string.premium_version) + fullPrice
            setMessage(if (show) R.string.premium_function_description else R.string.buy_premium_description)
            iconResId = R.drawable.ic_premium_64
            val layout = LinearLayout(this@BillingActivity)
            layout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layout.orientation = LinearLayout.VERTICAL
            if (!show) {
                val textView = TextView(this@BillingActivity)
                textView.setText(R.string.buy_premium_description_advantage)
                layout.addView(textView)
            }
            val textView = TextView(this@BillingActivity)
            textView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            textView.setText(R.string.premium_always_hint)
            textView.setTypeface(null, Typeface.ITALIC)
            val context: Context = this@BillingActivity
            // With density 2.0 this is (20 / 2.0 + 0.5) → 10, used as the top padding in pixels.
            val padding =
                (20 / context.resources.displayMetrics.density + 0.5f).toInt()
            textView.setPadding(0, padding, 0, 0)
            textView.textSize = 12f
            layout.addView(textView)
            customView = layout
            // All three buttons share one DispatchTask and differ only by the code 5, 6 or 7
            // passed with it.
            setPositiveButton(R.string.buy, ButtonClickListener(callback, 5))
            setNegativeButton(R.string.cancel_text, ButtonClickListener(callback, 6))
            neutralText = getString(R.string.to_input_redeem)
            neutralListener = ButtonClickListener(callback, 7)
        }.create().show()
    }

    /**
     * Запрашивает покупки типа «inapp», если клиент биллинга готов.
     */
    fun queryInAppPurchases() {
        // Returns silently when the client is missing or not ready; no retry is scheduled here.
        if (!isBillingReady()) return
        val paramsBuilder = y2.a_2(0)
        paramsBuilder.b = "inapp"
        billingClient!!.b(y2.b_2(paramsBuilder), SeekListener(this))
    }

    open fun onBillingDisconnected() {}

    /**
     * True only when the stored purchased set holds com.sms.maps_full; a missing set defaults to
     * empty, which gives false.
     */
    override fun matches(): Boolean {
        val products = PreferenceUtils.getPreferences(this)
            .getStringSet("products_purshased", HashSet())
        return products!!.contains("com.sms.maps_full")
    }

    fun isPremium() = matches()

    /**
     * The client must be assigned before startConnection, which does nothing while billingClient
     * is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = y2.j_2(false)
        val listener = purchaseListener
        if (listener == null) {
            throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        }
        if (!params.a) {
            throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
        }
        billingClient = y2.c_2(params, this, listener)
        startConnection()
    }

    companion object {

        const val INITIAL_STATE = 0
    }

}
